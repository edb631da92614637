package com.drabenix.error;

import java.text.MessageFormat;

/**
 * Unchecked counterpart of TLException: an error key and a message.
 */
public class TLRuntimeException
    extends RuntimeException
{

    /**
     * Changing this value breaks deserialization of instances written with the current value.
     */
    private final static long serialVersionUID = 1L;

    /**
     * The error key
     */
    private final String m_code;

    /**
     * Sets the specified error key and unformated message
     */
    public TLRuntimeException(final String errorKey, String unformatedMessage) {
        this(errorKey, unformatedMessage, null);
    }

    /**
     * Sets the specified error key, unformated message and cause; without a cause, one may be
     * given later through initCause (the handlers do).
     */
    public TLRuntimeException(final String errorKey, String unformatedMessage, Throwable cause) {
        // A null cause is not passed on, so a later initCause call, allowed only once, still
        // works.
        super(unformatedMessage);
        if (cause != null) {
            initCause(cause);
        }
        m_code = errorKey;
    }

    /**
     * Gets the error key
     */
    public String getCode() {
        return m_code;
    }

    /**
     * Fills the arguments into the locale's text; without a text, the given message stands.
     */
    static String format(String text, String message, Object[] arguments) {
        // Where there is no locale text, the message given at construction is returned.
        if (text == null) {
            return message;
        }
        // MessageFormat fills {0}, {1}, and so on, so "Key {0} of {1}" with {"a", 2} gives "Key a
        // of 2". A single quote starts a quoted part, but only text that has arguments goes
        // through it.
        return arguments == null ? text : MessageFormat.format(text, arguments);
    }

}
