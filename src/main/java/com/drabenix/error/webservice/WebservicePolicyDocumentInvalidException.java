package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The WS-Policy document for webservice [{0}] cannot be parsed. */

public class WebservicePolicyDocumentInvalidException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Only "en_us" is mapped; {0} is the webservice whose WS-Policy document could not be parsed.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "The WS-Policy document for webservice [{0}] cannot be parsed.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  /**
   * Changing this value breaks compatibility with already serialized instances.
   */
  private static final long serialVersionUID = -537551472;
  
  /**
   * The constructor for this class
   */
  public WebservicePolicyDocumentInvalidException() {
    // No arguments are set, so getArguments returns null.
    super("webservice-ws-00016", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebservicePolicyDocumentInvalidException(Throwable cause) {
    // The parse failure can be passed as the cause, but no name is recorded.
    super("webservice-ws-00016", null, cause);
  }

  /**
   * The constructor for this class
   * @param webserviceName - {"0"}
   */
  public WebservicePolicyDocumentInvalidException(String webserviceName) {
    super("webservice-ws-00016", null, null);
    // The webservice name becomes argument {0}.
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
    // Returns null when the key is not exactly "en_us".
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
   * @param webserviceName
   */
  public void setArguments(String webserviceName) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(webserviceName);
    // Overwrites any earlier arguments with a single-element array.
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
