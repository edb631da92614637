package com.drabenix.error;

/**
 * Base of the checked exceptions of the product: an error key (such as
 * webservice-ws-00000) and a message, which subclasses supply per locale
 * through getUnformatedMessage and fill with getArguments.
 */
public class TLException
    extends Exception
{

    /**
     * The locale whose message text is reported.
     */
    public final static String DEFAULT_LOCALE = "en_us";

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
    public TLException(final String errorKey, String unformatedMessage) {
        this(errorKey, unformatedMessage, null);
    }

    /**
     * Sets the specified error key, unformated message and cause; without a cause, one may be
     * given later through initCause (the handlers do).
     */
    public TLException(final String errorKey, String unformatedMessage, Throwable cause) {
        super(unformatedMessage);
        if (cause != null) {
            initCause(cause);
        }
        m_code = errorKey;
    }

    /**
     * Wraps a cause; the key and the message are the cause's.
     */
    public TLException(Throwable cause) {
        super(cause != null ? cause.getMessage() : null, cause);
        m_code = cause instanceof TLException ? ((TLException)cause).getCode()
                 : cause instanceof TLRuntimeException ? ((TLRuntimeException)cause).getCode() : null;
    }

    /**
     * Gets the error key
     */
    public String getCode() {
        return m_code;
    }

    /**
     * Gets the arguments of the message; none by default.
     */
    public Object[] getArguments() {
        return null;
    }

    /**
     * Gets the unformated message for the specified locale: the message given at construction.
     */
    public String getUnformatedMessage(String locale) {
        return super.getMessage();
    }

    /**
     * Returns true where the message is localized.
     */
    public boolean isInternationalizable() {
        return false;
    }

    /**
     * Returns true where the exception may be shown to user facing applications (ui/ws).
     */
    public boolean isUserFacing() {
        return !userFacingHasBeenDisabled();
    }

    /**
     * Returns true where showing this exception to users has been disabled; nothing in the
     * plug-in disables it.
     */
    protected boolean userFacingHasBeenDisabled() {
        return false;
    }

    /**
     * The locale's message with its arguments filled in.
     */
    public String getMessage() {
        return TLRuntimeException.format(getUnformatedMessage(DEFAULT_LOCALE), super.getMessage(), getArguments());
    }

}
