package com.drabenix.webservice.wscoor.activation;

import com.drabenix.error.TLException;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * CoordinationContextCreator is used to create a new <code>CoordinationContext</code>
 * for a given <code>CreateCoordinationContext</code> object sent by the client.
 */
public interface CoordinationContextCreator
{
  /**
   * Creates the Coordination Context object for a given Coordination Type.
   * @param p_createCoordContext the request object sent by the client.
   * @param p_globalContext this parameter is used to read the metadata about the client call.
   * @return a coordination context object acceptable to the client.
   * @exception TLException will be thrown if something goes wrong while creating the context.
   */
  public CoordinationContext create(CreateCoordinationContextType p_createCoordContext, GlobalContext p_globalContext)
    throws TLException;
}
