/*
 * Reports that signature verification failed for a web-service request. Unlike the signature-coded
 * exceptions it extends WsException and uses a ws error code. The request text is the one
 * argument, filling {0} in the en_us template.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureVerificationFailedException extends
		WsException {

	/**
	 * Static and en_us only; other locales return null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Null unless the String constructor or setArguments filled it.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = -537551474;

	static {
		m_localeMap
				.put("en_us",
						"Signature verification failed for the web-service request [ {0}].");
	}

	public SignatureVerificationFailedException() {
		super("webservice-ws-00014", null, null);
	}

	public SignatureVerificationFailedException(Throwable cause) {
		super("webservice-ws-00014", null, cause);
	}

	public SignatureVerificationFailedException(String request) {
		super("webservice-ws-00014", null, null);
		m_arguments = new Object[] { request };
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

	public void setArguments(String request) {
		List<String> l = new ArrayList<String>();
		l.add(request);
		m_arguments = l.toArray();
	}

	/**
	 * Hands out the internal array, not a copy.
	 */
	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
