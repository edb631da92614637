package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Error occured while dropping webservice {0}. The failure may be while deleting {1}
 */

public class WebserviceDropFailedException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Two placeholders: {0} is the webservice and {1} is the resource that may have failed to
    // delete.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "Error occured while dropping webservice [{0}]. The failure may be while deleting [{1}].");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  /**
   * This value must stay fixed to keep serialized forms compatible.
   */
  private static final long serialVersionUID = -537551444;
  
  /**
   * The constructor for this class
   */
  public WebserviceDropFailedException() {
    // Leaves arguments null, so neither placeholder has a value.
    super("webservice-ws-00023", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceDropFailedException(Throwable cause) {
    // Keeps the cause but sets no message arguments.
    super("webservice-ws-00023", null, cause);
  }

  /**
   * The constructor for this class
   * @param webservice - {"0"}
   * @param resource - {"1"}
   */
  public WebserviceDropFailedException(String webservice, String resource) {
    super("webservice-ws-00023", null, null);
    // Order is fixed: webservice is {0} and resource is {1}.
    this.m_arguments = new Object[]{webservice, resource};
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
   * @param resource
   */
  public void setArguments(String webservice, String resource) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(webservice);
    arguments.add(resource);
    // Builds a new [webservice, resource] array in placeholder order.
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
