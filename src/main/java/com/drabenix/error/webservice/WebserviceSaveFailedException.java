package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Raised when saving a webservice to the database fails; {0} is the webservice name.
 */
public class WebserviceSaveFailedException extends WsException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    m_localeMap = new HashMap<String, String>();
    // Only "en_us" is registered; other locale keys produce null.
    m_localeMap.put("en_us",
        "An error occured trying to save webservice [{0}] to the database.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  private static final long serialVersionUID = -537551470;
  
  /**
   * The constructor for this class
   */
  public WebserviceSaveFailedException() {
    // Leaves arguments null, so the placeholder has no value.
    super("webservice-ws-00018", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public WebserviceSaveFailedException(Throwable cause) {
    // The database error can be passed as the cause; no name is set.
    super("webservice-ws-00018", null, cause);
  }

  /**
   * The constructor for this class
   * @param webserviceName - {"0"}
   */
  public WebserviceSaveFailedException(String webserviceName) {
    super("webservice-ws-00018", null, null);
    // The name fills {0}, for example "...save webservice [orders] to the database." for "orders".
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
    // The locale lookup is exact, with no fallback.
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
    // Each call replaces the earlier array with a new one-element array.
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
