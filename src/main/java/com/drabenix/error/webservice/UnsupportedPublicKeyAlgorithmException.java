/*
 * Reports an unsupported public-key algorithm under a fixed error code. The algorithm name is the
 * one argument for {0} in the en_us template, set by the String constructor or setArguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnsupportedPublicKeyAlgorithmException extends SignatureException {

	/**
	 * Static and filled once; locales other than en_us look up null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Stays null if neither the String constructor nor setArguments runs.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = -1295144462;

	static {
		m_localeMap
				.put("en_us",
						"PublicKey algorithm is not supported: [{0}].");
	}

	public UnsupportedPublicKeyAlgorithmException() {
		super("webservice-signature-00003", null, null);
	}

	public UnsupportedPublicKeyAlgorithmException(Throwable cause) {
		super("webservice-signature-00003", null, cause);
	}

	public UnsupportedPublicKeyAlgorithmException(String publicKeyAlgo) {
		super("webservice-signature-00003", null, null);
		m_arguments = new Object[]{publicKeyAlgo};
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

	public void setArguments(String publicKeyAlgo) {
		List<Object> l = new ArrayList<Object>();
		l.add(publicKeyAlgo);
		m_arguments = l.toArray();
	}

	/**
	 * Returns the internal array itself, so a caller's changes to it show in later calls.
	 */
	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
