/*
 * Reads only the Id attribute of KeyInfo and stores its value on the XMLSignature through
 * setKeyInfoId. Other attributes are ignored, and nothing is forwarded to a marshaller.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class KeyInfoHandler extends AbstractInheritedContextElementHandler {
   
   public static final String ID           = "Id";
   
   private static KeyInfoHandler INSTANCE = 
      new KeyInfoHandler();
   
   private KeyInfoHandler() {
   }
   
   public static KeyInfoHandler getInstance() {
      return INSTANCE;
   }
   
   public boolean isContentStreamingAllowed() {
      return false;
   }  
   
   public void attribute(GlobalContext context, Object object,
         CharArrayReference prefix, QName name, SchemaComponent component,
         CharArrayReference value, boolean inScope) throws TLException {
      // Compared by local name only, so a prefixed Id also matches; the value is passed on as
      // given, without a copy.
      if (
            ID.equals(name.getLocalName().toString())
         ) {
         ((XMLSignature)object).setKeyInfoId(value);
      }
   }
}
