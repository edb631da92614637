/*
 * Marks an I/O failure while reading the signature value during verification, under a fixed error
 * code. The cause constructor keeps the underlying throwable.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignatureValueReadIoException extends SignatureException {

	/**
	 * Static template table shared by all instances; it holds only en_us, so other locales get
	 * null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	private Object[] m_arguments;

	private static final long serialVersionUID = -1295144400;

	static {
		m_localeMap
				.put("en_us",
						"IOException occured during signature value reading in verification process.");
	}

	public SignatureValueReadIoException() {
		super("webservice-signature-00023", null, null);
	}

	public SignatureValueReadIoException(Throwable cause) {
		super("webservice-signature-00023", null, cause);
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
	 * Returns true unless the inherited userFacingHasBeenDisabled reports true.
	 */
	@Override
	public boolean isUserFacing() {
		if (userFacingHasBeenDisabled()) {
			return false;
		}

		return true;
	}

	/**
	 * Sets an empty array; without this call getArguments returns null.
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
