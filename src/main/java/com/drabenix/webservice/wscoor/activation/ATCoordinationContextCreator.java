package com.drabenix.webservice.wscoor.activation;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.WsatContextCreatorException;
import com.drabenix.error.webservice.WsatInvalidProtocolException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.wsad.dataobjects.AttributedURI;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.webservice.wscoor.dataobjects.Identifier;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;

import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;
import javax.transaction.xa.Xid;

/**
 * All Atomic Transaction specific implementation of CoordinationContext creator
 * should implement me.
 */
public abstract class ATCoordinationContextCreator
  implements CoordinationContextCreator
{

  /**
   * Creates the Coordination Context object for an atomic transaction.
   * @param p_createCoordinationContext - The request object sent by the client.
   * @param p_globalContext this parameter is used to read the metadata about the
   *        client call.
   * @return a coordination context object for the atomic transaction.
   * @exception TLException throws WsatInvalidProtocolException if the
   *            Coordination type from the client is not atomic transactions, and
   *            WsatContextCreatorException if the transaction could not be begun
   *            or the context could not be created.
   */
  public final CoordinationContext create(CreateCoordinationContextType p_createCoordinationContext,
      GlobalContext p_globalContext)
    throws TLException
  {
    // Only the WS-AT 2004/10 coordination type is accepted; the case of the URI is ignored.
    if(!Strings.equalsIgnoreCase(p_createCoordinationContext.getCoordinationType(),
      "http://schemas.xmlsoap.org/ws/2004/10/wsat"))
    {
      // A null coordination type has no value to report here, so this throw path expects it to be
      // set.
      throw new WsatInvalidProtocolException(
        p_createCoordinationContext.getCoordinationType().getTypedValue().asString());
    }
    Xid xid;
    XSBase64Binary globalTransactionId;
    try
    {
      // Starting the transaction comes first; if it throws, no context is built.
      xid = beginTransaction(p_createCoordinationContext);
      // The global transaction id bytes are Base64-encoded and used as the context Xid, as the
      // identifier key and in the registration service details.
      globalTransactionId = new XSBase64Binary(xid.getGlobalTransactionId());

      CoordinationContext coordinationContext = new CoordinationContext();
      Attributes attributes = new Attributes();
      // Declares the WS-Coordination namespace on the context element so its child elements can
      // use that prefix.
      attributes.addNamespace(MessageConstants.PREFIX_WSCOOR, MessageConstants.NAMESPACE_WSCOOR, 0);
      coordinationContext.setAnyAttributes(attributes);
      coordinationContext.setCoordinationType(p_createCoordinationContext.getCoordinationType());
      coordinationContext.setXid(globalTransactionId);
      // The server-ip entry of the global context becomes part of the identifier and the
      // registration address. If it is missing, null is passed on.
      coordinationContext.setIdentifier(getIdentifier(globalTransactionId, (String)p_globalContext.get("server-ip")));
      coordinationContext.setRegistrationService(getRegistrationServiceDetails(globalTransactionId,(String)p_globalContext.get("server-ip")));
      return coordinationContext;
    }
    catch (TLException tle)
    {
        if(LogHandler.isLoggingEnabled(LogEvent.ERROR))
        {
            LogHandler.logException(tle,"Exception While creating context ");
        }
        WsatContextCreatorException wsatContextCreatorException = new WsatContextCreatorException();
        wsatContextCreatorException.initCause(tle);
        throw wsatContextCreatorException;

    }
    catch(SystemException se)
    {
      if(LogHandler.isLoggingEnabled(LogEvent.ERROR))
      {
         LogHandler.logException(se,"Exception While creating context ");
      }
      WsatContextCreatorException wsatContextCreatorException = new WsatContextCreatorException();
      wsatContextCreatorException.initCause(se);
      throw wsatContextCreatorException;
    }
    catch(NotSupportedException ns)
    {
      if(LogHandler.isLoggingEnabled(LogEvent.ERROR))
      {
         LogHandler.logException(ns,"Exception While creating context ");
      }
      WsatContextCreatorException wsatContextCreatorException = new WsatContextCreatorException();
      wsatContextCreatorException.initCause(ns);
      throw wsatContextCreatorException;
    }
  }


  /**
   * Subclasses should implement this method to create distributed transactions.
   * @param p_createcContext the request object sent by the client.
   * @return global transaction id for the new transaction.
   * @exception SystemException throws this exception if something goes wrong before creating a
   *            new global transaction.
   * @exception NotSupportedException throws this exception if transactions are not supported
   *            by the server.
   */
  public abstract Xid beginTransaction(CreateCoordinationContextType p_createcContext)
    throws com.drabenix.error.TLException,SystemException,NotSupportedException;

  /**
   * Subclasses should implement this method to return the appropriate identifier
   * for this transaction.
   * @param p_xid   the global transaction id for this transaction.
   * @param p_siteIP the site-IP now performing this transaction.
   * @return the identifier for this global transaction.
   */
  public abstract Identifier getIdentifier(XSBase64Binary p_xid, String p_siteIP);

  /**
   * Returns the <code>CoordinationContext</code> registration service object.
   * @return the <code>CoordinationContext</code> registration service object.
   */
  protected EndPointReferenceType getRegistrationServiceDetails(XSBase64Binary p_xid, String p_siteIP)
  {
    EndPointReferenceType endpoint = new EndPointReferenceType();
    endpoint.setQName(CoordinationConstants.QNAME_REGISTRATION_SERVICE);
    endpoint.setPrefix(MessageConstants.PREFIX_WSCOOR);

    AttributedURI uri = new AttributedURI();
    uri.setPrefix(MessageConstants.PREFIX_WSAD);
    uri.setQName(CoordinationConstants.QNAME_ADDRESS);
    uri.attach(getRegistrationURL(p_siteIP));
    endpoint.setAddress(uri);

    return endpoint;
  }
  /* Returns the URL of the Registration service.
   */
  private CharArrayReference getRegistrationURL(String p_siteIP)
  {
    UnsyncStringBuffer buffer = new UnsyncStringBuffer();
    buffer.append(CoordinationConstants.HTTP_BASE_URL);
    buffer.append(p_siteIP);
    buffer.append(CoordinationConstants.TWO_PC_LOCAL_TRANSACTION_REQUEST_TYPE);
    return buffer;
  }
}
