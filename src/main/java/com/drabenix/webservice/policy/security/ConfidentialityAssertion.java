/*
 * Confidentiality policy assertion whose storage and validation all come from
 * AbstractSecurityAssertion; the class only adds a label to the front of its text form.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.util.CharArrayReference;

/**
 * This class represents a Confidentiality assertion.
 *
 */
public class ConfidentialityAssertion extends AbstractSecurityAssertion
{
	public ConfidentialityAssertion(CharArrayReference qualifiedName) {
		super(qualifiedName);
	}

	public ConfidentialityAssertion(CharArrayReference qualifiedName, int preference) {
		super(qualifiedName, preference);
	}

	
	public String toString() {
		String superStr = super.toString();
		// With nothing added, the base text is empty and the result is just "Confidentiality ".
		return "Confidentiality " + superStr;
	}

}
