/*
 * Copies a UsePassword element's Usage and Type attributes onto the current user name token claims
 * and returns those claims unchanged. Only attributes are read; this class defines no text method.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.webservice.policy.security.UserNameTokenClaims;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the UsePassword element  for a SOAP-SP assertion
 */
public class UsePasswordElementHandler extends AbstractElementHandler {

  private final static UsePasswordElementHandler HANDLER_INSTANCE = new UsePasswordElementHandler();

  /**
   * Default Constructor, empty
   */
  private UsePasswordElementHandler()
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

    // The parent must be a UserNameTokenClaims, not just any claims object, otherwise the cast
    // throws ClassCastException.
    UserNameTokenClaims claims = (UserNameTokenClaims)parentObject;
    // Usage is qualified with the policy namespace WSP_URI. A Usage attribute without that
    // namespace does not match.
    QName qNameUsage = new QName(WSPolicyAssertion.WSP_URI, new CharString("Usage"));
		// Type, unlike Usage, is looked up with no namespace.
		QName qNameType = new QName(null, "Type");

		CharArrayReference usageAttr = attrs.getValueSafe(qNameUsage);
		CharArrayReference typeAttr = attrs.getValueSafe(qNameType);

    // Both values are stored as read and may be null when absent; no default usage is applied.
    claims.setPasswordUsage(usageAttr);
    claims.setPasswordType(typeAttr);

    // Returning the claims keeps them current for anything nested in UsePassword.
    return claims;
  }

}
