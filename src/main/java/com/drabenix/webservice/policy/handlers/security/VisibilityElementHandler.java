/*
 * Turns a Visibility element into a VisibilityAssertion and adds it to the policy alternative that
 * encloses the current object. The Usage and Preference attributes are read first. The new
 * assertion is returned so that nested elements are attached to it.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.PolicyAlternativeHelper;
import com.drabenix.webservice.policy.WSPolicyAlternative;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.webservice.policy.security.VisibilityAssertion;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class handles the Visibility element in a SOAP-SP assertion in policy content
 */
public class VisibilityElementHandler extends AbstractElementHandler {

  /**
   * The handler keeps no per-element state, so one shared instance serves every Visibility
   * element.
   */
  private final static VisibilityElementHandler HANDLER_INSTANCE = new VisibilityElementHandler();

  /**
   * Private constructor, only one instance is created in this class
   */
  private VisibilityElementHandler()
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

    // The alternative is found from the current object through PolicyAlternativeHelper, not
    // assumed to be the current object.
    WSPolicyAlternative parentAlt = PolicyAlternativeHelper.getParentAlternative(currentObject);
    CharArrayReference usage = attrs.getValueSafe(WSPolicyAssertion.USAGE);
    CharArrayReference preference = attrs.getValueSafe(WSPolicyAssertion.PREFERENCE);

    int pref = 0;

    // Without a Preference attribute pref stays 0. With one it is parsed as a decimal int, so "3"
    // gives 3, and non-numeric text throws NumberFormatException.
    if (preference != null) {
      pref  = Integer.parseInt(preference.toString());
    }

    // Usage may be null here; unlike the SecurityToken handler, no required default is applied.
    VisibilityAssertion visib = new VisibilityAssertion(usage, pref);
    // The assertion is recorded in the alternative before it is returned as the new current
    // object.
    parentAlt.addAssertion(visib);
    return visib;

  }

}
