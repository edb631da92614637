/*
 * Joins the request that carries a coordination context header to its atomic transaction once the
 * header is parsed. handleContextHeader stores the context and builds an Xid from it. It then
 * either keeps an existing local transaction active or registers a durable two-phase participant,
 * locally or through a registration request to a remote coordinator. Any TLException on this path
 * becomes a SOAP header fault on the response and is then rethrown.
 */
package com.drabenix.webservice.wsat.handlers.contextheader;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.WsatParticipantRegistrationFailedException;
import com.drabenix.server.workunit.UtilXid;
import com.drabenix.util.Strings;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.message.ResponseHandler;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.message.SoapFaultWriterFactory;
import com.drabenix.webservice.message.SoapResponseMessage;
import com.drabenix.webservice.wsat.coordination.ATCoordinationFactory;
import com.drabenix.webservice.wsat.handlers.registration.RegistrationRequestHandler;
import com.drabenix.webservice.wsat.participant.Durable2PCParticipant;
import com.drabenix.webservice.wsat.participant.ParticipantFactory;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.RegisterResponseType;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;

import javax.transaction.xa.XAException;
import javax.transaction.xa.Xid;

public class TransactionRequestHandler extends CoordinationContextHeaderHandler {

	private static final TransactionRequestHandler HANDLER_INSTANCE = new TransactionRequestHandler();
	private static final String LOCAL_HOST = "localhost";

	private TransactionRequestHandler() {

	}

	public static ElementHandler getInstance() {
		return HANDLER_INSTANCE;
	}

	@SuppressWarnings("unchecked")
	@Override
	final protected void handleContextHeader(GlobalContext gc, CoordinationContext _context) throws TLException {

		try {
			gc.set("coordination_context", _context);

			UtilXid xid = new UtilXid(_context.getXid());

			// An identifier that contains the local-request type marker gets no new participant.
			// Instead, its coordinator is asked to keep the transaction identified by xid active.
			if (Strings.indexOf(_context.getIdentifier().getTypedValue(),
				CoordinationConstants.TWO_PC_LOCAL_TRANSACTION_REQUEST_TYPE) == -1) {
				registerAsParticipant(_context, gc, xid);
			} else {
				ATCoordinationFactory.getInstance()
					.getCoordinator(_context.getIdentifier().getTypedValue()).keepActiveTransaction(xid);
			}

		} catch (TLException e) {
			SoapFault fault = new SoapFault(e);
			// The cast requires the GlobalContext to be the SOAPRequest itself, and the fault uses
			// the same SOAP version as that request.
			String soapVersion = ((SOAPRequest) gc).getSOAPVersion().toString();
			fault.setSoapVersion(soapVersion);
			fault.setIsHeaderFault(true);

			OutputSequence out = (OutputSequence) gc.get("output");
			ResponseHandler handler = SoapFaultWriterFactory.getSoapFaultWriter(fault);

			SoapResponseMessage srm = (SoapResponseMessage) gc.get("response");
			// A response message is created only when none was stored yet. On an existing
			// response, the fault writer is added after any handlers it already has.
			if (srm == null) {
				srm = new SoapResponseMessage();
				srm.setSoapVersion(soapVersion);
				gc.set("response", srm);
			}
			srm.setOutputSequence(out);
			srm.addHandler(handler);

			throw e;
		}
	}

	private void registerAsParticipant(CoordinationContext _context, GlobalContext gc, Xid xid) throws TLException {
		String ipAddress = (String) gc.get("server-ip");
		XSBase64Binary xid2 = _context.getXid();
		assert xid2 != null : "xid is null";
		try {

			if (isLocallyCoordinatedContext(_context, ipAddress)) {
				// For a local coordinator, the participant is created with no registration
				// response and enlisted directly with the coordinator found by the context
				// identifier.
				Durable2PCParticipant participant = ParticipantFactory.getInstance().createDurable2PCParticipant(
					xid, null);
				ATCoordinationFactory.getInstance().getCoordinator(_context.getIdentifier().getTypedValue())
					.enListDurable2PCParticipant(participant);
			} else { // registering to an external source...
				String registration_response_url = (String) gc.get("registration-response-url");
				String participant_url = (String) gc.get("participant-url");

				RegistrationRequestHandler regHandler = new RegistrationRequestHandler();
				RegisterResponseType register = regHandler.register(_context, registration_response_url,
					participant_url);

				// For a remote coordinator, the participant is built from the coordinator's
				// register response and is not enlisted with any local coordinator here.
				ParticipantFactory.getInstance().createDurable2PCParticipant(xid, register);
			}
		} catch (XAException e) {
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
				LogHandler.logException(e);
			}
			// The failure carries the context's xid text, or an empty string if the xid is null,
			// and keeps the XAException as its cause. Because it is a TLException,
			// handleContextHeader turns it into a header fault.
			TLException ex = new WsatParticipantRegistrationFailedException(xid2 != null ? xid2.toString() : "");
			ex.initCause(e);
			throw ex;
		}
	}

	private boolean isLocallyCoordinatedContext(CoordinationContext _context, String ipAddress) {

		String uri = _context.getIdentifier().getTypedValue().asString();
		boolean locallyCoordinated = false;

		// Both tests are substring matches. With server-ip set to S, an identifier that contains S
		// anywhere, or contains localhost anywhere, counts as locally coordinated.
		int cntr = uri.indexOf(LOCAL_HOST);
		if (cntr >= 0) {
			locallyCoordinated = true;
		} else {
			cntr = uri.indexOf(ipAddress);
			if (cntr >= 0) {
				locallyCoordinated = true;
			}
		}
		return locallyCoordinated;
	}
}
