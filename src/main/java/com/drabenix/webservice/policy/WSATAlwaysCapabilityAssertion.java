/*
 * An assertion whose validate never fails on its own. It records the string "true" under key 2 in
 * the context's AssertionMap when that map exists, then returns true.
 */
package com.drabenix.webservice.policy;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.IntObjectMap;
import com.drabenix.xml.semtex.GlobalContext;

public class WSATAlwaysCapabilityAssertion extends AbstractPolicyAssertion {

	public WSATAlwaysCapabilityAssertion(CharArrayReference uri) {
		super(uri);
	}

	public WSATAlwaysCapabilityAssertion(CharArrayReference uri,
			int preference) {
		super(uri, preference);
	}
	
	public WSATAlwaysCapabilityAssertion(boolean optional) {
		super(optional);
	}
	
	public boolean validate(GlobalContext globalContext) throws TLException{
		assert (globalContext!=null):"WSATAssertion::validate(): globalContext is null.";
		boolean result = true;
        IntObjectMap assertionMap = (IntObjectMap)globalContext.get("AssertionMap");
        // With no AssertionMap in the context, nothing is recorded, but the result is still true.
        if(assertionMap != null){
        	assertionMap.put(2, "true");
        }        
        
        return result;
	}
	
	 public String toString()  {
	        return ("ATAlwayCapability Usage="+m_usage);
	   }
}
