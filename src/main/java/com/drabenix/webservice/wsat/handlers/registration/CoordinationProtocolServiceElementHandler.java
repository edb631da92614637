/*
 * Builds the endpoint reference for a coordinator protocol service element while a registration
 * response is being parsed, then attaches it to that response. One shared instance keeps no state,
 * so it serves every parse. startElement creates an EndPointReferenceType holding the element's
 * prefix and qualified name and returns it as this element's object. endElement expects that
 * object as childHandler and the enclosing element's RegisterResponseType as parentHandler.
 */
package com.drabenix.webservice.wsat.handlers.registration;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.webservice.wscoor.dataobjects.RegisterResponseType;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class CoordinationProtocolServiceElementHandler extends AbstractElementHandler
{

  private static final CoordinationProtocolServiceElementHandler HANDLER_INSTANCE
    = new CoordinationProtocolServiceElementHandler();
  private CoordinationProtocolServiceElementHandler()
  {

  }
  public static ElementHandler getInstance()
  {
    return HANDLER_INSTANCE;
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
    EndPointReferenceType coordinationProtocolService = new EndPointReferenceType();
    coordinationProtocolService.setPrefix(namespacePrefix);
    coordinationProtocolService.setQName(name);
    return coordinationProtocolService;
  }

  /**
   * The enclosing element's object must be the RegisterResponseType built by
   * RegisterResponseElementHandler; any other parent fails the cast with a ClassCastException.
   */
  public void endElement(GlobalContext g, Object parentHandler, Object childHandler)
    throws TLException
  {
    ((RegisterResponseType)parentHandler).setCoordinatorProtocolService((EndPointReferenceType)childHandler);
  }

}
