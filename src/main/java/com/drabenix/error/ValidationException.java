package com.drabenix.error;

/**
 * Raised where a schema component is not valid where it is added.
 */
public class ValidationException
    extends TLException
{

    /**
     * Changing this value breaks deserialization of instances written with the current value.
     */
    private final static long serialVersionUID = 1L;

    /**
     * Sets the specified error key and unformated message
     */
    public ValidationException(final String errorKey, String unformatedMessage) {
        // No cause is passed, so a caller may still attach one through initCause.
        super(errorKey, unformatedMessage);
    }

}
