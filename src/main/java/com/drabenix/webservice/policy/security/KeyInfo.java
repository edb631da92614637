/*
 * Policy assertion that reports a fixed preference of 0, is never optional and returns null for
 * its usage.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.xml.semtex.GlobalContext;

public class KeyInfo implements WSPolicyAssertion {
	
	private SecurityTokenAssertion m_securityToken;

	public int getPreference() {
		return 0;
	}

	public boolean isOptional() {
		return false;
	}

	public CharArrayReference getUsage() {
		return null;
	}

	public boolean validate(GlobalContext globalContext) throws TLException {
		return false;
	}

}
