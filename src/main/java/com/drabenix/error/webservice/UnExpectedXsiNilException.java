/*
 * Reports a null value for an external variable whose data type forbids it, under a fixed
 * soapbinding error code. The data type name is the one argument, filling {0} in the en_us
 * template. It can be given to the constructor or set later through setArguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnExpectedXsiNilException extends SoapbindingException {

	/**
	 * Static and en_us only; other locales get null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Null after the no-argument or cause constructor.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = 1564435313;

	static {
		m_localeMap
				.put("en_us",
						"external variable data should NOT be null as specified for data type [ {0} ].The request may be missing the data or xs:nil attribute may be true.");
	}

	public UnExpectedXsiNilException() {
		super("webservice-soapbinding-00011", null, null);
	}

	public UnExpectedXsiNilException(Throwable cause) {
		super("webservice-soapbinding-00011", null, cause);
	}

	public UnExpectedXsiNilException(String dataType) {
		super("webservice-soapbinding-00011", null, null);
		m_arguments = new Object[]{dataType};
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
	 * Overwrites any earlier argument with a one-element array.
	 */
	public void setArguments(String dataType) {
		List<String> l = new ArrayList<String>();
		l.add(dataType);
		m_arguments = l.toArray();
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
