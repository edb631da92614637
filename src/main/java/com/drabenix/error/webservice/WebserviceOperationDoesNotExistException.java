package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when an operation is missing; {0} is the operation and {1} is the webservice.
 */
public class WebserviceOperationDoesNotExistException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    m_localeMap = new HashMap<String, String>();
    // Only "en_us"; other locale keys give a null message.
    m_localeMap.put("en_us",
        "The webservice operation [{0}] does not exist in [{1}].");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551477;
  
  /**
   * The constructor for this class
   */
  public WebserviceOperationDoesNotExistException() {
    // Arguments stay null with this constructor.
    super("webservice-ws-00011", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceOperationDoesNotExistException(Throwable cause) {
    // The cause is kept, but neither name is set.
    super("webservice-ws-00011", null, cause);
  }

  /**
   * The constructor for this class
   * @param operationName - {"0"}
   * @param webserviceName - {"1"}
   */
  public WebserviceOperationDoesNotExistException(String operationName, String webserviceName) {
    super("webservice-ws-00011", null, null);
    // operationName must come first ({0}) and webserviceName second ({1}), matching the message
    // text.
    this.m_arguments = new Object[]{operationName, webserviceName};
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
    // Returns null when the locale key does not exactly match "en_us".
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
   * @param operationName
   * @param webserviceName
   */
  public void setArguments(String operationName, String webserviceName) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(operationName);
    arguments.add(webserviceName);
    // Replaces the arguments with a new [operationName, webserviceName] array.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Returns the internal array, or null.
    return m_arguments;
  }
}
