/*
 * Reports that more data items arrived than there are external variables declared for an XQuery
 * statement, under a fixed soapbinding error code. The en_us template has no placeholders.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnexpectedDataItemException extends SoapbindingException {

	/**
	 * Static and filled once; locales other than en_us map to null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	private Object[] m_arguments;

	private static final long serialVersionUID = 1564435284;

	static {
		m_localeMap
				.put("en_us",
						"more data items received than the declared external variables for the xquery statement.");
	}

	public UnexpectedDataItemException() {
		super("webservice-soapbinding-00003", null, null);
	}

	public UnexpectedDataItemException(Throwable cause) {
		super("webservice-soapbinding-00003", null, cause);
	}
	
	@Override
	public String getUnformatedMessage(String locale) {
		return m_localeMap.get(locale);
	}

	@Override
	public boolean isInternationalizable() {
		return true;
	}

	/**
	 * True unless the inherited userFacingHasBeenDisabled reports true.
	 */
	@Override
	public boolean isUserFacing() {
		if (userFacingHasBeenDisabled()) {
			return false;
		}

		return true;
	}

	/**
	 * Sets an empty array; getArguments returns null before this call.
	 */
	public void setArguments() {
		List<Object> l = new ArrayList<Object>();
		m_arguments = l.toArray();
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
