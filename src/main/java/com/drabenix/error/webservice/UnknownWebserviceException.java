/*
 * Reports a URI that names no valid webservice, under a fixed ws error code. The URI is the single
 * argument for {0} in the en_us template, supplied through the String constructor or setArguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnknownWebserviceException extends WsException {

	/**
	 * Shared static table holding only en_us; other locales get null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Null after the no-argument or cause constructor.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = -537551509;

	static {
		m_localeMap.put("en_us",
				"The URI [{0}] does not reference a valid webservice.");
	}

	public UnknownWebserviceException() {
		super("webservice-ws-00000", null, null);
	}

	public UnknownWebserviceException(Throwable cause) {
		super("webservice-ws-00000", null, cause);
	}

	public UnknownWebserviceException(String uri) {
		super("webservice-ws-00000", null, null);
		m_arguments = new Object[] { uri };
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
	public void setArguments(String uri) {
		List<String> l = new ArrayList<String>();
		l.add(uri);
		m_arguments = l.toArray();
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
