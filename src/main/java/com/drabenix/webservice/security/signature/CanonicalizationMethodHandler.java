/*
 * Handles the CanonicalizationMethod element of SignedInfo. It records the Algorithm attribute as
 * the signature's canonicalization algorithm and notes when the element declares the signature's
 * default namespace. It forwards the element at level 1, and its attributes, namespaces and text
 * at level 2, to the SignedInfo marshaller. The object passed in is the XMLSignature, and one
 * shared instance serves every document.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.canonical.CanonicalizationAlgorithm;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;

public class CanonicalizationMethodHandler extends AbstractSignedInfoHandler {

   public static final String ALGORITHM    = "Algorithm";
   
   private static CanonicalizationMethodHandler INSTANCE = 
      new CanonicalizationMethodHandler();
   
   private CanonicalizationMethodHandler() {
   }  

   public static CanonicalizationMethodHandler getInstance() {
      return INSTANCE;
   }   
   
   public boolean isContentStreamingAllowed() {
      return false;
   }    
   
   public Object startElement(GlobalContext context, Object object,
         CharArrayReference prefix, QName name, SchemaComponent component,
         Attributes attributes, boolean inScope)
         throws TLException {
      // Returns the same XMLSignature it received instead of creating a new object.
      super.storeElement(context, object, prefix, name, 1, component, attributes, inScope);
      return object;
   }   
      
   public void attribute(GlobalContext context, Object object,
         CharArrayReference prefix, QName name, SchemaComponent component,
         CharArrayReference value, boolean inScope) throws TLException {
      // Matched on the local name alone, so a prefixed Algorithm attribute counts too; the
      // attribute is still forwarded below like any other.
      if (
            ALGORITHM.equals(name.getLocalName().toString())
         ) {
         CanonicalizationAlgorithm algorithm =
            CanonicalizationAlgorithm.getInstance(value);
         ((XMLSignature)object).setCanonicalizationAlgorithm(algorithm);
      }
      super.storeAttribute(context, object, prefix, name, component, value, 2, inScope);
   }    
   
   public void namespace(
         GlobalContext context, 
         Object object,
         CharArrayReference prefix, 
         CharArrayReference uri, 
         boolean inScope)
         throws TLException {
      XMLSignature signature =  (XMLSignature)object;
      // The namespace node is forwarded below whether or not it matches the default namespace.
      if (signature.isDefaultNameSpace(prefix, uri))
         signature.setCanonicalizationMethodNS(true);
      super.storeNamespace(context, object, prefix, uri, 2, inScope);
   }   
   
   public void text(GlobalContext context, Object object,
         CharArrayReference text, boolean inScope) throws TLException {
      super.storeText(context, object, text, 2, inScope);
   }
}
