package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when create-webservice receives an invalid name; {0} is that name.
 */
public class WebserviceNameInvalidException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    m_localeMap = new HashMap<String, String>();
    // The single "en_us" text names the create-webservice function explicitly.
    m_localeMap.put("en_us",
        "The name [{0}] specified to create-webservice( $name, $url, ... ) was not a valid name for a webservice.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551443;
  
  /**
   * The constructor for this class
   */
  public WebserviceNameInvalidException() {
    // Leaves arguments null, so the placeholder has no value.
    super("webservice-ws-00024", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceNameInvalidException(Throwable cause) {
    // Wraps a cause without recording the name.
    super("webservice-ws-00024", null, cause);
  }

  /**
   * The constructor for this class
   * @param name - {"0"}
   */
  public WebserviceNameInvalidException(String name) {
    super("webservice-ws-00024", null, null);
    // The name fills {0}; a null name is stored as is.
    this.m_arguments = new Object[]{name};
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
    // Returns null for locale keys other than "en_us".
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
   * @param name
   */
  public void setArguments(String name) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(name);
    // Overwrites earlier arguments with a one-element array.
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
