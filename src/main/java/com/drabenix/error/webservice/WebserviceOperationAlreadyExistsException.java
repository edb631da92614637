package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised for a duplicate operation; {0} is the operation and {1} is the webservice.
 */
public class WebserviceOperationAlreadyExistsException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    m_localeMap = new HashMap<String, String>();
    // Only "en_us"; the text reads "operation [{0}] already exists in [{1}]".
    m_localeMap.put("en_us",
        "The webservice operation [{0}] already exists in [{1}].");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551478;
  
  /**
   * The constructor for this class
   */
  public WebserviceOperationAlreadyExistsException() {
    // No arguments are set, so both placeholders are left without values.
    super("webservice-ws-00010", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceOperationAlreadyExistsException(Throwable cause) {
    // The cause is stored but no names are recorded.
    super("webservice-ws-00010", null, cause);
  }

  /**
   * The constructor for this class
   * @param operationName - {"0"}
   * @param webserviceName - {"1"}
   */
  public WebserviceOperationAlreadyExistsException(String operationName, String webserviceName) {
    super("webservice-ws-00010", null, null);
    // Order matters: operationName fills {0} and webserviceName fills {1}.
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
    // Returns null for any locale key other than "en_us".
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
   * @param webserviceName
   */
  public void setArguments(String operationName, String webserviceName) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(operationName);
    arguments.add(webserviceName);
    // Builds a new two-element array, operation first, replacing any earlier one.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Returns the stored array directly, or null.
    return m_arguments;
  }
}
