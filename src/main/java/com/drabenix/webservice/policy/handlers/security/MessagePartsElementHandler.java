/*
 * Builds a MessageParts object from a MessageParts element's Dialect and Signer attributes and
 * adds it to the current security assertion. startElement creates and attaches the object and
 * returns it. text then receives that object and stores the element's content as its parts, and
 * endElement does nothing further.
 */
package com.drabenix.webservice.policy.handlers.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.policy.security.AbstractSecurityAssertion;
import com.drabenix.webservice.policy.security.MessageParts;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Handles the MessageParts element inside a SOAP-SP assertion.
 */
public class MessagePartsElementHandler extends AbstractElementHandler {

  private static final MessagePartsElementHandler HANDLER_INSTANCE = new MessagePartsElementHandler();

  /**
   * prevents this class from being instantiated.
   */
  private MessagePartsElementHandler()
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

    //the Dialect and Signer attributes are looked up without a namespace
    QName dialectQName = new QName(null, "Dialect");
    // Signer, like Dialect, is matched only when it carries no namespace.
    QName signerQName = new QName(null, "Signer");

    // Either attribute may be null when absent; both values are handed to MessageParts as they
    // are.
    CharArrayReference dialect = attrs.getValueSafe(dialectQName);
    CharArrayReference signer = attrs.getValueSafe(signerQName);

    // The current object must be an AbstractSecurityAssertion, otherwise the cast below throws
    // ClassCastException.
    MessageParts mp = new MessageParts(dialect,signer);

    ((AbstractSecurityAssertion)currentObject).addMessageParts(mp);

    // Returning the new object makes it current, so text receives this MessageParts and not the
    // enclosing assertion.
    return mp;

  }

  /**
   * The current object here is the MessageParts from startElement, and the text becomes its parts.
   * The streaming flag is not consulted.
   */
  public void text(GlobalContext globalContext, Object currentObject, CharArrayReference text,
                    boolean streaming) throws TLException
  {
    ((MessageParts)currentObject).setParts(text);
  }

  /**
   * Nothing is left to finish, because the object was attached to its assertion in startElement.
   */
  public void endElement(GlobalContext globalContext, Object ownerObject, Object poppedObject)
          throws TLException
  {
    //do nothing here
  }



}
