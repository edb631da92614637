/*
 * Reports that a named operation does not exist, under a fixed ws error code. The operation name
 * is the one argument for {0} in the en_us template, set through the constructor or setArguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnknownOperationException extends WsException {

	/**
	 * Static and en_us only; other locales return null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Null until the String constructor or setArguments assigns it.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = -537551507;

	static {
		m_localeMap.put("en_us", "The operation [{0}] does not exist.");
	}

	public UnknownOperationException() {
		super("webservice-ws-00002", null, null);
	}

	public UnknownOperationException(Throwable cause) {
		super("webservice-ws-00002", null, cause);
	}

	public UnknownOperationException(String operation) {
		super("webservice-ws-00002", null, null);
		m_arguments = new Object[] { operation };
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

	public void setArguments(String operation) {
		List<String> l = new ArrayList<String>();
		l.add(operation);
		m_arguments = l.toArray();
	}

	/**
	 * Returns the internal array, not a copy.
	 */
	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
