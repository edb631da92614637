package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  An error occured creating webservice [{0}].
 */
public class WebserviceCreationFailedException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // Only "en_us" is present; the single placeholder {0} is the webservice name.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "An error occured creating webservice [{0}].");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  /**
   * Each exception class carries its own serialVersionUID value.
   */
  private static final long serialVersionUID = -537551469;
  
  /**
   * The constructor for this class
   */
  public WebserviceCreationFailedException() {
    // Arguments remain null with this constructor.
    super("webservice-ws-00019", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceCreationFailedException(Throwable cause) {
    // The cause is passed to the superclass but no message arguments are set.
    super("webservice-ws-00019", null, cause);
  }

  /**
   * The constructor for this class
   * @param webserviceName - {"0"}
   */
  public WebserviceCreationFailedException(String webserviceName) {
    super("webservice-ws-00019", null, null);
    // The name fills {0}; a null name is stored unchanged.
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
    // Returns null when the locale key is not exactly "en_us".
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
   * @param webserviceName
   */
  public void setArguments(String webserviceName) {
    List<Object> arguments= new ArrayList<Object>();
    arguments.add(webserviceName);
    // Overwrites any earlier arguments with a one-element array.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Returns the stored array itself, or null.
    return m_arguments;
  }
}
