/*
 * Turns a KeyName element into a PkiName key: startElement creates it and sets it as the
 * XMLSignature's public key, the element's text becomes its name, and endElement calls create on
 * it. The PkiName returned from startElement is the object that the text callback then receives.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.pki.PkiName;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class KeyNameHandler extends AbstractElementHandler {

   private static KeyNameHandler INSTANCE = 
      new KeyNameHandler();
   
   private KeyNameHandler() {
   }
   
   public static KeyNameHandler getInstance() {
      return INSTANCE;
   }
   
   public boolean isContentStreamingAllowed() {
      return false;
   }
   
   public Object startElement(GlobalContext context, Object object, CharArrayReference prefix,
      QName name, SchemaComponent component, Attributes attributes, boolean inScope) throws TLException {
      PkiName obj = new PkiName();
      ((XMLSignature)object).setPublicKey(obj);
      return obj;
   }
   
   /**
    * Each text callback passes its text to setName as given, without copying it.
    */
   public void text(GlobalContext context, Object object,
         CharArrayReference text, boolean inScope) throws TLException {
      ((PkiName)object).setName(text);
   }
   
   public void endElement(GlobalContext context, Object object, Object context_) throws TLException {
      ((PkiName)context_).create();
   }
}
