/*
 * Visibility policy assertion that drops any algorithm passed to addAssertionAlgorithm. Its
 * algorithm list therefore stays null, validation skips that stage, and its text contains no
 * algorithms.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.util.CharArrayReference;

/**
 * This class represents a Visibility assertion. It ignores
 * assertion algorithms.
 *
 */
public class VisibilityAssertion extends AbstractSecurityAssertion
{
	public VisibilityAssertion(CharArrayReference qualifiedName) {
		super(qualifiedName);
	}

	public VisibilityAssertion(CharArrayReference qualifiedName, int preference) {
		super(qualifiedName, preference);
	}
	
	public void addAssertionAlgorithm(SecurityAssertionAlgorithm assertion) {
		return;
	}
	
	public String toString() {
		String superStr = super.toString();
		return "Visibility " + superStr;
	}
}
