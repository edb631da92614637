package com.drabenix.webservice.security.encryption;

import com.drabenix.util.CharArrayReference;

/**
 * The state of the ds:KeyInfo element of an encrypted element: its RetrievalMethod.
 */
public class KeyInfoState {

	private CharArrayReference m_retrievalMethodURI = null;

	private CharArrayReference m_retrievalMethodType = null;

	public void setRetrievalMethodURI(CharArrayReference retrievalMethodURI) {
		this.m_retrievalMethodURI = retrievalMethodURI;
	}

	public void setRetrievalMethodType(CharArrayReference retrievalMethodType) {
		this.m_retrievalMethodType = retrievalMethodType;
	}
}
