/*
 * Serves an XML schema named by the "uri" query parameter. Output goes through a SchemaRedirect
 * that is given this server's "/schema/" base URL and, for file URIs, the directory of the
 * requested file. Two fault and type schema names are read as class resources and parsed; any
 * other URI is read through the query runtime. TLExceptions are logged and passed to
 * handleException, and the output is always completed and the request marked handled.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.io.SchemaRedirect;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xquery.dynamic.DynamicUtility;
import com.drabenix.xquery.io.InputUtility;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

/**
 * Handler for <code>SchemaRequest</code>s.
 *
 * Sample URL1: <i><b>http://<server-ip>/schema/?uri=file:///C:/MS+Visual+Studio+.NET/SchemaProcessor.xq</b></i>.
 * Sample URL2: <i><b>http://<server-ip>/schema/?uri=repos%3A%2F%2Fsystem%2Fsystemschemas%2FREGISTRY%2Fmessage_xsd%2FNegotiationResponse_1_0.xsd</b></i>.
 * Here uri is the parameter name.
 *
 */
public class SchemaHandler extends BaseHandler {
	/**
	 * Built once in the constructor from HTTP_BASE_URI, the server address and "/schema/", for
	 * example "<base><server-address>/schema/".
	 */
	private String m_baseURL;

	private static final String URI_PARAMETER_NAME = "uri";

	public SchemaHandler(WebserverContext webserverContext) {
		super(webserverContext);

		UnsyncStringBuffer baseURL = new UnsyncStringBuffer();

		baseURL.append(WSDLConstants.HTTP_BASE_URI);
		baseURL.append(m_webserverContext.getServerAddress(false));
		baseURL.append("/schema/");

		m_baseURL = baseURL.toString();
		baseURL.delete(0, baseURL.length());
	}

	/**
	 * @see org.eclipse.jetty.server.handler.AbstractHandler#handle(java.lang.String, org.eclipse.jetty.server.Request, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doHandle(String target, Request baseRequest, HttpServletRequest jettyServletReq, HttpServletResponse jettyServletResp) throws IOException,
			ServletException
	{
		Request jettyReq = jettyServletReq instanceof Request ? (Request)jettyServletReq : HttpConnection.getCurrentConnection().getHttpChannel().getRequest();
		Response jettyResp = jettyServletResp instanceof Response ? (Response)jettyServletResp : HttpConnection.getCurrentConnection().getHttpChannel().getResponse();
		String uriParameterValue = null;

		// Created before the try block so the finally block can always complete it.
		SchemaRedirect out = new SchemaRedirect(jettyResp.getOutputStream(), m_baseURL);

		try {
			uriParameterValue = jettyReq.getParameter(URI_PARAMETER_NAME);

			// A missing or blank value throws a "400" ServletException. The catch below handles
			// only TLException, so this exception leaves the method after the finally block has
			// run.
			if (uriParameterValue == null || uriParameterValue.trim().length() == 0) {
				throw new ServletException("400 URL is empty or null");
			}

			if (m_log.isLoggingEnabledForDebug()) {
				m_log.debug("server base URL :: " + m_baseURL);
				m_log.debug("requested schema URI::" + uriParameterValue);
			}

			jettyResp.setContentType("text/xml");

			// Check if the URI scheme is file and set schema base with it.
			if (uriParameterValue.startsWith("file:///")) {
				out.setRequestBaseURL(uriParameterValue.substring(0, uriParameterValue.lastIndexOf('/') + 1));
			}

			// These schemas are loaded as resources relative to the SOAP class.
			if ((uriParameterValue.indexOf("tigwsdlfault.xsd") >= 0) ||
			    (uriParameterValue.indexOf("mvtkwsdltypes.xsd") >= 0)) {
				InputStream inputStream = SOAP.class.getResourceAsStream(uriParameterValue);
				XMLParser parser = new XMLParser(out, inputStream);

				parser.parse();
			}
			else {
				CharString uri =  new CharString(uriParameterValue);
				// Any other scheme is read through the webserver context's query runtime.
				InputUtility.read(m_webserverContext.getQueryRuntime(), uri, out);
			}
		}
		catch (TLException ex) {
			if (m_log.isLoggingEnabledForError()) {
				m_log.error("exception while processing the schema request  ", ex);
			}

			handleException(ex);
		}
		finally {
			// Runs on every path, including the 400 case and caught TLExceptions.
			DynamicUtility.safeSetComplete(out);
			jettyReq.setHandled(true);
		}
	}

	/**
	 * @see com.drabenix.webservice.handlers.BaseHandler#initialize()
	 */
	@Override
	public void initialize() throws Exception {
		// Adds no setup of its own beyond the base handler's.
		super.initialize();
	}
}
