package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceRuntimeException;

/**
 * Unchecked counterpart of TransactionsException, taking the same error code and default message
 * pair.
 */
public class TransactionsRuntimeException extends WebserviceRuntimeException {

	/**
	 * 
	 * @param theErrorCode,
	 *            the error code of the exception
	 * @param theDetailErrorMessage,
	 *            the default error message of this exception
	 */
	public TransactionsRuntimeException(String theErrorCode,
			String theDetailErrorMessage) {
		// Passes both values straight to WebserviceRuntimeException without checking either one.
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
	public TransactionsRuntimeException(String theErrorCode,
			String theDetailErrorMessage, Throwable theSourceException) {
		super(theErrorCode, theDetailErrorMessage, theSourceException);
	}

}
