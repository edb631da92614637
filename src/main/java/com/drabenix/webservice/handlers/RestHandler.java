/*
 * Runs a stored XQuery named by the path after "/rest/", binds the URL query parameters as its
 * external variables and writes the result as UTF-8 HTML to the response. The query runs inside an
 * AnonymousAction, and any failure is reported as a 404 carrying the action's error message.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.AnonymousAction;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharString;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.StandaloneQueryContext;
import com.drabenix.xquery.compile.types.ImmutableSequenceType;
import com.drabenix.xquery.compile.types.SequenceType;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.util.MultiMap;

/**
 * Handler for Rest invocations.
 *
 */
public class RestHandler extends BaseHandler {

	/**
	 * Taken from the ServerRuntime singleton when the handler is constructed and reused for every
	 * request.
	 */
	private final XQueryEngine m_xqueryEngine = ServerRuntime.getInstance().getXQueryEngine();

	/**
	 * Constructs a new <code>RestHandler</code>.
	 */
	public RestHandler(WebserverContext webserverContext) {
		super(webserverContext);
	}

	/**
	 * @see org.eclipse.jetty.server.handler.AbstractHandler#handle(java.lang.String, org.eclipse.jetty.server.Request, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doHandle(String target, Request baseRequest, HttpServletRequest jettyServletReq, HttpServletResponse jettyServletResp) throws IOException, ServletException
	{
		Request jettyReq = jettyServletReq instanceof Request ? (Request)jettyServletReq : HttpConnection.getCurrentConnection().getHttpChannel().getRequest();
		Response jettyResp = jettyServletResp instanceof Response ? (Response)jettyServletResp : HttpConnection.getCurrentConnection().getHttpChannel().getResponse();

		// Other targets return without being marked handled.
		if (target.startsWith("/rest/")) {
			// Marked handled before any work, so a failing lookup still ends the request here.
			jettyReq.setHandled(true);
			jettyResp.setContentType("text/html");
			jettyResp.setCharacterEncoding("UTF-8");
			jettyResp.setHeader("Pragma", "no-cache");

			OutputStream out = jettyResp.getOutputStream();
			final OutputSequenceSerializer output = OutputSequenceSerializer.newInstanceUTF8(out);

			// For example, "/rest/report" names the stored query "report", and "/rest/a/b" names
			// "a/b".
			String path = target.substring("/rest/".length());

			final CharString procedure = new CharString(path);

			final StandaloneQueryContext queryContext = new StandaloneQueryContext();

			jettyReq.extractParameters();
			@SuppressWarnings("unchecked")
			final MultiMap<String> parameters = jettyReq.getQueryParameters();

			Action action = new Action() {
				public void doExecute() throws TLException {
					XQueryStatement statement = m_xqueryEngine.retrieveStoredQuery(procedure);
					ExternalVariable[] variables = statement.getMetaData().getExternalVariables();

					if ((parameters != null) && (! parameters.isEmpty())) {
						for (String name : parameters.keySet()) {
							// Only the first value of a repeated parameter is bound: "?id=1&id=2"
							// binds "1".
							String value = parameters.getValue(name, 0);
							// The default type applies when no external variable has this
							// parameter's name.
							SequenceType type = ImmutableSequenceType.ITEM_STAR;

							// Use the declared type of the matching external variable, if any.
							for (int i = 0; i < variables.length; ++i) {
								ExternalVariable variable = variables[i];

								// Only the local name is compared, so the variable's namespace
								// plays no part in the match.
								if (variable.getName().getLocalName().equals(name)) {
									type = variable.getType();
									break;
								}
							}

							queryContext.bind(name, type.toString(), value);
						}
					}

					statement.execute(queryContext, output);
				}
			};

			// Errors are recorded on the action and not thrown here, so success is checked right
			// after.
			new AnonymousAction(action).execute();

			if (! action.wasSuccessful()) {
				// Any failure gives a 404, including a missing stored query and a binding error.
				jettyResp.sendError(HttpServletResponse.SC_NOT_FOUND, action.getError().getMessage());
			}

			// The stream is closed on both the success and the error path.
			out.close();
		}
	}
}
