/*
 * Registers a participant with a transaction coordinator by sending a registration request and
 * blocking until the reply arrives. register has prepareSoapResponseMessage build the message,
 * which also stores a fresh message id in m_messageId. It then registers a callback under that id
 * in the shared RegistrationRequesterCallBackCache, sends the message over HTTP and waits on the
 * callback until RegisterResponseElementHandler delivers the parsed reply. The callback is removed
 * in every outcome, and its state decides whether a response, a fault exception or a generic error
 * comes back.
 */
package com.drabenix.webservice.wsat.handlers.registration;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.WsatParticipantRegistrationFailedException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.message.HttpSoapMessageSender;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.message.SoapResponseMessage;
import com.drabenix.webservice.wsad.dataobjects.AttributedURI;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.webservice.wsad.dataobjects.ReferencePropertiesType;
import com.drabenix.webservice.wsad.handlers.WSADSoapHeaderWriter;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.RegisterResponseType;
import com.drabenix.webservice.wscoor.dataobjects.RegisterType;

import java.rmi.server.UID;

public class RegistrationRequestHandler
{

  /**
   * Holds the id of the most recently prepared message; register uses it as the cache key both to
   * add and to remove the callback, so an instance holds only one request's id at a time.
   */
  private AttributedURI m_messageId;
  /**
   * Built for each message and used as both the ReplyTo and FaultTo endpoint.
   */
  private EndPointReferenceType m_replyTo;

  public RegistrationRequestHandler()
  {

  }

  /**
   * The second argument becomes the request's ReplyTo and FaultTo address, and the third becomes
   * the participant endpoint address in the Register body; the coordination context supplies the
   * registration service endpoint and the xid.
   */
  public RegisterResponseType register(CoordinationContext coordinationContext,
                                       String registrationRequestAddress,
                                       String participantAddress)
    throws TLException
  {
    // Declared outside the try so the result checks after finally can read it; those checks run
    // only when the try finished without throwing.
    RegistrationRequesterCallback callBack = null;
    try
    {
      EndPointReferenceType registrationService = coordinationContext.getRegistrationService();
      SoapResponseMessage registrationRequest = prepareSoapResponseMessage(registrationService,
                                                                           registrationRequestAddress,
                                                                           participantAddress,
                                                                           coordinationContext.getXid()
      );

      // m_messageId is only set by prepareSoapResponseMessage above, so that call must stay first.
      // The callback is registered before the send, so a reply handled at once finds it.
      callBack = RegistrationRequesterCallBackCache.getInstance().
        registerRegistrationCallBack(m_messageId);
      HttpSoapMessageSender sender = new HttpSoapMessageSender();
      sender.sendSoapMessage(registrationRequest, registrationService);

      // Waits with no time limit, because waitUntilResponseIsReceived() passes 0, so the method
      // continues only once the callback is told of a response or a failure.
      callBack.waitUntilResponseIsReceived();
    }
    catch(TLException error)
    {
      // Any TLException from building, sending or waiting is logged when error logging is on, then
      // rethrown as a registration failure naming the xid's string form, with the original as its
      // cause.
      if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
      {
        LogHandler.logException(error);
      }
      WsatParticipantRegistrationFailedException wsatError
        = new WsatParticipantRegistrationFailedException((coordinationContext.getXid() != null)
                                                         ? coordinationContext.getXid().asString(): "");
      wsatError.initCause(error);
      throw wsatError;
    }
    finally
    {
      // Runs on success and failure alike, so the shared cache keeps no callbacks of finished
      // requests.
      RegistrationRequesterCallBackCache.getInstance().removeCallBack(m_messageId);
    }
    // A fault recorded on the callback wins over a response; with neither set, the wait ended
    // without a reply and a receiver fault is thrown.
    SoapFault fault = callBack.getSoapFault();
    if (fault != null)
    {
      throw new WsatParticipantRegistrationFailedException(fault);
    }
    else if (callBack.isResponseReceived())
    {
      return callBack.getRegistrationResponse();
    }
    throw new TLException(new SoapFault("call back has not received the response",
                                        MessageConstants.FAULT_CODE_RECEIVER));
  }

