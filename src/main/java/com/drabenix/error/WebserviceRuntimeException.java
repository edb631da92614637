package com.drabenix.error;

/**
 * Unchecked counterpart of WebserviceException, for paths that cannot declare a checked exception.
 */
public class WebserviceRuntimeException
    extends TLRuntimeException
{


    /**
     * Sets the specified error key and unformated message
     * 
     */
    public WebserviceRuntimeException(final String errorKey, String unformatedMessage) {
        // Both arguments go to TLRuntimeException unchanged, with no checks here.
        super(errorKey, unformatedMessage);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public WebserviceRuntimeException(final String errorKey, String unformatedMessage, Throwable cause) {
        super(errorKey, unformatedMessage, cause);
    }

}
