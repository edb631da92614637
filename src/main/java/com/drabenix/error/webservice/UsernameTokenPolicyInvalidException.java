package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The inbound webservice request does not meet the Username policy requirements
 */
public class UsernameTokenPolicyInvalidException extends PolicyValidationException {

  /**
   * This map maintains a mapping of the locales supported and the associated message texts.
   */
  private static final Map<String, String> m_localeMap;
  
  static {
    // This message has no placeholders, so it reads the same whatever arguments are stored.
    m_localeMap = new HashMap<String, String>();
    m_localeMap.put("en_us",
        "The webservice request does not meet the Username policy requirements.");
  }
  
  /**
   * list of arguments used in this message
   */
  private Object[] m_arguments;
  
  /**
   * The constructors pass no arguments, so m_arguments starts out null.
   */
  private static final long serialVersionUID = -838098003;
  
  /**
   * The constructor for this class
   */
  public UsernameTokenPolicyInvalidException() {
    super("webservice-policy-validation-00200", null, null);
  }
  
  /**
   * The constructor for this class
   */
  public UsernameTokenPolicyInvalidException(Throwable cause) {
    super("webservice-policy-validation-00200", null, cause);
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
    // Returns null for any locale key other than "en_us".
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
   */
  public void setArguments() {
    List<Object> arguments= new ArrayList<Object>();
    // Sets an empty, non-null array, so callers of getArguments see length 0 instead of null.
    this.m_arguments=arguments.toArray();
  }
  
  @Override
  /**
   * return a list of arguments
   */
  public Object[] getArguments() {
    // Null until setArguments has been called, and an empty array afterwards.
    return m_arguments;
  }
}
