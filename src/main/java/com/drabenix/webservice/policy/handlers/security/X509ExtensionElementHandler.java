/*
 * Stores an X509Extension element's data on the current X509 token claims. The Critical, OID and
 * MatchType attributes are copied at start, and the element's text becomes the extension value.
 * The claims object is returned unchanged so that text reaches the same object.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.security.X509TokenClaims;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the X509Extension element
 */
public class X509ExtensionElementHandler extends AbstractElementHandler {

  /**
   * One instance serves every X509Extension element, since the handler holds no state.
   */
  private final static X509ExtensionElementHandler HANDLER_INSTANCE = new X509ExtensionElementHandler();

  /**
   * Empty Constructor
   */
  private X509ExtensionElementHandler()
  {
    //do nothing
  }

  public static ElementHandler getInstance()
  {
    return HANDLER_INSTANCE;
  }

  public boolean isAttributeStreamingAllowed()
  {
    return false;
  }

  public Object startElement(GlobalContext globalContext, Object currentObject,
                              CharArrayReference prefix, QName name, SchemaComponent schemaInfo,
                                      Attributes attrs, boolean empty) throws TLException
  {

    // The parent must be X509TokenClaims, otherwise this cast throws ClassCastException.
    X509TokenClaims claims = (X509TokenClaims)currentObject;

    // All three attribute names are matched only without a namespace.
    QName critQName = new QName(null, "Critical");
    QName oidQName = new QName(null, "OID");
    QName mtQName = new QName(null,"MatchType");

    CharArrayReference critical = attrs.getValueSafe(critQName);
    CharArrayReference oid = attrs.getValueSafe(oidQName);
    CharArrayReference mt = attrs.getValueSafe(mtQName);

    // Each value is stored as read, including null for an absent attribute. Nothing checks that
    // OID is present or that Critical holds a boolean.
    claims.setX509ExtensionCritical(critical);
    claims.setX509ExtensionOID(oid);
    claims.setX509ExtensionMatchType(mt);


    // Returning the claims rather than a new object keeps them current for text.
    return claims;

  }

  /**
   * The current object is the claims returned by startElement.
   */
  public void text(GlobalContext globalContext, Object currentObject, CharArrayReference text, boolean streaming)
  throws TLException
  {

    X509TokenClaims claims = (X509TokenClaims)currentObject;
    // The text is stored as the extension value; the streaming flag is ignored.
    claims.setX509Extension(text);

  }

}
