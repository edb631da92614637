package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  The webservice URI [{0}] is not valid.
 */
public class WebserviceInvalidUriException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Only "en_us" is mapped; {0} is the URI.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "The webservice URI [{0}] is not valid.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551503;
  
  /**
   * The constructor for this class
   */
  public WebserviceInvalidUriException() {
    // With this constructor getArguments returns null.
    super("webservice-ws-00006", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceInvalidUriException(Throwable cause) {
    // The cause is kept but the URI placeholder stays unset.
    super("webservice-ws-00006", null, cause);
  }

  /**
   * The constructor for this class
   * @param uri - {"0"}
   */
  public WebserviceInvalidUriException(String uri) {
    super("webservice-ws-00006", null, null);
    // Stores the URI as the sole argument {0}.
    this.m_arguments = new Object[]{uri};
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
    // Other locale keys, including differently cased ones, return null.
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
   * @param uri
   */
  public void setArguments(String uri) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(uri);
    // Replaces the arguments with a new single-element array.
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
