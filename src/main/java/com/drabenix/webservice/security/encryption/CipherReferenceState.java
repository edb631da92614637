package com.drabenix.webservice.security.encryption;

import com.drabenix.util.CharArrayReference;

/**
 * The state of an xenc:CipherReference element: the algorithm of its Transform and its XPath.
 */
public class CipherReferenceState {

	private CharArrayReference m_transformAlgorithm = null;

	private CharArrayReference m_XPathNameSpace = null;

	private CharArrayReference m_XPathValue = null;

	/**
	 * Keeps the given reference itself. EncryptedBase.setCipherValue and KeyInfoState.setKeyName
	 * keep copy(true) instead.
	 */
	public void setTransformAlgorithm(CharArrayReference transformAlgorithm) {
		this.m_transformAlgorithm = transformAlgorithm;
	}

	public void setXPathNameSpace(CharArrayReference XPathNameSpace) {
		this.m_XPathNameSpace = XPathNameSpace;
	}

	public void setXPathValue(CharArrayReference XPathValue) {
		this.m_XPathValue = XPathValue;
	}
}
