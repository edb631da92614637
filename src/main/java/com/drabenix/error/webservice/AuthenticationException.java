package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceException;

/**
 * Checked base for the authentication errors; it adds nothing to WebserviceException.
 */
public class AuthenticationException
    extends WebserviceException
{


    /**
     * Sets the specified error key and unformated message
     * 
     */
    public AuthenticationException(final String errorKey, String unformatedMessage) {
        // Subclasses pass a fixed error key and a null message here.
        super(errorKey, unformatedMessage);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public AuthenticationException(final String errorKey, String unformatedMessage, Throwable cause) {
        super(errorKey, unformatedMessage, cause);
    }

}
