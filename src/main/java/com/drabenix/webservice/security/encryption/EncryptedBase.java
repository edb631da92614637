package com.drabenix.webservice.security.encryption;

import com.drabenix.util.CharArrayReference;

/**
 * The state of an xenc:EncryptedKey or xenc:EncryptedData element while it is parsed: its
 * attributes, its EncryptionMethod, its ds:KeyInfo and its CipherValue. It is also the state of its
 * CipherReference, whose handlers pass it through.
 */
public class EncryptedBase extends CipherReferenceState {

	/**
	 * The attribute setters store the reference as given, without copy(true).
	 */
	private CharArrayReference m_id = null;

	private CharArrayReference m_type = null;

	private CharArrayReference m_mimeType = null;

	private CharArrayReference m_encoding = null;

	/**
	 * Created with the object and never replaced. The EncryptionMethod and KeyInfo handlers fill
	 * these two states through the getters.
	 */
	private final EncryptionMethodState m_encryptionMethodState = new EncryptionMethodState();

	private final KeyInfoState m_keyInfoState = new KeyInfoState();

	private CharArrayReference m_cipherValue = null;

	public void setId(CharArrayReference id) {
		this.m_id = id;
	}

	public void setType(CharArrayReference type) {
		this.m_type = type;
	}

	public void setMimeType(CharArrayReference mimeType) {
		this.m_mimeType = mimeType;
	}

	public void setEncoding(CharArrayReference encoding) {
		this.m_encoding = encoding;
	}

	public EncryptionMethodState getEncryptionMethodState() {
		return m_encryptionMethodState;
	}

	public KeyInfoState getKeyInfoState() {
		return m_keyInfoState;
	}

	public void setCipherValue(CharArrayReference cipherValue) {
		// Keeps copy(true) of the value rather than the reference passed in. A null value throws
		// NullPointerException, and a second call replaces the first value.
		this.m_cipherValue = cipherValue.copy(true);
	}

	/**
	 * @return the base64 text of the CipherValue, or null if there was none
	 */
	public CharArrayReference getCipherValue() {
		return m_cipherValue;
	}
}
