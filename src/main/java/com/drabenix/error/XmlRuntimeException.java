package com.drabenix.error;

/**
 * Unchecked counterpart of XmlException, with the same constructor shapes.
 */
public class XmlRuntimeException
    extends TLRuntimeException
{


    /**
     * Sets the specified error key and unformated message
     * 
     */
    public XmlRuntimeException(final String errorKey, String infmessage) {
        // Both arguments go to TLRuntimeException unchanged.
        super(errorKey, infmessage);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public XmlRuntimeException(final String errorKey, String infmessage, Throwable cause) {
        super(errorKey, infmessage, cause);
    }

}
