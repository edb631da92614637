package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thrown when a variable name differs from its external name; the message takes two arguments.
 */
public class VariableNameMismatchException extends SoapbindingException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Only "en_us" is supported; {0} is the variable name and {1} is the external name.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "variable name [ {0} ] does not match with the external variable name : [ {1} ]");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = 1564435288;
  
  /**
   * The constructor for this class
   */
  public VariableNameMismatchException() {
    // Leaves both arguments null, so the placeholders have no values until setArguments runs.
    super("webservice-soapbinding-00007", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public VariableNameMismatchException(Throwable cause) {
    super("webservice-soapbinding-00007", null, cause);
  }

  /**
   * The constructor for this class
   * @param variableName - {"0"}
   * @param externalVariableName - {"1"}
   */
  public VariableNameMismatchException(String variableName, String externalVariableName) {
    super("webservice-soapbinding-00007", null, null);
    // Order matters: variableName fills {0} and externalVariableName fills {1}, so swapping them
    // inverts the message.
    this.m_arguments = new Object[]{variableName, externalVariableName};
  }
  
  @Override
  /***
   * return the unformatted message for the given locale
   *
   * @param defaultMsg  the locale key, such as "en_us"
   *
   * @return the message, or null if the locale is not supported
   */
  public String getUnformatedMessage( String defaultMsg ) {
    // Returns null for any locale key other than exactly "en_us".
    return m_localeMap.get( defaultMsg );
  }
  
  @Override
  /**
   * returns true if this exception has an internationalized message.
   */
  public boolean isInternationalizable() {
    return true;
  }
  
  @Override
  /***
   * returns true if this exception's message is meant for user consumption.
   *
   * @return boolean
   */
  public boolean isUserFacing() {
    // Returns false only when user-facing output has been disabled.
    if (userFacingHasBeenDisabled()) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * set the arguments
   * @param variableName
   * @param externalVariableName
   */
  public void setArguments(String variableName, String externalVariableName) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(variableName);
    arguments.add(externalVariableName);
    // Builds a new two-element array in {0}, {1} order, replacing any earlier one.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Returns the internal array or null; it is not copied.
    return m_arguments;
  }
}
