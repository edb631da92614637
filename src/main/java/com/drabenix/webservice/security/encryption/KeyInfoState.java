package com.drabenix.webservice.security.encryption;

import com.drabenix.util.CharArrayReference;

/**
 * The state of the ds:KeyInfo element of an encrypted element: its KeyName and RetrievalMethod.
 */
public class KeyInfoState {

	private CharArrayReference m_keyName = null;

	private CharArrayReference m_retrievalMethodURI = null;

	private CharArrayReference m_retrievalMethodType = null;

	public void setKeyName(CharArrayReference keyName) {
		// Keeps copy(true) of the value. A null keyName throws NullPointerException, and a later
		// call replaces the name.
		this.m_keyName = keyName.copy(true);
	}

	/**
	 * @return the name of the key, or null if the KeyInfo gave none
	 */
	public CharArrayReference getKeyName() {
		return m_keyName;
	}

	public void setRetrievalMethodURI(CharArrayReference retrievalMethodURI) {
		// Stored as given, without copy(true), unlike the key name.
		this.m_retrievalMethodURI = retrievalMethodURI;
	}

	public void setRetrievalMethodType(CharArrayReference retrievalMethodType) {
		this.m_retrievalMethodType = retrievalMethodType;
	}
}
