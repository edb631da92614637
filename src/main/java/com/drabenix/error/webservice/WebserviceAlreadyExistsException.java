package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when a webservice name is already in use; its single argument {0} is the name.
 */
public class WebserviceAlreadyExistsException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Only "en_us" is registered; other locale keys produce a null message.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "The webservice [{0}] already exists.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551504;
  
  /**
   * The constructor for this class
   */
  public WebserviceAlreadyExistsException() {
    // No arguments are set, so getArguments returns null unless setArguments is called.
    super("webservice-ws-00005", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceAlreadyExistsException(Throwable cause) {
    super("webservice-ws-00005", null, cause);
  }

  /**
   * The constructor for this class
   * @param webserviceName - {"0"} The name of the Webservice.
   */
  public WebserviceAlreadyExistsException(String webserviceName) {
    super("webservice-ws-00005", null, null);
    // The name fills {0}, for example "The webservice [orders] already exists." for "orders".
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
    // The lookup is exact and case-sensitive on the locale key.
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
   * @param webserviceName The name of the Webservice.
   */
  public void setArguments(String webserviceName) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(webserviceName);
    // Replaces the whole argument array with a single element, the name.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // The internal array or null is returned directly.
    return m_arguments;
  }
}
