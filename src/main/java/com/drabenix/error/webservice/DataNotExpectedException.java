package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when an xsi:nil check fails; the message takes one argument, the data type.
 */
public class DataNotExpectedException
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
    private final static long serialVersionUID = 1564435312L;

    /**
     * Sets the specified error key and unformated message
     * 
     */
    public DataNotExpectedException() {
        // Without the argument constructor or setArguments, the arguments stay null and {0} has no
        // value.
        super("webservice-soapbinding-00010", null,null);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public DataNotExpectedException(Throwable cause) {
        super("webservice-soapbinding-00010", null,cause);
    }

    /**
     * Sets the specified error key and the message arguments
     * 
     */
    public DataNotExpectedException(final String argument) {
        super("webservice-soapbinding-00010", null, null);
        // The argument fills {0}, the data type at the end of the message.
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
        // Three literals are concatenated at class load into one entry with a single placeholder.
        m_localeMap.put("en_us", ("validation failed for xsi:nil. external variable data "+"for the current element should be null(xs:nil=true)"+" or xs:nil should be false for data type [ {0} ]."));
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
        // Null until an argument constructor or setArguments has run.
        return m_arguments;
    }

}
