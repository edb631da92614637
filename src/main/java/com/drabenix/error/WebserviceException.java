package com.drabenix.error;

/**
 * Checked counterpart of WebserviceRuntimeException; callers must declare or catch it.
 */
public class WebserviceException
    extends TLException
{


    /**
     * Sets the specified error key and unformated message
     * 
     */
    public WebserviceException(final String errorKey, String unformatedMessage) {
        // Both arguments go to TLException unchanged; subclasses pass null as the message and
        // supply it per locale.
        super(errorKey, unformatedMessage);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public WebserviceException(final String errorKey, String unformatedMessage, Throwable cause) {
        super(errorKey, unformatedMessage, cause);
    }

}
