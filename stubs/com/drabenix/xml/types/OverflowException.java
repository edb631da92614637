/* Stand-in for the host product's OverflowException (xml.types): a value too large for the requested Java type. */
package com.drabenix.xml.types;

/**
 * Thrown when a value does not fit.
 */
public class OverflowException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the reason
     */
    public OverflowException(String message) {
        super(message);
    }
}
