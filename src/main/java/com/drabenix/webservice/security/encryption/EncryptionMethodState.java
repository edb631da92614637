/*
 * Holds what is read from an xenc:EncryptionMethod element; only the algorithm can be read back,
 * and EncryptionMethodHandler stores it as a String taken from the Algorithm attribute.
 */
package com.drabenix.webservice.security.encryption;

import com.drabenix.util.CharArrayReference;

/**
 * The state of an xenc:EncryptionMethod element: its algorithm, KeySize and OAEPparams.
 */
public class EncryptionMethodState {

	/**
	 * Stays null if the Algorithm attribute was missing.
	 */
	private String m_algorithm = null;

	private CharArrayReference m_keySize = null;

	private CharArrayReference m_OAEPparams = null;

	public String getAlgorithm() {
		return m_algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.m_algorithm = algorithm;
	}

	public void setKeySize(CharArrayReference keySize) {
		this.m_keySize = keySize;
	}

	public void setOAEPparams(CharArrayReference OAEPparams) {
		this.m_OAEPparams = OAEPparams;
	}
}
