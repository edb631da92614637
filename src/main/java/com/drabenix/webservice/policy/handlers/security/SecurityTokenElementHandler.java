/*
 * Creates a SecurityTokenAssertion for a SecurityToken element and places it by context. Inside a
 * security assertion it becomes that assertion's token; otherwise it is added to the enclosing
 * policy alternative as an assertion of its own. Usage defaults to required and preference to 0.
 * The returned assertion is current for children such as TokenType, TokenIssuer and Claims, whose
 * handlers cast it back to SecurityTokenAssertion.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.PolicyAlternativeHelper;
import com.drabenix.webservice.policy.WSPolicyAlternative;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.webservice.policy.security.AbstractSecurityAssertion;
import com.drabenix.webservice.policy.security.SecurityTokenAssertion;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This handler is in charge of handling the SecurityToken element in a SOAP-SP assertion.
 */
public class SecurityTokenElementHandler extends AbstractElementHandler {

  private final static SecurityTokenElementHandler HANDLER_INSTANCE = new SecurityTokenElementHandler();

  /**
   * Nothing to do in constructor
   */
  private SecurityTokenElementHandler()
  {
    //nothing to do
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

    // Either attribute may be absent, so both are checked for null below.
    CharArrayReference usage = attrs.getValueSafe(WSPolicyAssertion.USAGE);
    CharArrayReference preference = attrs.getValueSafe(WSPolicyAssertion.PREFERENCE);

    // A missing Usage is treated as required. The Confidentiality and Visibility handlers instead
    // pass a null usage through.
    if (usage == null) {
      usage = WSPolicyAssertion.USAGE_REQUIRED;
    }

    int pref = 0;

    // Preference is parsed as a decimal int, so "10" gives 10. Non-numeric text throws
    // NumberFormatException.
    if (preference != null) {
      pref  = Integer.parseInt(preference.toString());
    }

    SecurityTokenAssertion sta = new SecurityTokenAssertion(usage, pref);

    // When a security assertion is current, the token is stored on it through setSecurityToken. It
    // is not also added to an alternative.
    if(currentObject instanceof AbstractSecurityAssertion) {
      ((AbstractSecurityAssertion)currentObject).setSecurityToken(sta);
    }
    else {
      // In the standalone case the token becomes a top-level assertion in the alternative found
      // from the current object.
      WSPolicyAlternative parentAlt = PolicyAlternativeHelper.getParentAlternative(currentObject);
      parentAlt.addAssertion(sta);
    }

    return sta;
  }


}
