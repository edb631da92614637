/*
 * Requires a coordination context in the global context. Its outcome is recorded in the
 * AssertionMap under the WSPolicy.ALL key, and a missing context fails only when the assertion is
 * not optional.
 */
package com.drabenix.webservice.policy;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.ATAssertionPolicyInvalidException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.IntObjectMap;
import com.drabenix.xml.semtex.GlobalContext;

public class WSATAssertion extends AbstractPolicyAssertion {
	
	public WSATAssertion(CharArrayReference uri) {
		super(uri);
	}

	public WSATAssertion(CharArrayReference uri, int preference) {
		super(uri, preference);
	}
	
	 public WSATAssertion(CharArrayReference uri, int preference, boolean optional) {
	        // The two-argument super constructor always sets m_optional to false, so the flag must
	        // be overwritten after it runs.
	        super(uri, preference);
	        m_optional = optional;
	 }
	 
	 public WSATAssertion(boolean optional) {
		 super(optional);
	 }
	 
	 public boolean validate(GlobalContext globalContext) throws TLException {
	        assert (globalContext!=null):"WSATAssertion::validate(): globalContext is null.";
	        boolean result = true;
	        Object cc = globalContext.get("coordination_context");
	        IntObjectMap assertionMap = (IntObjectMap)globalContext.get("AssertionMap");
	        // The map entry is written before the throw, so a required assertion leaves false
	        // recorded even though validate then throws ATAssertionPolicyInvalidException. On this
	        // path result only becomes m_optional when m_optional is true, so the method can only
	        // return true.
	        if(cc == null){
	            if(assertionMap != null){
	                assertionMap.put(WSPolicy.ALL,m_optional);
	            }
	            if(!m_optional) {
	                throw new ATAssertionPolicyInvalidException();
	            }
	            result = m_optional;
	        }else{
	            if(assertionMap != null){
	                // A coordination context of any value satisfies the assertion, whether it is
	                // optional or required.
	                assertionMap.put(WSPolicy.ALL, Boolean.TRUE);
	            }
	        }
	        
	        return result;
	    }
	 
	 public String toString()  {
	        return ("ATAssertion Usage="+m_usage);
	    }
	    
}
