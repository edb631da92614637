package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The URI for this resource must be unique
 */
public class UriNotUniqueException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Only "en_us" is mapped; any other locale key yields a null message.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "The URI [{0}] already exists.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551505;
  
  /**
   * The constructor for this class
   */
  public UriNotUniqueException() {
    // Arguments stay null here; the {0} placeholder has no value unless setArguments is called.
    super("webservice-ws-00004", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public UriNotUniqueException(Throwable cause) {
    super("webservice-ws-00004", null, cause);
  }

  /**
   * The constructor for this class
   * @param uri - {"0"}
   */
  public UriNotUniqueException(String uri) {
    super("webservice-ws-00004", null, null);
    // The URI fills {0}, giving for example "The URI [/a] already exists." for "/a".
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
    // The key must match "en_us" exactly; there is no fallback to a default locale.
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
    // Returns false only when user-facing output has been disabled, otherwise true.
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
    // Each call replaces the earlier array rather than appending to it.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Returns the internal array, not a copy, and null if none was set.
    return m_arguments;
  }
}
