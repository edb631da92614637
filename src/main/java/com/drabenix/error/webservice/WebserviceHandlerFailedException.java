package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Failed to execute webservice request for the request [{0}].
 */
public class WebserviceHandlerFailedException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Only "en_us" is supported; {0} is the request that failed.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "Failed to execute webservice request for the request [{0}].");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551471;
  
  /**
   * The constructor for this class
   */
  public WebserviceHandlerFailedException() {
    // No arguments are set, so getArguments returns null.
    super("webservice-ws-00017", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceHandlerFailedException(Throwable cause) {
    // Wraps the cause without message arguments.
    super("webservice-ws-00017", null, cause);
  }

  /**
   * The constructor for this class
   * @param request - {"0"}
   */
  public WebserviceHandlerFailedException(String request) {
    super("webservice-ws-00017", null, null);
    // The request string fills {0}, for example "...for the request [r1]." for "r1".
    this.m_arguments = new Object[]{request};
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
    // Only the exact "en_us" key returns text; anything else gives null.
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
    // User-facing unless userFacingHasBeenDisabled reports true.
    if (userFacingHasBeenDisabled()) {
      return false;
    } else {
      return true;
    }
  }
  
  /**
   * set the arguments
   * @param request
   */
  public void setArguments(String request) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(request);
    // Replaces the arguments with a one-element array holding the request.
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
