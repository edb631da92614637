/*
 * Fills in the subject fields of the current TokenClaims for a SubjectName element. The MatchType
 * attribute is stored at start, and the element's text becomes the subject name. No new object is
 * made; the same claims object is returned so that the text reaches it.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.security.TokenClaims;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the SubjectName element in a SOAP-SP policy assertion
 */
public class SubjectNameElementHandler extends AbstractElementHandler {

  private final static SubjectNameElementHandler HANDLER_INSTANCE = new SubjectNameElementHandler();

  /**
   * Default Constructor, does nothing
   */
  private SubjectNameElementHandler()
  {
    //empty constructor
  }

  public static ElementHandler getInstance()
  {
    return HANDLER_INSTANCE;
  }

  public boolean isAttributeStreamingAllowed()
  {
    return false;
  }


  public Object startElement(GlobalContext globalContext, Object parentObject,
                              CharArrayReference prefix, QName name, SchemaComponent schemaInfo,
                                      Attributes attrs, boolean empty) throws TLException
  {   
  	// The parent must be a TokenClaims, as returned by the Claims handler, otherwise this cast
  	// throws ClassCastException.
  	TokenClaims claims = (TokenClaims)parentObject;
  	// MatchType is looked up with no namespace.
  	QName matchTypeQName = new QName(null,"MatchType");
    CharArrayReference matchType = attrs.getValueSafe(matchTypeQName);
    // The value is stored even when the attribute is absent, in which case it may be null.
    claims.setSubjectMatchType(matchType);

    // Returning the parent keeps the claims current, so text below receives the same object.
    return claims;
  }

  /**
   * The current object is the claims returned by startElement, and its subject name is set from
   * the text. The streaming flag is ignored.
   */
  public void text(GlobalContext globalContext, Object currentObject, CharArrayReference text,
                    boolean streaming) throws TLException
  {
    ((TokenClaims)currentObject).setSubjectName(text);
  }

}
