package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceRuntimeException;

/**
 * Unchecked authentication base; it adds nothing to WebserviceRuntimeException.
 */
public class AuthenticationRuntimeException
    extends WebserviceRuntimeException
{


    /**
     * Sets the specified error key and unformated message
     * 
     */
    public AuthenticationRuntimeException(final String errorKey, String unformatedMessage) {
        // Both arguments are passed on unchanged.
        super(errorKey, unformatedMessage);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public AuthenticationRuntimeException(final String errorKey, String unformatedMessage, Throwable cause) {
        super(errorKey, unformatedMessage, cause);
    }

}
