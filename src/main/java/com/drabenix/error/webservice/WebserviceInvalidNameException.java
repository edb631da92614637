package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  The webservice name [{0}] is not valid.
 */

public class WebserviceInvalidNameException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // A single locale "en_us" with one placeholder, the webservice name.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "The webservice name [{0}] is not valid.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551502;
  
  /**
   * The constructor for this class
   */
  public WebserviceInvalidNameException() {
    // Arguments stay null until setArguments is called.
    super("webservice-ws-00007", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceInvalidNameException(Throwable cause) {
    // Carries the cause only; no name is recorded.
    super("webservice-ws-00007", null, cause);
  }

  /**
   * The constructor for this class
   * @param webserviceName - {"0"} The name of the Webservice.
   */
  public WebserviceInvalidNameException(String webserviceName) {
    super("webservice-ws-00007", null, null);
    // The name fills {0}, for example "The webservice name [x y] is not valid." for "x y".
    this.m_arguments = new Object[]{webserviceName};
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
    // A null return means the locale key has no message.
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
   * @param webserviceName The name of the Webservice.
   */
  public void setArguments(String webserviceName) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(webserviceName);
    // Each call discards the earlier arguments and stores a new one-element array.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Returns the array itself, or null if it was never set.
    return m_arguments;
  }
}
