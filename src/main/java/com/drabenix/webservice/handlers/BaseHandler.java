/*
 * Common base for Jetty context handlers that serve SOAP and HTTP requests for a WebserverContext.
 * Subclasses call its helpers while handling a request: checkForSession sets up request state
 * before work, writeFaultMessage renders a SoapFault envelope onto an output sequence, and
 * clearRequestState releases the user session and clears the shared request state afterwards. It
 * also maps TLExceptions to HTTP status codes, answers and decorates CORS requests from the
 * HttpConfiguration, applies configured default headers, and turns request parameters or a body
 * into a JSON string. The SOAP version defaults to 1.1 and drives both the content type and the
 * fault code.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.server.Server;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.log.Log;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.message.MessageConstants_1_1;
import com.drabenix.webservice.message.MessageConstants_1_2;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.message.SoapFaultWriterFactory;
import com.drabenix.webservice.message.SoapResponseMessage;
import com.drabenix.xml.io.OutputSequence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.handler.ContextHandler;

public abstract class BaseHandler extends ContextHandler
{
	// the context which created this base handler instance
	protected WebserverContext m_webserverContext;
	//server log
	protected Log m_log;

	public static final String SOAP_ACTION_HEADER = "SOAPAction";
	public static final String SOAP_ACTION_HEADER_LOWER_CASE = SOAP_ACTION_HEADER.toLowerCase();


	/**
	 * The no-arg form leaves context and log null; setWebserverContext must be called before any
	 * helper that logs or reads configuration.
	 */
	protected BaseHandler() {};

	/**
	 * Create the base handler instance.
	 */
	public BaseHandler(WebserverContext context)
	{
		assert context != null: "BaseHandler(): webserverContext is null.";
		m_webserverContext = context;
		m_log = m_webserverContext.getLog();
	}

	/**
	 * Empty by default; subclasses load what they need here.
	 */
	public void initialize() throws Exception {}

	//set the webserver context
	public void setWebserverContext(WebserverContext context)
	{
		// The log is re-read from the new context so both fields stay in step.
		m_webserverContext = context;
		m_log = m_webserverContext.getLog();
	}

	protected void handleException(Exception exception)
		throws ServletException
	{
		assert exception != null: "BaseHandler::handleException(): exception is null.";
		// Exceptions that are not TLExceptions always end up as 500.
		int statusCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
		String errorMsg = exception.getLocalizedMessage();
		if(exception instanceof TLException)
		{

			String error = ((TLException) exception).getCode();
			int errorType = -1;

			//the client errors would be treated as 404 errors
			String actualError = error.substring(14);
			// The part of the error code after its first 14 characters is parsed as a number; a
			// non-numeric tail leaves errorType at -1, which falls to 500. E.g. a tail of "100" or
			// "0" gives 404, while "101" gives 500.
			try
			{
				// Get the error type - used to decide the type of error page that needs to be displayed.
				errorType = Integer.parseInt(actualError);
			}
			catch (NumberFormatException e)
			{
			}

			switch ( errorType )
			{
				case 0: case 100:
					statusCode = HttpServletResponse.SC_NOT_FOUND;
					break;
				default:
					statusCode = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;
					break;
			}
		}
 		// The status travels only as the leading number of the ServletException message, e.g. "404
 		// <message>"; no response status is set here.
 		throw new ServletException(statusCode+" " + errorMsg);
	}

	protected void writeFaultMessage(TLException exception, OutputSequence output)
	{
		SoapFault fault = new SoapFault(exception);
		writeFaultMessage(fault, output);
	}

	/**
	 * The envelope uses the fault's own SOAP version; a TLException while writing is only logged,
	 * so callers get no signal that the fault was not sent.
	 */
	protected void writeFaultMessage(SoapFault fault, OutputSequence output)
	{
		SoapResponseMessage response = new SoapResponseMessage(output);
		response.setSoapVersion(fault.getSoapVersion());
		response.addHandler(SoapFaultWriterFactory.getSoapFaultWriter(fault));
		try
		{
			response.writeEnvelope();
		}
		catch(TLException e)
		{
			if(m_log.isLoggingEnabledForError())
			m_log.error("exception while sending soap fault message  ", e);
		}
	}


	protected void checkForSession() throws Exception
	{
		RequestStateManager.getInstance();

		Session session = RequestStateManager.getUserSession();

		Session systemSession = null;
        // Only when no user session exists: a system session is installed so beginWork can run,
        // and beginWork is given a new anonymous session. The system session is flagged and
        // released in finally whether or not beginWork succeeds, and release errors are only
        // logged.
        if(null == session)
        {
            try
            {
                systemSession = SessionFactory.createSystemSession();
                RequestStateManager.setSession(systemSession);
                RequestStateManager.beginWork(SessionFactory.createAnonymousSession());
            }
            finally
            {
                try
                {
                    if(null != systemSession)
                    {
                        systemSession.flagForTermination();
                        systemSession.release();
                    }
                }
                catch(Exception e)
                {
                    if(m_log.isLoggingEnabledForError())
                    m_log.error("exception while releasing the system session  ", e);
                }
            }

        }
	}

	/**
	 * Closes quietly: an exception is logged, not thrown, so this can be called from finally
	 * blocks.
	 */
	protected void closeStream(OutputStream outputstream)
	{
		try
		{
			outputstream.close();
		}
		catch(Exception e)
		{
			if(m_log.isLoggingEnabledForError())
			m_log.error("exception while closing the http output stream  ", e);
		}
	}

	protected void clearRequestState()
	{
		// Before the server is ready nothing is cleared, and the session and xid are left as they
		// are.
		if(!Server.getInstance().isServerReady())
		{
			if(m_log.isLoggingEnabledForInfo())
			m_log.info("server is not ready yet so this may be internal request.. skip the clear state");
			return;
		}
		RequestStateManager.getInstance();

		try
		{
			Session session = RequestStateManager.getUserSession();
			if(session != null)
			{
				// Release failures are logged; finally still detaches the xid and session so the
				// next request does not see them.
				session.flagForTermination(false);
				session.release(false);
			}
		}
		catch(TLException e)
		{
			if(m_log.isLoggingEnabledForError())
			m_log.error("exception while closing the user session  ", e);
		}
		finally
		{
			RequestStateManager.setActiveXid(null);
			RequestStateManager.setSession(null);
		}
	}

	protected CharArrayReference getFaultCode()
	{
		// Returns the mustUnderstand fault code for version "1.1" or "1.2", matched ignoring case,
		// and null for any other version string.
		String version = getSOAPVersion().toString();
		CharArrayReference code = null;

		if("1.1".equalsIgnoreCase(version))
		{
			code = MessageConstants_1_1.FAULT_CODE_MUST_UNDERSTAND;
		}

		if("1.2".equalsIgnoreCase(version))
		{
			code = MessageConstants_1_2.FAULT_CODE_MUST_UNDERSTAND;
		}

		return code;
	}

	protected SOAP getSOAPVersion()
	{
		return SOAP.VERSION_1_1;
	}

	protected boolean validateContentType(String contentType)
	{
		boolean isValid = false;
		// Only a whole-value match ignoring case counts, e.g. "TEXT/XML" passes for 1.1 but
		// "text/xml; charset=utf-8" does not; null is invalid.
		if(null != contentType && contentType.equalsIgnoreCase(getAcceptableContentType(getSOAPVersion().toString())))
		{
			isValid = true;
		}
		return isValid;
	}

	protected String getAcceptableContentType(String version)
	{
		String contentType = null;

		// Any version other than 1.1 or 1.2 yields null.
		if("1.1".equalsIgnoreCase(version))
		{
			contentType = "text/xml" ;
		}
		else if("1.2".equalsIgnoreCase(version))
		{
			contentType = "application/soap+xml" ;
		}

		return contentType;
	}

	protected String getHeaderValue(HttpServletRequest request, String headerToDetect)
	{

		// Header names are matched ignoring case and the value is fetched with the name as the
		// request spelled it; the first match wins, and null comes back when none matches or the
		// enumeration is null.
		Enumeration headers = request.getHeaderNames();
		String headerValue = null;

		if(null != headers)
		{
			while(headers.hasMoreElements())
			{
				String header = (String)headers.nextElement();

				if(header.equalsIgnoreCase(headerToDetect))
				{
					//use the right case to get value
					headerValue = request.getHeader(header);
					break;
				}
			}
		}

		return headerValue;
	}

	protected void setDefaultHTTPResponseHeaders(Response response)
	{
		Map headers = m_webserverContext.getConfig().getdefaultHTTPResponseHeaders();
		if(headers != null)
		{
			for(Object key: headers.keySet())
			{
				// addHeader appends, so a header already present gets a second value instead of
				// being replaced.
				response.addHeader((String)key, (String)headers.get(key));
			}
		}
	}

	protected void setCORSResponseHeaders(Request request, Response response)
	{
		HttpConfiguration cfg = m_webserverContext.getConfig();
		if( cfg.isCORSEnabled()){
			String origin = request.getHeader("Origin");
			// The request Origin is echoed back only when CORS is enabled and that origin is
			// allowed; otherwise no CORS headers are added.
			if(origin != null && cfg. isCORSOriginAllowed(origin))
			{
				response.setHeader("Access-Control-Allow-Origin", origin);
				response.setHeader("Access-Control-Allow-Credentials", cfg.getCORSAllowCredentials());
				response.setHeader("Access-Control-Expose-Headers", cfg.getCORSExposeHeaders());
			}
		}
	}

	/**
	 * Returns true when the preflight was answered, either with the allow headers or with a 403;
	 * false means CORS is off or there is no Origin header, and the caller must handle the request
	 * itself.
	 */
	protected boolean handleCORSOptionRequest(Request request, Response response)
	{
		//check if the option request has the cors enabled headers
		//then check if the origin, method and headers are allowed acc to the policy
		//if not allowed send a 403 error

		boolean processed = false;
		HttpConfiguration cfg = m_webserverContext.getConfig();
		if( cfg.isCORSEnabled())
		{
			String origin = request.getHeader("Origin");
			if(origin != null)
			{
				String method = request.getHeader("Access-Control-Request-Method");
				String headers = request.getHeader("Access-Control-Request-Headers");

				if (cfg.isCORSOriginAllowed(origin) &&
					cfg.isCORSMethodAllowed(method) &&
					cfg.isCORSHeadersAllowed(headers)
				)
				{
					response.setHeader("Access-Control-Allow-Origin", origin);
					// The requested method and headers are echoed back as the allowed ones once
					// the configuration accepts them.
					response.setHeader("Access-Control-Allow-Methods", method);
					response.setHeader("Access-Control-Allow-Headers", headers);
					response.setHeader("Access-Control-Allow-Credentials", cfg.getCORSAllowCredentials());
					response.setHeader("Access-Control-Expose-Headers", cfg.getCORSExposeHeaders());
					response.setHeader("Access-Control-Max-Age", cfg.getCORSMaxAge());
					processed = true;
				}
				else
				{
					try
					{
						response.sendError(HttpServletResponse.SC_FORBIDDEN);
					}
					catch( IOException e)
					{
						e.printStackTrace();
					}
					processed = true;
				}
			}
		}
		return processed;
	}

	protected String getRequestJSONData(Request request)
	{
		//prepare data from the request parameters
		StringBuilder sb = new StringBuilder();

		Enumeration paramNameList = request.getParameterNames();
		// With any parameters the JSON is built from them and the body is not read; with none, the
		// whole body is taken as the JSON text.
		if( paramNameList.hasMoreElements())
		{
			int added = 0;
			while( paramNameList.hasMoreElements())
			{
				String name = (String)paramNameList.nextElement();
				String value = request.getParameter(name);

				boolean paramValueOnly = false;
				// A name longer than two characters that starts with { and ends with } is treated
				// as ready JSON text and appended raw, without separators.
				if( name != null && name.length() > 2 && name.substring(0,1).equals("{") && name.substring(name.length()-1).equals("}"))
					paramValueOnly = true; //we assume it is a json string

				if( !paramValueOnly)
				{
					// Parameters with a null value are skipped and getParameter gives only the
					// first value of a repeated one. E.g. a=1 and b=x"y give {"a" : "1", "b" :
					// "x\"y"}.
					if( value != null){
						//prepare the json data by appending variable and their value from the request
						if( added == 0)
							sb.append("{");
						else
							sb.append(", ");

						sb.append("\"").append(escapeJSON(name)).append("\"");
						sb.append(" : \"").append(escapeJSON(value)).append("\"");

						added++;
					}
				}
				else{
					sb.append(name);
					}
			}
			// The closing brace is added only if an opening one was; with only raw JSON names the
			// result is those names concatenated.
			if( added != 0)
				sb.append("}");
		}
		else
		{
			//this is use case of a json body. read the whole body
			try {
				BufferedReader reader = request.getReader();

				String line;
				while((line = reader.readLine())!= null)
				{
					// Lines are joined without their line breaks.
					sb.append(line);
				}
			} catch (IOException e) {
				m_log.error("HTTPHandler exception reading request " + e.getMessage());
			}
		}
		return sb.toString();
	}

	//escape characters that would end or break a JSON string literal
	protected static String escapeJSON(String text)
	{
		if( text == null)
			return null;
		// Backslashes are doubled first so the backslashes added before quotes are not doubled
		// again.
		String escaped = text.replace("\\", "\\\\").replace("\"", "\\\"");
		// Control characters are not allowed raw inside a JSON string, so they become \\u escapes.
		StringBuilder sb = new StringBuilder(escaped.length());
		for( char c : escaped.toCharArray())
		{
			if( c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}
	
	protected void debug(String message)
	{
        // Messages go to both the log and standard output, and only when debug logging is on.
        if (m_log.isLoggingEnabledForDebug())
		{
			m_log.debug(message);
			System.out.println(message); //for debug, print out to console
		}
	}

}
