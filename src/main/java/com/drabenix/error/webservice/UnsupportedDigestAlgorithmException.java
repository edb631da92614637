/*
 * Reports an unsupported digest algorithm under a fixed error code. The algorithm identifier is
 * the sole argument, shown in {0} of the en_us template, and is supplied by the String constructor
 * or setArguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnsupportedDigestAlgorithmException extends SignatureException {

	/**
	 * Static and en_us only; other locales get null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Null after the no-argument or cause constructor.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = -1295144465;

	static {
		m_localeMap.put("en_us",
				"Digest algorithm is not supported: [{0}].");
	}

	public UnsupportedDigestAlgorithmException() {
		super("webservice-signature-00000", null, null);
	}

	public UnsupportedDigestAlgorithmException(Throwable cause) {
		super("webservice-signature-00000", null, cause);
	}

	public UnsupportedDigestAlgorithmException(String digestAlgo) {
		super("webservice-signature-00000", null, null);
		m_arguments = new Object[]{digestAlgo};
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
	 * Replaces earlier arguments; a null identifier still yields a one-element array holding null.
	 */
	public void setArguments(String digestAlgo) {
		List<Object> l = new ArrayList<Object>();
		l.add(digestAlgo);
		m_arguments = l.toArray();
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