  /**
   * Builds the WS-Addressing headers in a WSADSoapHeaderWriter and the Register body in a
   * RegisterTypeResponseHandler, and adds both to a SoapResponseMessage, headers first.
   */
  private SoapResponseMessage prepareSoapResponseMessage(EndPointReferenceType registrationService,
                                                         String coordinatorProtocolServiceAddress,
                                                         String participantProtocolServiceAddress,
                                                         CharArrayReference xid)
  {
    WSADSoapHeaderWriter wsadHeaderWriter = new WSADSoapHeaderWriter();

    m_replyTo = new EndPointReferenceType();
    m_replyTo.setPrefix(MessageConstants.PREFIX_WSAD);
    m_replyTo.setQName(CoordinationConstants.QNAME_REPLY_TO);
    AttributedURI replyToAddress = new AttributedURI();
    replyToAddress.setPrefix(MessageConstants.PREFIX_WSAD);
    replyToAddress.setQName(CoordinationConstants.QNAME_ADDRESS);
    replyToAddress.attach(coordinatorProtocolServiceAddress);
    m_replyTo.setAddress(replyToAddress);
    wsadHeaderWriter.setReplyTo(m_replyTo);

    m_messageId = new AttributedURI();
    m_messageId.setPrefix(MessageConstants.PREFIX_WSAD);
    m_messageId.setQName(CoordinationConstants.QNAME_MESSAGE_ID);
    // java.rmi.server.UID gives an identifier unique on the host that creates it, so each request
    // gets its own message id and cache key.
    m_messageId.attach(new UID().toString());
    wsadHeaderWriter.setMessageId(m_messageId);

    AttributedURI action = new AttributedURI();
    String actionString = "registration-request";

    action.attach(actionString);
    action.setQName(CoordinationConstants.QNAME_ACTION);
    wsadHeaderWriter.setAction(action);

    wsadHeaderWriter.setFaultTo(m_replyTo);

    AttributedURI toAddress = new AttributedURI();
    // The To header repeats the registration service's address; its reference parameters and
    // properties are copied into the headers next.
    toAddress.attach(registrationService.getAddress().getTypedValue());
    toAddress.setQName(CoordinationConstants.QNAME_TO);
    wsadHeaderWriter.setTo(toAddress);

    wsadHeaderWriter.setReferenceParameters(registrationService.getReferenceParameters());
    wsadHeaderWriter.setReferenceProperties(registrationService.getReferenceProperties());

    RegisterType registerType = new RegisterType();
    registerType.setProtocolIdentifier(CoordinationConstants.DURABLE_2PC_PROTOCOL_IDENTIFIER);

    EndPointReferenceType participantProtocolService = new EndPointReferenceType();
    participantProtocolService.setPrefix(MessageConstants.PREFIX_WSCOOR);
    participantProtocolService.setQName(new QName(MessageConstants.NAMESPACE_WSCOOR, new CharString("ParticipantProtocolService")));
    AttributedURI EPRAddress = new AttributedURI();
    EPRAddress.setPrefix(MessageConstants.PREFIX_WSAD);
    EPRAddress.setQName(CoordinationConstants.QNAME_ADDRESS);
    EPRAddress.attach(participantProtocolServiceAddress);
    participantProtocolService.setAddress(EPRAddress);

    // The xid is added as a reference property element of the participant endpoint reference sent
    // in the Register body.
    ReferencePropertiesType referenceProperties = new ReferencePropertiesType();
    AnyElement any = new AnyElement();
    any.setQName(CoordinationConstants.QNAME_XID);
    any.setValue(xid);
    referenceProperties.addAnyElement(any);
    participantProtocolService.setReferenceProperties(referenceProperties);
    registerType.setParticipantProtocolService(participantProtocolService);

    RegisterTypeResponseHandler responseHandler = new RegisterTypeResponseHandler();
    responseHandler.setRegisterType(registerType);

    SoapResponseMessage response = new SoapResponseMessage();
    response.addHandler(wsadHeaderWriter);
    response.addHandler(responseHandler);
    return response;
  }
}
