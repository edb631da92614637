package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceException;

/**
 * Checked base for transaction errors; it holds no message map of its own, so callers supply the
 * code and default message.
 */
public class TransactionsException extends WebserviceException {

	/**
	 * 
	 * @param theErrorCode,
	 *            the error code of the exception
	 * @param theDetailErrorMessage,
	 *            the default error message of this exception
	 */
	public TransactionsException(String theErrorCode,
			String theDetailErrorMessage) {
		// Passes both values straight to WebserviceException without checking either one.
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
	public TransactionsException(String theErrorCode,
			String theDetailErrorMessage, Throwable theSourceException) {
		super(theErrorCode, theDetailErrorMessage, theSourceException);
	}

}
