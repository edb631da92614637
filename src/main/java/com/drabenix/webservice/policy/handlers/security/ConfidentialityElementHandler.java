/*
 * Turns a Confidentiality element into a ConfidentialityAssertion and adds it to the policy
 * alternative that encloses the current object. The Usage and Preference attributes are read
 * first. The new assertion is returned so that nested elements are attached to it.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.PolicyAlternativeHelper;
import com.drabenix.webservice.policy.WSPolicyAlternative;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.webservice.policy.security.ConfidentialityAssertion;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class handles the Confidentiality element in a SOAP-SP assertion in policy content
 */
public class ConfidentialityElementHandler extends AbstractElementHandler {

  /**
   * The handler keeps no per-element state, so one instance serves every Confidentiality element.
   */
  private static final ConfidentialityElementHandler HANDLER_INSTANCE = new ConfidentialityElementHandler();

  /**
   * Private constructor so only one instance is created in this class
   */
  private ConfidentialityElementHandler()
  {
    //nothing to do here;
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

    // The alternative is resolved from the current object through PolicyAlternativeHelper, not
    // taken to be the current object itself.
    WSPolicyAlternative parentAlt = PolicyAlternativeHelper.getParentAlternative(currentObject);
    CharArrayReference usage = attrs.getValueSafe(WSPolicyAssertion.USAGE);
    CharArrayReference preference = attrs.getValueSafe(WSPolicyAssertion.PREFERENCE);

    // Preference defaults to 0 when the attribute is absent.
    int pref = 0;

    if (preference != null) {
      // A present value is parsed as a decimal int, so Preference="5" gives 5. Non-numeric text
      // makes Integer.parseInt throw NumberFormatException, not TLException.
      pref  = Integer.parseInt(preference.toString());
    }

    // Usage is passed as read and is null when the attribute is missing. Unlike the SecurityToken
    // handler, no required default is substituted.
    ConfidentialityAssertion conf = new ConfidentialityAssertion(usage, pref);
    // The assertion is added to the alternative before it is returned, so it is recorded even if
    // the element has no nested content.
    parentAlt.addAssertion(conf);
    return conf;

  }

}
