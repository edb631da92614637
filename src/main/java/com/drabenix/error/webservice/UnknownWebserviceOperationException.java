/*
 * Reports an operation that is not registered with a given webservice, under a fixed ws error
 * code. Its en_us template has two slots: {0} takes the operation and {1} the URI, in that order.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnknownWebserviceOperationException extends WsException {

	/**
	 * Static and en_us only; other locales get null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	private Object[] m_arguments;

	private static final long serialVersionUID = -537551508;

	static {
		m_localeMap
				.put("en_us",
						"The webservice operation [{0}] is not registered with webservice [{1}]");
	}

	public UnknownWebserviceOperationException() {
		super("webservice-ws-00001", null, null);
	}

	public UnknownWebserviceOperationException(Throwable cause) {
		super("webservice-ws-00001", null, cause);
	}

	public UnknownWebserviceOperationException(String operation, String uri) {
		super("webservice-ws-00001", null, null);
		// Order matters: index 0 fills the operation slot and index 1 the URI slot, so swapping
		// the arguments swaps them in the message.
		m_arguments = new Object[]{operation, uri};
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
	 * Builds the same two-element array, in the same order as the constructor.
	 */
	public void setArguments(String operation, String uri) {
		List<String> l = new ArrayList<String>();
		l.add(operation);
		l.add(uri);
		m_arguments = l.toArray();
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
