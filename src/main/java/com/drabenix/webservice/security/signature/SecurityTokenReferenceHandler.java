/*
 * Turns a SecurityTokenReference element into a SecurityTokenReferencePublicKey when it sits
 * directly under the signature state. startElement builds the key with the request's QueryRuntime
 * and installs it as the XMLSignature's public key. endElement hands the request context to create
 * on that same object.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.RequestContext;
import com.drabenix.webservice.security.pki.SecurityTokenReferencePublicKey;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xquery.QueryRuntime;

public class SecurityTokenReferenceHandler extends AbstractElementHandler {
  private static SecurityTokenReferenceHandler INSTANCE = new SecurityTokenReferenceHandler();

  private SecurityTokenReferenceHandler() {
  }

  public static SecurityTokenReferenceHandler getInstance() {
    return INSTANCE;
  }

  public boolean isContentStreamingAllowed() {
    // Content streaming not allowed.
    return false;
  }

  public Object startElement(GlobalContext context, Object parentState, CharArrayReference namespace, QName qname, SchemaComponent component, 
                           Attributes attributes, boolean isEmpty) throws TLException {
    Object elementState = null;
    // For any other parent the element state stays null, so no key is created or installed.
    if (parentState instanceof XMLSignature) {                         
      // parentState is XMLSignature object
      // (creation of SecurityTokenReferencePublicKey object only supported at top-level)                      
      QueryRuntime queryRuntime = ((RequestContext)context).getQueryRuntime();                           
      // The context must be a RequestContext for the QueryRuntime lookup above to succeed.
      SecurityTokenReferencePublicKey pk = new SecurityTokenReferencePublicKey(queryRuntime);
      ((XMLSignature)parentState).setPublicKey(pk);
      elementState = pk;
    }
    return elementState;
  }
  
  public void endElement(GlobalContext context, Object parentState, Object elementState) throws TLException {
    SecurityTokenReferencePublicKey pk = (SecurityTokenReferencePublicKey)elementState;
    // Unlike the other key handlers here, create receives the GlobalContext.
    pk.create(context);
  }
}
