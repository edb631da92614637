/*
 * Base for handlers of elements inside SignedInfo that copy every element, attribute, namespace
 * and text node they receive into the signature's SignedInfo marshaller. Each store method first
 * reloads the marshaller and query runtime from the context, then forwards the node with the next
 * value of a static id counter. Element and attribute names are registered in the runtime's name
 * table before they are forwarded, and attributes go out with null annotation and markup.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.constructor.MarshalledContent;

public abstract class AbstractSignedInfoHandler extends AbstractElementHandler {
   
   /**
    * Reloaded on each store call from the context's XMLSignature, replacing whatever an earlier
    * call left here.
    */
   MarshalledContent m_marshalledContent = null;
   QueryRuntime m_queryRuntime = null;
   
   /**
    * Static, so ids keep rising across every subclass and every document; this class never resets
    * it.
    */
   static int m_nodeId = 0;
   
   public AbstractSignedInfoHandler() {
   }

   public synchronized Object storeElement(GlobalContext context, Object object,
         CharArrayReference prefix, QName name, int level, SchemaComponent component,
         Attributes attributes, boolean inScope) throws TLException {
      getMarshalledConent(context);
      QName newName = addQname(name);
      m_marshalledContent.storeElement(++m_nodeId, prefix, newName, level, null, inScope);
      return object;
   }

   public synchronized void storeAttribute(GlobalContext context, Object object,
         CharArrayReference prefix, QName name, SchemaComponent component,
         CharArrayReference value, int level, boolean inScope) throws TLException {
      getMarshalledConent(context);
      QName newName = addQname(name);
      m_marshalledContent.storeAttribute(++m_nodeId, prefix, newName, value, level, null, null, inScope);
   }

   public synchronized void storeNamespace(GlobalContext context, Object object,
         CharArrayReference prefix, CharArrayReference uri, int level,
         boolean inScope) throws TLException {
      getMarshalledConent(context);
      m_marshalledContent.storeNamespace(++m_nodeId, prefix, uri, level, null, inScope);
   }

   public synchronized void storeText(GlobalContext context, Object object,
         CharArrayReference value, int level, boolean inScope) throws TLException {
      getMarshalledConent(context);
      m_marshalledContent.storeText(++m_nodeId, value, level, inScope);
   }

   /**
    * Precondition: the context is a SOAPRequest that holds an XMLSignature under
    * SignatureHandler.XML_SIGNATURE, or the casts fail.
    */
   private void getMarshalledConent(GlobalContext context) {
      m_marshalledContent =
         ((XMLSignature)context.get(SignatureHandler.XML_SIGNATURE)).getSignedInfoMarshaller();
      m_queryRuntime = ((SOAPRequest)context).getQueryRuntime();
   }
   
   /**
    * A null name passes through unchanged; otherwise the QName returned by the name table's add is
    * forwarded in place of the caller's.
    */
   private QName addQname(QName name) {
      
      QName newName = name;
      if (name != null)
         newName = m_queryRuntime.getNameTable().add(name);
      return newName;
   }
}
