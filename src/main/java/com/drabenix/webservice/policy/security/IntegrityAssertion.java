/*
 * Integrity policy assertion that inherits all storage and validation from
 * AbstractSecurityAssertion and adds only an "Integrity " label in front of the base text.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.util.CharArrayReference;

/**
 * This class represents an integrity assertion.
 *
 */
public class IntegrityAssertion extends AbstractSecurityAssertion
{
	public IntegrityAssertion(CharArrayReference qualifiedName) {
		super(qualifiedName);
	}

	public IntegrityAssertion(CharArrayReference qualifiedName, int preference) {
		super(qualifiedName, preference);
	}
	
	public String toString() {
		String superStr = super.toString();
		return "Integrity " + superStr;
	}

}
