/*
 * Handles WS-AT participant SOAP requests sent to the prepare, commit or rollback paths.
 * initialize loads the participant SOAP schema once into a validation document and parser context,
 * and each doHandle reuses them, so initialize must run before the first request. For each request
 * the path is checked, a RequestContext is built holding the request path, a "response-sent" flag
 * and a UTF-8 output serializer, and the body is streamed through an XMLParser driven by a
 * WSSemTEXCompiler that shares that context. If parsing throws, or the flag is not true
 * afterwards, a SOAP fault is written to the context's output.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidRequestPathException;
import com.drabenix.error.webservice.WsatCoordinationHandlerFailedException;
import com.drabenix.error.webservice.WsatParticipantHandlerFailedException;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.timeout.TimeoutEventListener;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.HttpDebug;
import com.drabenix.webservice.HttpServerOptions;
import com.drabenix.webservice.RequestContext;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.SOAPCompiler;
import com.drabenix.webservice.WSSemTEXCompiler;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.wsat.participant.ParticipantFactory;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xml.parser.ResourceParserContext;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xml.semtex.SemTEXLoader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

/**
 * The handler for <code>ParticipantRequest</code>s.
 *
 *
 */
public class ParticipantRequestHandler extends BaseHandler {

	/**
	 * Resource name that initialize resolves relative to the SOAPCompiler class.
	 */
	private static final String PARTICIPANT_SOAP_SCHEMA = "soap-1.1-participant.xsd";
	/**
	 * Holds "prepare|commit|rollback" and is passed to InvalidRequestPathException so the fault
	 * lists the accepted paths.
	 */
	private static final String VALID_REQUEST_PATH;

	/**
	 * Read once in the constructor; when true, doHandle wraps both the request and response
	 * streams with HttpDebug tracing.
	 */
	private boolean m_isTraceEnabled;
	/**
	 * Built by initialize and handed to every WSSemTEXCompiler; it stays null until initialize has
	 * run.
	 */
	private ValidationDocument  m_validationDocument;
	private ParserContext       m_parserContext;

	static {
		// Build the list of valid request paths used in fault messages.

		UnsyncStringBuffer requestPath = new UnsyncStringBuffer("prepare");

		requestPath.append("|");

		requestPath.append("commit");

		requestPath.append("|");

		requestPath.append("rollback");

		VALID_REQUEST_PATH = requestPath.toString();

		requestPath.delete(0, requestPath.length());
	}

	/**
	 * The trace option is read only here, so changing it later has no effect on an existing
	 * handler.
	 */
	public ParticipantRequestHandler(WebserverContext webserverContext) {
		super(webserverContext);
		m_isTraceEnabled = webserverContext.getBooleanOption(HttpServerOptions.TRACE);
	}

	/**
	 * Sets the participant timeout on the shared participant factory.
	 *
	 * @param timeOut The participant timeout value
	 */
	public static void setParticipantTimeOut(long timeOut){
		// Settings go to the factory instance returned by getInstance, not to a handler, so they
		// apply to every participant that factory creates.
		ParticipantFactory participantFactory = ParticipantFactory.getInstance();
		participantFactory.setParticipantTimeOut(timeOut);
	}

	/**
	 * Sets the timeout listener on the shared participant factory.
	 *
	 * @param listener The listener which needs to be notified on a participant Timeout
	 */
	public static void setTimeOutEventListener(TimeoutEventListener listener){
		ParticipantFactory participantFactory = ParticipantFactory.getInstance();
		participantFactory.setTimeOutEventListener(listener);
	}

