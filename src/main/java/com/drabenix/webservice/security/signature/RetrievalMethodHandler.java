/*
 * Parses a RetrievalMethod element into a RetrievalMethod object that becomes the XMLSignature's
 * public key. startElement builds it with the request's QueryRuntime, attribute records its URI
 * and Type, and endElement calls create on it once the element closes.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.RequestContext;
import com.drabenix.webservice.security.pki.RetrievalMethod;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xquery.QueryRuntime;

public class RetrievalMethodHandler extends AbstractElementHandler {

  private static RetrievalMethodHandler INSTANCE = new RetrievalMethodHandler();

  private RetrievalMethodHandler() {
  }

  public static RetrievalMethodHandler getInstance() {
    return INSTANCE;
  }

  public boolean isContentStreamingAllowed() {
    // Content streaming not allowed.
    return false;
  }

  public Object startElement(GlobalContext context, Object parentState, CharArrayReference namespace, QName qname, SchemaComponent component, 
                             Attributes attributes, boolean isEmpty) throws TLException {
    // The context must be a RequestContext, since the QueryRuntime is taken from it, and the
    // parent state must be the XMLSignature.
    QueryRuntime queryRuntime = ((RequestContext)context).getQueryRuntime();                           
    RetrievalMethod retrievalMethod = new RetrievalMethod(queryRuntime);
    ((XMLSignature)parentState).setPublicKey(retrievalMethod);
    return retrievalMethod;
  }

  public void attribute(GlobalContext context, Object elementState, CharArrayReference namespace, QName qname, SchemaComponent component, 
                        CharArrayReference attributeValue, boolean isSyntheticAttribute) 
   throws TLException {
    String localName = qname.getLocalName().toString();
    // Attributes are matched by local name; anything besides URI and Type is ignored.
    if (localName.equals("URI")) {
      ((RetrievalMethod)elementState).setURI(attributeValue);
    } else if (localName.equals("Type")) {
      ((RetrievalMethod)elementState).setType(attributeValue);
    } 
  }

  public void endElement(GlobalContext context, Object parentState, Object elementState) throws TLException {
    RetrievalMethod retrievalMethod = (RetrievalMethod)elementState;
    // create runs only at the end tag, after attribute has had the chance to set URI and Type.
    retrievalMethod.create();
  }
}
