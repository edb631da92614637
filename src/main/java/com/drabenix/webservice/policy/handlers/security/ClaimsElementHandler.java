/*
 * Handles a Claims element inside a security token assertion by asking that assertion's token type
 * to create a claims object and returning it. The returned object becomes current for nested
 * elements; the SubjectName, UsePassword and X509Extension handlers cast it to their claims types.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.security.SecurityTokenAssertion;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class ClaimsElementHandler extends AbstractElementHandler {

  /**
   * One shared instance serves every Claims element, since the handler keeps no per-element state.
   */
  private final static ClaimsElementHandler HANDLER_INSTANCE = new ClaimsElementHandler();

  /**
   * Empty Constructor
   */
  private ClaimsElementHandler()
  {
    // nothing to do here

  }

  public static ElementHandler getInstance()
  {
    return HANDLER_INSTANCE;
  }

  public boolean isAttributeStreamingAllowed()
  {
    return false;
  }

  public Object startElement(GlobalContext globalContext, Object currentObject, CharArrayReference prefix,
                             QName name, SchemaComponent schemaInfo, Attributes attrs, boolean empty) throws TLException
  {
    SecurityTokenAssertion sta = (SecurityTokenAssertion)currentObject;
    // getTokenType depends on the TokenType element's text having already set the type on this
    // assertion.
    return sta.getTokenType().createTokenClaims();
  }

}
