package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.security.AbstractSecurityAssertion;
import com.drabenix.webservice.policy.security.SecurityAssertionAlgorithm;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class handles the "Algorithm" element from the SOAP-SP schema. When this element is found in a
 * SOAP-SP assertion, a new instance of SecurityAssertionAlgorithm is created
 * using the values from the attributes for the Algorithm element (ie: URI and Type). This instance is
 * then added to its SecurityAssertion parent, and returned. This object becomes the current object
 * at this point, so if any other data is contained within this element, it would go into this newly
 * created object.
 */
public class AlgorithmElementHandler extends AbstractElementHandler {

  /**
   * The one shared instance is handed out by getInstance(). The handler holds no fields, so every
   * parse can reuse it.
   */
  private final static AlgorithmElementHandler HANDLER_INSTANCE = new AlgorithmElementHandler();

  /**
   * Empty constructor
   */
  private AlgorithmElementHandler()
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

  /**
   * Builds an algorithm entry from the Type and URI attributes and attaches it to the enclosing
   * security assertion. The parent must be an AbstractSecurityAssertion, or the cast throws
   * ClassCastException. The new entry is returned so nested content lands on it.
   */
  public Object startElement(GlobalContext globalContext, Object currentObject,
                              CharArrayReference prefix, QName name, SchemaComponent schemaInfo,
                                      Attributes attrs, boolean empty) throws TLException
  {

    CharArrayReference type =  attrs.getValueSafe(SecurityAssertionAlgorithm.ALGORITHM_TYPE);
    CharArrayReference URI = attrs.getValueSafe(SecurityAssertionAlgorithm.ALGORITHM_URI);

    // Either attribute may be absent, and the value is then passed through exactly as getValueSafe
    // returned it.
    SecurityAssertionAlgorithm sa = new SecurityAssertionAlgorithm(type, URI);

    ((AbstractSecurityAssertion)currentObject).addAssertionAlgorithm(sa);
    return sa;


  }

}