	/**
	 * @see org.eclipse.jetty.server.handler.AbstractHandler#handle(java.lang.String, org.eclipse.jetty.server.Request, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doHandle(String target, Request baseRequest, HttpServletRequest jettyServletReq, HttpServletResponse jettyServletResp) throws IOException,
			ServletException
	{
		// Jetty's own Request and Response are used directly when the servlet objects already are
		// them; otherwise they come from the current connection's channel.
		Request jettyReq = jettyServletReq instanceof Request ? (Request)jettyServletReq : HttpConnection.getCurrentConnection().getHttpChannel().getRequest();
		Response jettyResp = jettyServletResp instanceof Response ? (Response)jettyServletResp : HttpConnection.getCurrentConnection().getHttpChannel().getResponse();
		// fault is set on either failure path; requestContext stays null if the failure happens
		// before createRequestContext returns.
		SoapFault fault = null;
		RequestContext requestContext = null;
		OutputStream out = null;
		boolean isValid = false;

		try {
			// On a bad path validateRequest has already written its own fault, so this method only
			// marks the request handled and returns.
			isValid  = validateRequest(target, jettyResp);

			if (! isValid) {
				jettyReq.setHandled(true);
				return;
			}

			InputStream in = jettyReq.getInputStream();
			out = jettyResp.getOutputStream();

			// The wrapped out is also what the context's serializer writes to, so faults written
			// later are traced too.
			if (m_isTraceEnabled) {
				in = HttpDebug.trace(m_webserverContext.getLog(), in);
				out = HttpDebug.trace(m_webserverContext.getLog(), out);
			}

			// createRequestContext stores "response-sent" as FALSE, and the compiler receives the
			// same context object.
			requestContext = createRequestContext(jettyResp, target, out);

			checkForSession();

			WSSemTEXCompiler compiler = new WSSemTEXCompiler(
				m_webserverContext, m_validationDocument, m_parserContext, requestContext);

			XMLParser parser = new XMLParser(compiler);

			parser.setStream(in);
			parser.parse();

			// A missing value is treated the same as FALSE.
			Object responseSent = requestContext.get("response-sent");
			boolean isResponseSent = false;

			if (responseSent != null) {
				isResponseSent = ((Boolean)responseSent).booleanValue();
			}

			// The parse finished without the context reporting a sent response, so a
			// participant-failed fault is prepared for the finally block.
			if (!isResponseSent) {
				WsatParticipantHandlerFailedException ex = new WsatParticipantHandlerFailedException(target);
				fault = new SoapFault(ex);
				fault.setSOAPVersion(getSOAPVersion());
			}
		}
		catch (Exception e) {
			// Catches failures from every step, including validateRequest, createRequestContext
			// and the parse itself.
			if (m_log.isLoggingEnabledForError()) {
				m_log.error("exception while parsing the soap request ", e);
			}

			WsatParticipantHandlerFailedException ex = new WsatParticipantHandlerFailedException(target);
			// The original exception is attached as the cause of the fault's exception.
			ex.initCause(e);
			fault = new SoapFault(ex);
			fault.setSOAPVersion(getSOAPVersion());
		}
		finally {
			// The fault can only be written through the context's "output" serializer; if
			// createRequestContext failed, the error is logged but nothing is written.
			if (null != fault && null != requestContext) {
				writeFaultMessage(fault, (OutputSequence)requestContext.get("output"));
				jettyReq.setHandled(true);
			}

			// This also runs after the early return for an invalid path, when out is still null.
			closeStream(out);

			clearRequestState();
		}

		jettyReq.setHandled(true);
	}

	/**
	 * @see com.drabenix.webservice.handlers.BaseHandler#initialize()
	 */
	@Override
	public void initialize() throws Exception {
		// Resources used by the parser context are looked up under the SOAP class's package.
		String packageName = SOAP.class.getPackage().getName();

		m_parserContext = new ResourceParserContext(packageName);

		InputStream in = SOAPCompiler.class.getResourceAsStream(PARTICIPANT_SOAP_SCHEMA);
		SemTEXLoader loader = new SemTEXLoader(in, m_parserContext);

		try {
			// Load errors are logged and rethrown, leaving m_validationDocument unset; the finally
			// block closes the schema stream either way.
			m_validationDocument = loader.load();
		}
		catch (Exception e) {
			if (m_log.isLoggingEnabledForError()) {
				m_log.error("exception while initializing the coordination handler  ", e);
			}

			throw e;
		}
		finally {
			try {
				in.close();
			}
			catch (IOException e) {
				if (m_log.isLoggingEnabledForError()) {
					m_log.error("exception while closing schema input stream during initialize() ", e);
				}
			}
		}
	}

	/**
	 * Drops the first character of the path and compares the rest case-insensitively. For example,
	 * "/Commit" gives "Commit" and is accepted, while "/abort" gives "abort", so a fault is
	 * written and false is returned. A null path is accepted.
	 */
	private boolean validateRequest(String pathInContext, Response jettyServletResp) throws UnsupportedEncodingException, IOException {
		boolean isValid = true;
		String requestPath = (pathInContext != null) ? pathInContext.substring(1) : null;

		/**
		 * Only prepare, commit and rollback are accepted; any other path gets a fault.
		 */
		if (requestPath != null) {
			if (requestPath.equalsIgnoreCase("commit") ||
				requestPath.equalsIgnoreCase("rollback")) {
				// Commit and rollback are accepted paths.
			} else if (! requestPath.equalsIgnoreCase("prepare")) {
				InvalidRequestPathException e = new InvalidRequestPathException(requestPath, VALID_REQUEST_PATH);
				SoapFault fault = new SoapFault(e);
				fault.setSOAPVersion(getSOAPVersion());
				// No RequestContext exists yet, so the fault is written through a new UTF-8
				// serializer on the raw response stream, which has no trace wrapper.
				writeFaultMessage(fault, new OutputSequenceSerializer(jettyServletResp.getOutputStream(), "UTF-8"));
				isValid = false;
			}
		}

		return isValid;
	}

	/**
	 * Strips the leading character only when the target is longer than one character: "/prepare"
	 * is stored as "prepare", while "/" is stored unchanged. The response content type comes from
	 * the handler's SOAP version. A failure to build the UTF-8 serializer is rethrown as a
	 * TLException.
	 */
	private RequestContext createRequestContext(Response jettyResp, String target, OutputStream out) throws TLException {
		RequestContext requestContext = new RequestContext();

		try {
			if (target != null) {
				if (target.length() > 1) {
					target = target.substring(1);
					requestContext.set("request-path", target);
				}
				else {
					requestContext.set("request-path", target);
				}
			}

			requestContext.set("response-sent", Boolean.FALSE);
			requestContext.set("output", new OutputSequenceSerializer(out, "UTF-8"));
			jettyResp.setContentType(getAcceptableContentType(getSOAPVersion().toString())); 

		} catch (UnsupportedEncodingException e) {
			throw new TLException(e);
		}

		requestContext.setSOAPVersion(getSOAPVersion());
		// The server address is added so request processing can read it from the context.
		requestContext.set("server-ip", m_webserverContext.getServerAddress(false));
		return requestContext;
	}
}
