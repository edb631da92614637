package com.drabenix.webservice.handlers;

import com.drabenix.error.webservice.UnknownWebserviceException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.DefaultWebserverContext;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.framework.WebServiceManager;
import com.drabenix.webservice.io.ContentTypeOutputSequenceSerializer;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputUtility;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

/**
 * Handler for Web Service Policy Requests.
 *
 */
public class PolicyHandler extends BaseHandler {

	private static final String POLICY_PATH_SUFFIX = "/POLICY";
	private static final String CONTENT_TYPE_XML   = "text/xml";

	public PolicyHandler(WebserverContext webserverContext) {
		super(webserverContext);
	}

	/**
	 * @see org.eclipse.jetty.server.handler.AbstractHandler#handle(java.lang.String, org.eclipse.jetty.server.Request, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doHandle(String target, Request baseRequest, HttpServletRequest jettyServletReq, HttpServletResponse jettyServletResp)
		throws IOException, ServletException
	{
		Request jettyReq = jettyServletReq instanceof Request ? (Request)jettyServletReq : HttpConnection.getCurrentConnection().getHttpChannel().getRequest();
		Response jettyResp = jettyServletResp instanceof Response ? (Response)jettyServletResp : HttpConnection.getCurrentConnection().getHttpChannel().getResponse();

		assert target != null : ("PolicyHandler::handle(): pathInContext is null.");

		// The suffix match ignores case. Any other target is left unhandled for later handlers.
		if (target.toUpperCase().endsWith(POLICY_PATH_SUFFIX)) {
			try {
				CharArrayReference name;
				int policyPathSuffixLength = POLICY_PATH_SUFFIX.length();
				// The key is the target without its leading '/' and without the suffix. For
				// "/orders/POLICY" (14 chars), 14 - 7 - 1 = 6 gives "orders".
				int keyLength = target.length() - policyPathSuffixLength - 1;

				if (keyLength >= 1) {
					name = new CharString(target, 1, keyLength);
				}
				else {
					// A target of just "/POLICY" gives a negative length and no key, and so leads
					// to the 404 below.
					name = CharString.NULL_REFERENCE;
				}

				m_log.info("Handling Policy request for context: " + name);

				if (name == CharString.NULL_REFERENCE) {
					UnknownWebserviceException exception = new UnknownWebserviceException(name.toString());
					throw new ServletException("404 " + exception.getLocalizedMessage());
				}

				jettyResp.setContentType(CONTENT_TYPE_XML);
				OutputSequence output =
					new ContentTypeOutputSequenceSerializer(jettyResp.getOutputStream(), "UTF-8", CONTENT_TYPE_XML);

				writePolicy(output, name);
			}
			catch (Exception e) {
				throw new ServletException("500 " + e.getMessage());
			}
			finally {
				// Runs on success and failure: the output is closed, the request state is cleared
				// and the request is marked handled.
				closeStream(jettyResp.getOutputStream());
				clearRequestState();
				jettyReq.setHandled(true);
			}
		}
	}

	/**
	 * Writes the web service policy for the web service with the given context into the output sequence.
	 * A system session is used for the lookup and released afterwards.
	 *
	 * @param output               The output sequence in which the policy is to be written in.
	 * @param webServiceContext    The context of the stored web service for which policy needs to be written out.
	 * @throws Exception           If the policy cannot be written.
	 */
	private void writePolicy(OutputSequence output, CharArrayReference webServiceContext) throws Exception {
		Session session = null;

		try {
			// System session for the policy lookup.
			session = SessionFactory.createSystemSession();
			// The lookup runs under a system session placed in the request state. The finally
			// block marks it for termination and releases it.
			RequestStateManager.getInstance().setSession(session);

			WebserverContext webserverContext = DefaultWebserverContext.getInstance(null);
			QueryRuntime queryRuntime = webserverContext.getQueryRuntime();
			// The context key from the URL is mapped to the stored web service name before the
			// policy is fetched.
			CharArrayReference name = webserverContext.getWebServiceName(webServiceContext);
			WebServiceManager wsManager = WebServiceManager.getInstance();

			InputUtility.read(wsManager.getPolicy(queryRuntime, name), output, true);
		}
		catch (Exception e) {
			handleException(e);
		}
		finally {
			if (session != null) {
				session.flagForTermination();
				session.release();
			}
		}
	}
}
