package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.security.SecurityTokenAssertion;
import com.drabenix.webservice.policy.security.TokenTypeFactory;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class handles the TokenType element. It sets the Token type, with the string
 * representation of the short hand name of the token.
 */
public class TokenTypeElementHandler extends AbstractElementHandler {

  private final static TokenTypeElementHandler HANDLER_INSTANCE = new TokenTypeElementHandler();

  /**
   * Should only be one instance floating around
   */
  private TokenTypeElementHandler()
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

  /**
   * Keeps the token assertion current so text() can set its type. The type must be set before
   * Claims, because claims creation asks the type for its claims object.
   */
  public Object startElement(GlobalContext globalContext, Object currentObject,
                              CharArrayReference prefix, QName name, SchemaComponent schemaInfo,
                                      Attributes attrs, boolean empty) throws TLException
  {
     return (SecurityTokenAssertion)currentObject;
  }

  public void text(GlobalContext globalContext, Object currentObject, CharArrayReference text,
                    boolean streaming) throws TLException
  {

    //need to get the short form of the token. This is after the ':' character
    SecurityTokenAssertion sta = (SecurityTokenAssertion) currentObject;

    // Only the part after the first colon is kept. For example, "wsse:X509v3" has its colon at 4,
    // so the substring 5 to 11 gives "X509v3". Text without a colon has no colon to cut at.
    int indx = text.indexOf(':');
    CharArrayReference shortTokenType
            = text.getSubSequence(indx + 1, text.getLength());

    sta.setTokenType(TokenTypeFactory.getInstance().createTokenType(shortTokenType));


  }

}
