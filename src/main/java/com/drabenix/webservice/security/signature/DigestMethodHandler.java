/*
 * Handles DigestMethod inside a Reference. The Algorithm attribute becomes the reference's
 * DigestAlgorithm, and a namespace equal to the reference's default namespace sets its
 * DigestMethod flag. Everything is forwarded to the SignedInfo marshaller, the element at level 2
 * and its attributes, namespaces and text at level 3. The object passed in is the Reference, not
 * the XMLSignature.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.DigestAlgorithm;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;

public class DigestMethodHandler extends AbstractSignedInfoHandler {

   public static final String ALGORITHM    = "Algorithm";
   
   private static DigestMethodHandler INSTANCE =
      new DigestMethodHandler();
   
   private DigestMethodHandler() {
   }
   
   public static DigestMethodHandler getInstance() {
      return INSTANCE;
   }
   
   public boolean isContentStreamingAllowed() {
      return false;
   }
   
   public Object startElement(GlobalContext context, Object object, CharArrayReference prefix,
      QName name, SchemaComponent component, Attributes attributes, boolean inScope) throws TLException {
      // One level deeper than CanonicalizationMethod, which matches its place under Reference.
      super.storeElement(context, object, prefix, name, 2, component, attributes, inScope);
      return object;
   }
   
   public void attribute(GlobalContext context, Object object, CharArrayReference prefix, QName name,
         SchemaComponent component, CharArrayReference value, boolean inScope) throws TLException {
      // Only the local name is compared, so Algorithm with any prefix is accepted; the attribute
      // is forwarded either way.
      if (ALGORITHM.equals(name.getLocalName().toString())) {
         DigestAlgorithm algorithm = DigestAlgorithm.getInstance(value);
         ((Reference)object).setDigestAlgorithm(algorithm);
      }
      super.storeAttribute(context, object, prefix, name, component, value, 3, inScope);
   }
   
   public void namespace(
         GlobalContext context, 
         Object object,
         CharArrayReference prefix, 
         CharArrayReference uri,  
         boolean inScope)
         throws TLException {
      Reference reference = (Reference)object;
      // The flag is only ever set here, never cleared.
      if (reference.isDefaultNameSpace(prefix, uri))
         reference.setDigestMethodNS(true);
      super.storeNamespace(context, object, prefix, uri, 3, inScope);
   }
   
   public void text(GlobalContext context, Object object,
         CharArrayReference text, boolean inScope) throws TLException {
      super.storeText(context, object, text, 3, inScope);
   }
}
