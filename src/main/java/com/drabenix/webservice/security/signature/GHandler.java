/*
 * Passes the text of the G element, as given, to setG on the enclosing object, which must be the
 * DSAPublicKey created by the DSAKeyValue handler. Nothing else is stored or forwarded.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.security.pki.DSAPublicKey;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class GHandler extends AbstractInheritedContextElementHandler {

   private static GHandler INSTANCE = 
      new GHandler();
   
   private GHandler() {
   }
   
   public static GHandler getInstance() {
      return INSTANCE;
   }
   
   public boolean isContentStreamingAllowed() {
      return false;
   }
   
   public void text(GlobalContext context, Object object, CharArrayReference text, boolean inScope)
      throws TLException{
      ((DSAPublicKey)object).setG(text);
   }
}
