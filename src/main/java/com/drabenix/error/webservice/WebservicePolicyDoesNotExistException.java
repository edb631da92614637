package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when no policy document exists; {0} is the webservice context, not the webservice name.
 */
public class WebservicePolicyDoesNotExistException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    m_localeMap = new HashMap<String, String>();
    // Only the "en_us" message is available.
    m_localeMap.put("en_us",
        "The webservice policy document for webservice context [{0}] does not exist.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551476;
  
  /**
   * The constructor for this class
   */
  public WebservicePolicyDoesNotExistException() {
    // Arguments stay null with this constructor.
    super("webservice-ws-00012", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebservicePolicyDoesNotExistException(Throwable cause) {
    // Carries the cause without any context argument.
    super("webservice-ws-00012", null, cause);
  }

  /**
   * The constructor for this class
   * @param webserviceContext - {"0"}
   */
  public WebservicePolicyDoesNotExistException(String webserviceContext) {
    super("webservice-ws-00012", null, null);
    // The context string fills {0}.
    this.m_arguments = new Object[]{webserviceContext};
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
   * @param webserviceContext
   */
  public void setArguments(String webserviceContext) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(webserviceContext);
    // Replaces the arguments with a new one-element array holding the context.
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
