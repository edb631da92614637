package com.drabenix.error;

/**
 * Checked exception for XML handling; the second argument is passed on as the unformatted message.
 */
public class XmlException
    extends TLException
{


    /**
     * Sets the specified error key and unformated message
     * 
     */
    public XmlException(final String errorKey, String infmessage) {
        // Both arguments go to TLException unchanged.
        super(errorKey, infmessage);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public XmlException(final String errorKey, String infmessage, Throwable cause) {
        super(errorKey, infmessage, cause);
    }

}
