/*
 * Reports an unsupported encoding during serialization under a fixed error code. Its en_us
 * template has no placeholders, so the argument list is only ever empty or unset.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerializationUnsupportedEncodingException extends
		SignatureException {

	/**
	 * Static and filled once; locales other than en_us map to null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	private Object[] m_arguments;

	private static final long serialVersionUID = -1295144425;

	static {
		m_localeMap
				.put("en_us",
						"Unsupported encoding in serialization.");
	}

	public SerializationUnsupportedEncodingException() {
		super("webservice-signature-00019", null, null);
	}

	public SerializationUnsupportedEncodingException(Throwable cause) {
		super("webservice-signature-00019", null, cause);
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
	 * Sets an empty array, so getArguments yields length zero instead of null.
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
