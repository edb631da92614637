/*
 * Records a TokenIssuer element's text as the issuer of the current security token assertion.
 * startElement only checks by cast that the current object is a SecurityTokenAssertion and returns
 * it. text then receives that same assertion and calls setTokenIssuer, and endElement has nothing
 * to do.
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

/**
 * Token Issuer element handler
 */
public class TokenIssuerElementHandler extends AbstractElementHandler {

  /**
   * No per-element state is kept, so one instance serves every TokenIssuer element.
   */
  private final static TokenIssuerElementHandler HANDLER_INSTANCE = new TokenIssuerElementHandler();

  /**
   * Dont want more than one of these floating around
   */
  private TokenIssuerElementHandler()
  {
    //nothing to do here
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
    // The cast checks the parent type early: a TokenIssuer outside a SecurityToken throws
    // ClassCastException here, before any text is read.
    return (SecurityTokenAssertion)currentObject;
  }

  /**
   * Each call passes its text straight to setTokenIssuer; the streaming flag is not consulted.
   */
  public void text(GlobalContext globalContext, Object currentObject, CharArrayReference text,
                    boolean streaming) throws TLException
  {
    ((SecurityTokenAssertion)currentObject).setTokenIssuer(text);

  }

  /**
   * Nothing remains to complete, since the issuer was set on the owning assertion during text.
   */
  public void endElement(GlobalContext globalContext, Object ownerObject, Object poppedObject)
          throws TLException
  {
    //nothing to do here
  }

}
