/*
 * Creates a DSAPublicKey when a DSAKeyValue element starts, attaches it to the XMLSignature as its
 * public key, and returns it as the object for nested handlers such as the G and J ones, which
 * fill in its parts. When the element ends, create is called on that key after its content has
 * been read.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.pki.DSAPublicKey;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class DSAKeyValueHandler extends AbstractElementHandler {

   private static DSAKeyValueHandler INSTANCE = 
      new DSAKeyValueHandler();
   
   private DSAKeyValueHandler() {
   }
   
   public static DSAKeyValueHandler getInstance() {
      return INSTANCE;
   }
   
   public Object startElement(GlobalContext context, Object object, CharArrayReference prefix,
      QName name, SchemaComponent component, Attributes attributes, boolean inScope) throws TLException {
      DSAPublicKey obj = new DSAPublicKey();
      ((XMLSignature)object).setPublicKey(obj);
      return obj;
   }
   
   public void endElement(GlobalContext context, Object object, Object context_) throws TLException {
      ((DSAPublicKey)context_).create();
   }
}
