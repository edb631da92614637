package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.PolicyAlternativeHelper;
import com.drabenix.webservice.policy.WSPolicyAlternative;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.webservice.policy.security.IntegrityAssertion;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class handles the Integrity element in a SOAP-SP assertion in policy content
 */
public class IntegrityElementHandler extends AbstractElementHandler {

  private final static IntegrityElementHandler HANDLER_INSTANCE = new IntegrityElementHandler();

  /**
   * Private constructor, only one instance is created in this class
   */
  private IntegrityElementHandler()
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

  //end element and text methods because this element is not
  //open ended

  public void text(GlobalContext globalContext, Object currentObject, CharArrayReference text,
                    boolean streaming) throws TLException
  {
    //nothing to do here, because the text is not important, its just a reference
    //to the key that must be used
  }

  public void endElement(GlobalContext globalContext, Object ownerObject, Object poppedObject)
          throws TLException
  {
    //nothing to do
  }

  /**
   * Adds an Integrity assertion to the enclosing policy alternative and returns it as the new
   * current object.
   */
  public Object startElement(GlobalContext globalContext, Object currentObject,
                              CharArrayReference prefix, QName name, SchemaComponent schemaInfo,
                                      Attributes attrs, boolean empty) throws TLException
  {

    WSPolicyAlternative parentAlt = PolicyAlternativeHelper.getParentAlternative(currentObject);
    CharArrayReference usage = attrs.getValueSafe(WSPolicyAssertion.USAGE);
    CharArrayReference preference = attrs.getValueSafe(WSPolicyAssertion.PREFERENCE);

    // Preference defaults to 0 when absent. Non-numeric text such as "x" throws
    // NumberFormatException, while "3" gives 3.
    int pref = 0;

    if (preference != null) {
      pref  = Integer.parseInt(preference.toString());
    }

    // Usage may be absent and is stored exactly as read, with no default substituted.
    IntegrityAssertion integ = new IntegrityAssertion(usage, pref);
    parentAlt.addAssertion(integ);
    return integ;

  }

}
