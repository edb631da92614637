/*
 * Builds an RSA public key from an RSAKeyValue element. startElement creates an empty
 * RSAPublicKey, installs it as the XMLSignature's public key and returns it as the element state.
 * endElement receives that same object and calls create on it. The parent state must be an
 * XMLSignature.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.security.pki.RSAPublicKey;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class RSAKeyValueHandler extends AbstractElementHandler {
  private static RSAKeyValueHandler INSTANCE = new RSAKeyValueHandler();

  private RSAKeyValueHandler() {
  }

  public static RSAKeyValueHandler getInstance() {
    return INSTANCE;
  }

  public Object startElement(GlobalContext context, Object parentState, CharArrayReference namespace, QName qname, SchemaComponent component, 
                           Attributes attributes, boolean isEmpty) throws TLException {
    RSAPublicKey pk = new RSAPublicKey();
    ((XMLSignature)parentState).setPublicKey(pk);
    return pk;
  }

  /**
   * create runs here rather than in startElement, so anything set on the key while the element's
   * content was handled is already in place.
   */
  public void endElement(GlobalContext context, Object parentState, Object elementState) throws TLException {
    RSAPublicKey pk = (RSAPublicKey)elementState;
    pk.create();
  }
}
