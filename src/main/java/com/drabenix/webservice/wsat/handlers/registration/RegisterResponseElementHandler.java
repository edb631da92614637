/*
 * Turns a registration response element into a RegisterResponseType and hands it to the thread
 * that sent the matching registration request. startElement builds the object with the element's
 * attributes, prefix and qualified name. endElement runs once the element and its children, such
 * as the coordinator protocol service, are complete. It looks up the waiting callback in
 * RegistrationRequesterCallBackCache by message id and passes the response to it, which wakes the
 * sender blocked in RegistrationRequestHandler.register.
 */
package com.drabenix.webservice.wsat.handlers.registration;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.AttributedURI;
import com.drabenix.webservice.wscoor.dataobjects.RegisterResponseType;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class RegisterResponseElementHandler extends AbstractElementHandler
{
  private int m_type = 0;

  private static final RegisterResponseElementHandler HANDLER_INSTANCE
    = new RegisterResponseElementHandler();
  protected RegisterResponseElementHandler()
  {
  }
  /**
   * Reports m_type, which starts at 0 and is not reassigned in this class.
   */
  @Override
  public int getHandlerType()
  {
      return m_type;
  }

  public static ElementHandler getInstance()
  {
    return HANDLER_INSTANCE;
  }
  /**
   * Returns false for this element, whose startElement stores the whole Attributes object on the
   * response.
   */
  @Override
  public boolean isAttributeStreamingAllowed()
  {
    return false;
  }

  public Object startElement(GlobalContext g,
                             Object namespaceContext,
                             CharArrayReference namespacePrefix,
                             QName name,
                             SchemaComponent schemaType,
                             Attributes a,
                             boolean isInclusionAllowed)
    throws TLException
  {
    RegisterResponseType registerResponse = new RegisterResponseType();
    registerResponse.setAttributes(a);
    registerResponse.setPrefix(namespacePrefix);
    registerResponse.setQName(name);
    return registerResponse;
  }

  public void endElement(GlobalContext g, Object parentHandler, Object childHandler)
    throws TLException
  {
    // The message id must have been put into the global context under "MESSAGE_ID" (by the
    // wsa:MessageID header) before this element ends; the lookup depends on it.
    AttributedURI messageId = (AttributedURI)g.get("MESSAGE_ID");
    assert (messageId != null) : "message id is null";
    RegisterResponseType response = (RegisterResponseType)childHandler;
    // A callback must also be registered under this id, as register() does before sending;
    // otherwise getRegisteredCallBack returns null and the next call cannot complete.
    RegistrationRequesterCallback callBack
      = RegistrationRequesterCallBackCache.getInstance().getRegisteredCallBack(messageId);
    callBack.setRegistrationResponse(response);
  }
}
