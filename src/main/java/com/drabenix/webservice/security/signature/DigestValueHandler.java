/*
 * Handles DigestValue inside a Reference: its text is copied and stored as the reference's digest
 * value. The element is forwarded to the SignedInfo marshaller at level 2 and its text and
 * namespaces at level 3. A namespace equal to the reference's default namespace sets its
 * DigestValue flag.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;

public class DigestValueHandler extends AbstractSignedInfoHandler {

   private static DigestValueHandler INSTANCE =
      new DigestValueHandler();
   
   private DigestValueHandler() {
   }
   
   public static DigestValueHandler getInstance() {
      return INSTANCE;
   }
   
   public boolean isContentStreamingAllowed() {
      return false;
   }   
   
   public Object startElement(GlobalContext context, Object object, CharArrayReference prefix,
      QName name, SchemaComponent component, Attributes attributes, boolean inScope) throws TLException {
      // Returns the Reference it received, not a new object.
      super.storeElement(context, object, prefix, name, 2, component, attributes, inScope);
      return object;
   }
   
   public void text(GlobalContext context, Object object,
         CharArrayReference text, boolean inScope) throws TLException {
      ((Reference)object).setDigestValue((CharArrayReference)text.copy(true));
      // The marshaller gets the original text; only the stored digest value is the copy made
      // above.
      super.storeText(context, object, text, 3, inScope);
   }   
   
   public void namespace(
         GlobalContext context, 
         Object object,
         CharArrayReference prefix, 
         CharArrayReference uri,  
         boolean inScope)
         throws TLException {
      Reference reference = (Reference)object;
      if (reference.isDefaultNameSpace(prefix, uri))
         reference.setDigestValueNS(true);
      super.storeNamespace(context, object, prefix, uri, 3, inScope);
   }
}
