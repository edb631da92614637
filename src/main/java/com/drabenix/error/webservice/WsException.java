package com.drabenix.error.webservice;

import com.drabenix.error.WebserviceException;

/**
 * Base for the webservice-ws message ids; it only forwards the message id, locale and cause.
 */
public class WsException extends WebserviceException {

   /**
    * Construct the WsException with the given messageId.
    * 
    * @param messageId - The message id 
    * @param locale - The locale.
    */
   public WsException(String messageId, String locale) {
      // The subclasses shown pass null for locale.
      super(messageId, locale);
   }

   /**
    * Construct the WsException given the originalException.
    * 
    * @param messageId - The message id.
    * @param locale - The localization for the messageId.
    * @param originalException - The exception that caused this exception to be thrown (if any)
    */
   public WsException(String messageId, String locale, Throwable originalException) {
      // originalException may be null, as the no-cause subclass constructors pass.
      super(messageId, locale, originalException);
   }
}
