package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when a data type does not match the declared type; the message takes two ordered
 * arguments.
 */
public class DataTypeDoesNotMatchWithTypeException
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
    private final static long serialVersionUID = 1564435283L;

    /**
     * Sets the specified error key and unformated message
     * 
     */
    public DataTypeDoesNotMatchWithTypeException() {
        // Without the argument constructor or setArguments, the arguments stay null and both
        // placeholders have no value.
        super("webservice-soapbinding-00002", null,null);
    }

    /**
     * Sets the specified error key, unformated message  and cause
     * 
     */
    public DataTypeDoesNotMatchWithTypeException(Throwable cause) {
        super("webservice-soapbinding-00002", null,cause);
    }

    /**
     * Sets the specified error key and the message arguments
     * 
     */
    public DataTypeDoesNotMatchWithTypeException(final String argument1, final String argument2) {
        super("webservice-soapbinding-00002", null, null);
        // The order matters: argument1 fills {0}, the actual type, and argument2 fills {1}, the
        // declared type.
        m_arguments = new java.lang.Object[] {argument1, argument2} ;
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
        // For example, the arguments ("int", "string") give "data type [ int ] ... data type [
        // string ]".
        m_localeMap.put("en_us", "data type [ {0} ] does not match with defined external variable data type [ {1} ]");
    }

    /**
     * Generates arguments for the unformated message for this exception, based on the locale
     * 
     */
    public void setArguments(final String argument1, final String argument2) {
        // Replaces any arguments set earlier; the order must match the constructor, actual type
        // first.
        final List<Object> arguments = new ArrayList<Object>();
        arguments.add(argument1);
        arguments.add(argument2);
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
