package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when a type is not allowed for an expected array type; the message takes one argument.
 */
public class ArrayTypeMismatchException
    extends SoapbindingException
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
    private final static long serialVersionUID = 1564435314L;

    /**
     * Sets the specified error key and unformated message
     * 
     */
    public ArrayTypeMismatchException() {
        // Without the argument constructor or setArguments, the arguments stay null and {0} has no
        // value.
        super("webservice-soapbinding-00012", null,null);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public ArrayTypeMismatchException(Throwable cause) {
        super("webservice-soapbinding-00012", null,cause);
    }

    /**
     * Sets the specified error key and the message arguments
     * 
     */
    public ArrayTypeMismatchException(final String argument) {
        super("webservice-soapbinding-00012", null, null);
        // The argument fills {0}; a null argument is stored as a null element.
        m_arguments = new java.lang.Object[] {argument} ;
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
        // {0} is the rejected type name, taken from index 0 of the arguments.
        m_localeMap.put("en_us", "The type [ {0} ] is not allowed for the expected array type");
    }

    /**
     * Generates arguments for the unformated message for this exception, based on the locale
     * 
     */
    public void setArguments(final String argument) {
        // Replaces any arguments set earlier; the result always has exactly one element.
        final List<Object> arguments = new ArrayList<Object>();
        arguments.add(argument);
        m_arguments = arguments.toArray();
    }

    /**
     * Gets the arguments array for this exception, each element of this list will be passed to the formated message for the current locale
     */
    public Object[] getArguments() {
        // Null after either no-argument or cause-only construction until setArguments is called.
        return m_arguments;
    }

}
