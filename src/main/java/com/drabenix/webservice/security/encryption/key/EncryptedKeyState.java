/*
 * Adds reference URIs and a carried name to the shared encrypted-element state;
 * DataReferenceHandler, KeyReferenceHandler and CarriedNameHandler fill them from attributes and
 * text.
 */
package com.drabenix.webservice.security.encryption.key;

import com.drabenix.webservice.security.encryption.EncryptedBase;

public class EncryptedKeyState extends EncryptedBase {

	private String m_DataReferenceURI = null;

	private String m_KeyReferenceURI = null;

	private String m_CarriedName = null;

	/**
	 * DataReferenceHandler calls this for every attribute regardless of its name, so the last
	 * attribute seen wins.
	 */
	public void setDataReferenceURI(String dataReferenceURI) {
		this.m_DataReferenceURI = dataReferenceURI;
	}

	public void setKeyReferenceURI(String keyReferenceURI) {
		this.m_KeyReferenceURI = keyReferenceURI;
	}

	public void setCarriedName(String keyName) {
		this.m_CarriedName = keyName;
	}
}
