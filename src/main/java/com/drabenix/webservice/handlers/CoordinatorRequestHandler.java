/*
 * Handles coordinator requests whose path is initiate, commit or rollback. initialize must run
 * first: it loads the coordinator SOAP schema into the ValidationDocument and ParserContext that
 * doHandle hands to a WSSemTEXCompiler, which an XMLParser drives over the request body. Request
 * details and a UTF-8 output serializer reach the compiler in a RequestContext; after parsing, the
 * context's response-sent flag decides whether a failure fault is written. Any exception becomes a
 * SOAP fault, and finally closes the output stream and clears request state.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidRequestPathException;
import com.drabenix.error.webservice.WsatCoordinationHandlerFailedException;
import com.drabenix.error.webservice.WsatRequestFailedException;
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
import com.drabenix.webservice.wsat.coordination.ATCoordinationFactory;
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

public class CoordinatorRequestHandler extends BaseHandler
{
	//Fields
	private boolean m_isTraceEnabled;

 	private ValidationDocument m_validationDocument;

	private ParserContext m_parserContext;

    private static final String TRANSACTION_SOAP_SCHEMA = "soap-1.1-coordinator.xsd";

	/**
	 * Holds "initiate|commit|rollback", used in this class only in the invalid-path error text.
	 */
	private static final String VALID_REQUEST_PATH;
	
	/**
	 * Static, so the timeout applies through the shared ATCoordinationFactory instance rather than
	 * per handler.
	 */
	public static void setTransactionTimeOut( long timeOut)
	{
		ATCoordinationFactory.getInstance().setTransactionTimeOut(timeOut);
	}

	public static void setTimeOutEventListener( TimeoutEventListener listener)
	{
		ATCoordinationFactory.getInstance().setTimeOutEventListener(listener);
	}
	
	static
	{
		UnsyncStringBuffer buff = new UnsyncStringBuffer("initiate");
		buff.append("|");
		buff.append("commit");
		buff.append("|");
		buff.append("rollback");
		VALID_REQUEST_PATH = buff.toString();
		// Clearing the buffer does not affect the string already taken from it.
		buff.delete(0, buff.length());
	}

	/**
 	 * Create the coordinator request handler instance.
	 *
 	 */
	public CoordinatorRequestHandler(WebserverContext context)
	{
		super(context);
 		// Trace is read once at construction; changing the option later has no effect on this
 		// handler.
 		m_isTraceEnabled = context.getBooleanOption(HttpServerOptions.TRACE);
	}

	//initializes the ParserContext and ValidationDocument used to parse coordinator requests
	@Override
	public void initialize() throws Exception
	{
		String packageName = SOAP.class.getPackage().getName();
		// Resources are resolved against the package of SOAP, while the schema file itself is
		// loaded next to SOAPCompiler.
		m_parserContext = new ResourceParserContext(packageName);
		//The schema file we use to validate the soap:envelope is the same for all soap calls
		//depending on the request path we detect what soap:body we receive. But all of them are valid
		//soap envelope. This is before we know what we have just received anyway.
		InputStream schema = SOAPCompiler.class.getResourceAsStream(TRANSACTION_SOAP_SCHEMA);
		SemTEXLoader loader = new SemTEXLoader(schema, m_parserContext);
		try
		{
			m_validationDocument = loader.load();
		}
		catch(Exception e)
		{
			if(m_log.isLoggingEnabledForError())
			m_log.error("exception while initializing the coordination handler  ", e );
			// Rethrown after logging so the caller sees initialization fail; the schema stream is
			// still closed in finally.
			throw e;
		}
		finally
		{
			try
			{
				schema.close();
			}
			catch(IOException e)
			{
				if(m_log.isLoggingEnabledForError())
				m_log.error("exception while closing schema input stream during initialize() ", e );
			}
		}
	}

   /**
     * Handler HttpRequest.
     *
     * The Soap Message is obtained from the request and parsed.
     * If no response was sent or any exception occurs an appropriate
     * Soap Fault is created and sent by the handler.
     */
	public void doHandle(String target, Request request,
		HttpServletRequest httpRequest, HttpServletResponse httpResponse) throws IOException,ServletException
	{
        // When Jetty passes wrapped objects, the underlying request and response are taken from
        // the current connection's channel.
        request = (httpRequest instanceof Request)? (Request)httpRequest : HttpConnection.getCurrentConnection().getHttpChannel().getRequest();
        Response httpres = (httpResponse instanceof Response
        		? (Response)httpResponse: HttpConnection.getCurrentConnection().getHttpChannel().getResponse());

   		InputStream input = null;
		WSSemTEXCompiler compiler = null;
		SoapFault fault = null;
		XMLParser parser = null;
		RequestContext context = null;	
		OutputStream outputStream = null;
		try
   		{
            // For an invalid path validateRequest has already written the fault, so nothing more
            // is done here; finally still clears request state.
            if(!validateRequest(target, httpres)) //validate the request
            {
                request.setHandled(true);
                return;
            }
	
  			input = request.getInputStream();

			outputStream = httpres.getOutputStream();

			// Both streams are wrapped with HttpDebug tracing bound to the server log.
			if(m_isTraceEnabled)
			{
				input = HttpDebug.trace(m_webserverContext.getLog(),input);
				outputStream = HttpDebug.trace(m_webserverContext.getLog(),outputStream);
			}

			context = createRequestContext(httpres, target, outputStream);

			// Session setup follows context creation, so a session failure still has a context to
			// write its fault to.
			checkForSession();

			compiler = new WSSemTEXCompiler(m_webserverContext,
							m_validationDocument,
							m_parserContext,
							context);
			parser = new XMLParser(compiler);
			parser.setStream(input);
  			parser.parse();

			// The flag starts as FALSE; if parsing ends without it being set true, no reply was
			// sent for this request and a WsatRequestFailedException fault is prepared.
			Object onrequestCompletion = context.get("response-sent");
			boolean isResponseSent = (onrequestCompletion==null)? false:((Boolean)onrequestCompletion).booleanValue();
			if(!isResponseSent)
			{
				WsatRequestFailedException e = new WsatRequestFailedException(target);
				fault = new SoapFault(e);
				fault.setSOAPVersion(getSOAPVersion());
			}
   		}
		catch(Exception e)
		{
			if(m_log.isLoggingEnabledForError())
			m_log.error("exception while parsing the soap request " , e );
			WsatCoordinationHandlerFailedException wsatException = new WsatCoordinationHandlerFailedException(target);
			wsatException.initCause(e);
			fault = new SoapFault(wsatException);
			fault.setSOAPVersion(getSOAPVersion());
		}
		finally
		{
			if(fault != null && context != null)
			{
				// If the failure happens before createRequestContext, there is no context and no
				// fault is written.
				writeFaultMessage(fault, (OutputSequence)context.get("output"));
				request.setHandled(true);
			}

			closeStream(outputStream);

  			clearRequestState();
		}
  		request.setHandled(true);
	}

	/**
  	 * Creates a request context, to store the request
	 * and response details.
	 */
	private RequestContext createRequestContext(Response response, String target, OutputStream ouput)
		throws TLException
	{
		RequestContext context = new RequestContext();

		try
		{
			if(target != null)
			{
				if(target.length() > 1)
				{
					// The leading character of the target is removed, e.g. "/commit" becomes
					// "commit"; a one-character target such as "/" is stored unchanged.
					context.set("request-path", target.substring(1));
				}
				else
				{
					context.set("request-path", target);
				}
			}
			context.set("response-sent", Boolean.FALSE);
			// This serializer is the one doHandle passes to writeFaultMessage, so any fault goes
			// to the same response stream.
			context.set("output", new OutputSequenceSerializer(ouput, "UTF-8"));
			response.setContentType(getAcceptableContentType(getSOAPVersion().toString()));
		}
		catch(UnsupportedEncodingException e)
		{
			throw new TLException(e);
	 	}
		context.setSOAPVersion(getSOAPVersion());
		context.set("server-ip", m_webserverContext.getServerAddress(false));
		return context;
	}

	/**
	 * Validate the request path.
	 * If all goes well return true. Else false.
	 */
	private boolean validateRequest(String target, Response response) throws IOException
	{
		// A null target skips the check and counts as valid; otherwise the first character is
		// dropped and the rest must equal commit, rollback or initiate, ignoring case.
		String requestPath = (target!=null)?target.substring(1):null;
		boolean isValidRequest = true;

		if(requestPath != null && !requestPath.equalsIgnoreCase("commit")
		&& !requestPath.equalsIgnoreCase("rollback")
		&& !requestPath.equalsIgnoreCase("initiate")
		)
		{
			TLException tlException = new InvalidRequestPathException(requestPath, VALID_REQUEST_PATH);
			SoapFault fault = new SoapFault(tlException);
			fault.setSOAPVersion(getSOAPVersion());
			// The fault goes through a new serializer on the response stream, separate from any
			// request context.
			writeFaultMessage(fault, new OutputSequenceSerializer(response. getOutputStream(), "UTF-8"));
			isValidRequest = false;
		}

		return isValidRequest;
	}
}
