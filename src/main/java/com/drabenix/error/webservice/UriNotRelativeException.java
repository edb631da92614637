package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The URI should be a relative URI component
 */
public class UriNotRelativeException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Only the "en_us" key is registered, so getUnformatedMessage returns null for any other
    // locale key.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "The URI [{0}] is not relative.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551506;
  
  /**
   * The constructor for this class
   */
  public UriNotRelativeException() {
    // No arguments are set here, so getArguments returns null until setArguments is called.
    super("webservice-ws-00003", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public UriNotRelativeException(Throwable cause) {
    super("webservice-ws-00003", null, cause);
  }

  /**
   * The constructor for this class
   * @param uri - {"0"}
   */
  public UriNotRelativeException(String uri) {
    super("webservice-ws-00003", null, null);
    // The URI becomes argument {0} of the message; a null uri is stored as is.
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
    // Lookup is by exact key, so "en_US" or "en" would return null.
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
    // Even though isInternationalizable is always true, the user-facing flag can still be switched
    // off through userFacingHasBeenDisabled.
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
    // Replaces any earlier arguments with a new one-element array holding the URI as {0}.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Returns the stored array itself, or null when neither the String constructor nor
    // setArguments ran.
    return m_arguments;
  }
}
