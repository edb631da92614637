/*
 * Reports a requested data type that is not supported, under a fixed soapbinding error code. The
 * data type name is the one argument, filling {0} in the en_us template.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnsupportedDataTypeException extends SoapbindingException {

	/**
	 * Static and filled once; any locale but en_us returns null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Null unless the String constructor or setArguments set it.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = 1564435285;

	static {
		m_localeMap
				.put("en_us",
						"the requested data type [ {0} ] is not supported.");
	}

	public UnsupportedDataTypeException() {
		super("webservice-soapbinding-00004", null, null);
	}

	public UnsupportedDataTypeException(Throwable cause) {
		super("webservice-soapbinding-00004", null, cause);
	}

	public UnsupportedDataTypeException(String dataType) {
		super("webservice-soapbinding-00004", null, null);
		m_arguments = new Object[] { dataType };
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
	 * Overwrites earlier arguments with a one-element array; for example, setArguments("x") makes
	 * getArguments return ["x"].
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
