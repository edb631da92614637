package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised for an invalid operation name; its one argument {0} is that name.
 */
public class WebserviceOperationNameInvalidException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    m_localeMap = new HashMap<String, String>();
    // Only "en_us" is supported; other locale keys return null.
    m_localeMap.put("en_us",
        "The name [{0}] is not a valid webservice operation name.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551500;
  
  /**
   * The constructor for this class
   */
  public WebserviceOperationNameInvalidException() {
    // No arguments are set, so getArguments returns null.
    super("webservice-ws-00009", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceOperationNameInvalidException(Throwable cause) {
    // Wraps a cause without recording the operation name.
    super("webservice-ws-00009", null, cause);
  }

  /**
   * The constructor for this class
   * @param operationName - {"0"}
   */
  public WebserviceOperationNameInvalidException(String operationName) {
    super("webservice-ws-00009", null, null);
    // The operation name fills {0}.
    this.m_arguments = new Object[]{operationName};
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
    // The locale lookup is exact and case-sensitive.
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
    // User-facing unless userFacingHasBeenDisabled returns true.
    if (userFacingHasBeenDisabled()) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * set the arguments
   * @param operationName
   */
  public void setArguments(String operationName) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(operationName);
    // Each call stores a fresh one-element array in place of the old one.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Returns the internal array, or null if it was never set.
    return m_arguments;
  }
}
