package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceRuntimeException;

/**
 * Unchecked counterpart of WsException; it forwards the message id, locale and optional cause
 * unchanged.
 */
public class WsRuntimeException extends WebserviceRuntimeException {

    /**
     * Construct the WsRuntimeException with the given messageId.
     * 
     * @param messageId - The message id 
     * @param locale - The locale.
    */
    public WsRuntimeException(String messageId, String locale) {
       super(messageId, locale);
    }
    
    /**
     * Construct the WsRuntimeException given the originalException.
     * 
     * @param messageId - The message id.
     * @param locale - The localization for the messageId.
     * @param originalException - The exception that caused this exception to be thrown (if any)
     */
    public WsRuntimeException(String messageId, String locale, Throwable originalException) {
       // Passing null for originalException is allowed by the documented contract above.
       super(messageId, locale, originalException);
    }
}
