/*
 * Reports an unsupported signature algorithm under a fixed error code. The algorithm name is the
 * single argument placed in {0} of the en_us template.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnsupportedSignatureAlgorithmException extends
		SignatureException {

	/**
	 * Shared static table with only en_us; other locales get null.
	 */
	private static final Map<String, String> m_localeMap = new HashMap<String, String>();

	/**
	 * Null after the no-argument or cause constructor until setArguments is called.
	 */
	private Object[] m_arguments;

	private static final long serialVersionUID = -1295144464;

	static {
		m_localeMap
				.put("en_us",
						"Signature algorithm is not supported: [{0}].");
	}

	public UnsupportedSignatureAlgorithmException() {
		super("webservice-signature-00001", null, null);
	}

	public UnsupportedSignatureAlgorithmException(Throwable cause) {
		super("webservice-signature-00001", null, cause);
	}
	
	public UnsupportedSignatureAlgorithmException(String signatureAlgo) {
		super("webservice-signature-00001", null, null);
		m_arguments = new Object[]{signatureAlgo};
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
	 * Overwrites any earlier argument; a null name still gives a one-element array holding null.
	 */
	public void setArguments(String signatureAlgo) {
		List<Object> l = new ArrayList<Object>();
		l.add(signatureAlgo);
		m_arguments = l.toArray();
	}

	@Override
	public Object[] getArguments() {
		return m_arguments;
	}

}
