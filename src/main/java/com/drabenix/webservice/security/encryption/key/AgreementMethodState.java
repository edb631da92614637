/*
 * Holds an AgreementMethod's Algorithm attribute and its KA-Nonce text, set by
 * AgreementMethodHandler and KANonceHandler; both stay null until set.
 */
package com.drabenix.webservice.security.encryption.key;

public class AgreementMethodState {

	// Algorithm
	private String m_Algorithm = null;

	// KA-Nonce (optional)
	private String m_KANonce = null;

	public void setAlgorithm(String algorithm) {
		this.m_Algorithm = algorithm;
	}

	public void setKANonce(String nonce) {
		this.m_KANonce = nonce;
	}
}
