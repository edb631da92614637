package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when an RPC-style webservice's operation element is absent; {0} is the webservice.
 */
public class WebserviceOperationNotFoundException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    m_localeMap = new HashMap<String, String>();
    // The only locale key is "en_us".
    m_localeMap.put("en_us",
        "Operation element for RPC-style webservice [{0}] was not found.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551440;
  
  /**
   * The constructor for this class
   */
  public WebserviceOperationNotFoundException() {
    // Leaves arguments null, so the placeholder has no value.
    super("webservice-ws-00027", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceOperationNotFoundException(Throwable cause) {
    // Keeps the cause but sets no arguments.
    super("webservice-ws-00027", null, cause);
  }

  /**
   * The constructor for this class
   * @param webservice - {"0"}
   */
  public WebserviceOperationNotFoundException(String webservice) {
    super("webservice-ws-00027", null, null);
    // The webservice fills {0}, not an operation name.
    this.m_arguments = new Object[]{webservice};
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
    // Returns null for any unsupported locale key.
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
   * @param webservice
   */
  public void setArguments(String webservice) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(webservice);
    // Replaces the arguments with a one-element array.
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
