package com.drabenix.error.xml;

import com.drabenix.error.XmlRuntimeException;

/**
 * Base class for runtime exceptions related to canonical XML.
 */
public class CanonicalRuntimeException extends XmlRuntimeException {
	/**
	 * Constructor. Accepts the symbolic value for the exception.
	 */
	public CanonicalRuntimeException(String id, String message) {
		// Runtime twin of CanonicalException, for canonical XML failures that callers are not
		// forced to declare or catch.
		super(id, message);
	}

	/**
	 * Constructor. Accepts the symbolic value for the exception and the underlying
	 * cause.
	 */
	public CanonicalRuntimeException(String id, String message, Throwable cause) {
		super(id, message, cause);
	}
}
