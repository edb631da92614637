/* Stand-in for the host product's CompileException (util.regexp.compile): a regular expression that does not compile. */
package com.drabenix.util.regexp.compile;

/**
 * Thrown for an invalid regular expression.
 */
public class CompileException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * @param message the reason
     * @param cause the underlying error
     */
    public CompileException(String message, Throwable cause) {
        super(message, cause);
    }
}
