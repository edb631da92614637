package com.drabenix.error.xml;

import com.drabenix.error.XmlException;

/**
 * Base class for exceptions related to canonical XML.
 */
public class CanonicalException extends XmlException {
	/**
	 * Constructor. Accepts the symbolic value for the exception.
	 */
	public CanonicalException(String id, String message) {
		// The id is passed through unchanged, so subclasses supply their own symbolic code and may
		// pass a null message.
		super(id, message);
	}

	/**
	 * Constructor. Accepts the symbolic value for the exception and the underlying
	 * cause.
	 */
	public CanonicalException(String id, String message, Throwable cause) {
		super(id, message, cause);
	}
}
