/*
 * Passes the text of the Exponent element, as given, to setExponent on the enclosing object, which
 * must be an RSAPublicKey. Nothing is forwarded to a marshaller.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.security.pki.RSAPublicKey;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ExponentHandler extends AbstractInheritedContextElementHandler {

   private static ExponentHandler INSTANCE = 
      new ExponentHandler();
   
   private ExponentHandler() {
   }
   
   public static ExponentHandler getInstance() {
      return INSTANCE;
   }
   
   public boolean isContentStreamingAllowed() {
      return false;
   }
   
   public void text(GlobalContext context, Object object, CharArrayReference text, boolean inScope)
      throws TLException{
      ((RSAPublicKey)object).setExponent(text);
   }
}
