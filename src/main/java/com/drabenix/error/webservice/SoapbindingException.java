package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceException;

/**
 * Base for the soap binding error classes, each of which passes a fixed "webservice-soapbinding-"
 * code.
 */
public class SoapbindingException extends WebserviceException {

	/**
	 * 
	 * @param theErrorCode,
	 *            the error code of the exception
	 * @param theDetailErrorMessage,
	 *            the default error message of this exception
	 */
	public SoapbindingException(String theErrorCode,
			String theDetailErrorMessage) {
		// The detail message is only a default; subclasses supply their text through
		// getUnformatedMessage.
		super(theErrorCode, theDetailErrorMessage);
	}

	/**
	 * 
	 * @param theErrorCode,
	 *            the error code of the exception
	 * @param theDetailErrorMessage,
	 *            the default error message of this exception
	 * @param theSourceException,
	 *            the exception that causes this exception
	 */
	public SoapbindingException(String theErrorCode,
			String theDetailErrorMessage, Throwable theSourceException) {
		super(theErrorCode, theDetailErrorMessage, theSourceException);
	}

}
