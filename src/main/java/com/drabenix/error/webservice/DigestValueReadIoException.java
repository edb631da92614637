package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Signature failure while a digest value is read; the message takes no arguments.
 */
public class DigestValueReadIoException
    extends SignatureException
{

    /**
     * Map of TL Exception Locale
     * 
     */
    private final static Map<String, String> m_localeMap = new HashMap<String, String>();
    /**
     * Parameter values for local map
     * 
     */
    private java.lang.Object[] m_arguments;
    /**
     * Changing this value breaks deserialization of instances written with the current value.
     */
    private final static long serialVersionUID = -1295144399L;

    /**
     * Sets the specified error key and unformated message
     * 
     */
    public DigestValueReadIoException() {
        // Null message: the text comes from the locale map.
        super("webservice-signature-00024", null,null);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public DigestValueReadIoException(Throwable cause) {
        // The cause is kept for chaining while the error key stays fixed.
        super("webservice-signature-00024", null,cause);
    }

    /**
     * Gets the unformated message for the specified locale key.
     * 
     */
    public String getUnformatedMessage(String key) {
        // Only "en_us" is registered; every other key returns null.
        return m_localeMap.get(key);
    }

    /**
     * Returns true, as the message of this exception is localized.
     */
    public boolean isInternationalizable() {
        return true;
    }

    /**
     * Returns boolean describing if the exception should show to user facing applications (ui/ws).
     * 
     */
    public boolean isUserFacing() {
        // A disabled flag overrides the default, which is to show the exception to users.
        if (userFacingHasBeenDisabled()) {
            return false;
        }
        return true;
    }

    /**
     * Generates the unformated message for this exception, based on the locale
     * 
     */
    static {
        // Runs once at class load and holds the only locale entry.
        m_localeMap.put("en_us", "IOException occured during digest value reading in verification process.");
    }

    /**
     * Sets the arguments array for this exception, each element of this list will be passed to the formated message for the current locale
     */
    public void setArguments() {
        // Always yields an empty array, because the message has no placeholders.
        final List<Object> arguments = new ArrayList<Object>();
        m_arguments = arguments.toArray();
    }

    /**
     * Gets the arguments array for this exception, each element of this list will be passed to the formated message for the current locale
     */
    public Object[] getArguments() {
        // Null until setArguments runs.
        return m_arguments;
    }

}
