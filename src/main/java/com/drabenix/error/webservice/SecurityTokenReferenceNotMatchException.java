/*
 * Signals that a security-token reference URI matched no BinarySecurityToken id, under a fixed
 * error code. The unmatched id is the one argument, filling {0} in the en_us template, given
 * through the String constructor or setArguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityTokenReferenceNotMatchException extends
		SignatureException {

	/**
	 * Static and filled once; only en_us exists, so any other locale looks up null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Null after the no-argument or cause constructor.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = -1295144458;

	static {
		m_localeMap
				.put("en_us",
						"SecurityTokenReference URI not match to any id of BinarySecurityToken: [{0}].");
	}

	public SecurityTokenReferenceNotMatchException() {
		super("webservice-signature-00007", null, null);
	}

	public SecurityTokenReferenceNotMatchException(Throwable cause) {
		super("webservice-signature-00007", null, cause);
	}

	public SecurityTokenReferenceNotMatchException(String securityTokenIdValue) {
		super("webservice-signature-00007", null, null);
		m_arguments = new Object[]{securityTokenIdValue};
	}
	
	@Override
	public String getUnformatedMessage(String locale) {
		return m_localeMap.get(locale);
	}

	@Override
	public boolean isInternationalizable() {
		return true;
	}

	@Override
	public boolean isUserFacing() {
		if (userFacingHasBeenDisabled()) {
			return false;
		}

		return true;
	}

	/**
	 * Replaces any earlier argument with a one-element array.
	 */
	public void setArguments(String securityTokenIdValue) {
		List<String> l = new ArrayList<String>();
		l.add(securityTokenIdValue);
		m_arguments = l.toArray();
	}

	@Override
	public Object[] getArguments() {
		// Returns the internal array itself, not a copy.
		return m_arguments;
	}

}
