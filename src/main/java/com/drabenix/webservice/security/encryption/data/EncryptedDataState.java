/*
 * EncryptedDataHandler creates one per EncryptedData start tag, fills it from the attributes, and
 * decrypts its cipher value when the element ends.
 */
package com.drabenix.webservice.security.encryption.data;

import com.drabenix.webservice.security.encryption.EncryptedBase;

public class EncryptedDataState extends EncryptedBase {

	// //////////////////////////////////////
	// Constructors

	/**
	 * Default constructor
	 */
	public EncryptedDataState() {
		super();

	}
}
