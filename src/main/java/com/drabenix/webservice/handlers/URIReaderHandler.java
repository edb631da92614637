/*
 * Serves "/read" by loading the document at the "uri" parameter through ServerRuntime inside a
 * transaction and streaming it to the response. It uses the "encoding" parameter, or UTF-8 by
 * default. An optional "content-type" parameter is passed into the load options. A delegating
 * output sequence adjusts the response content type as the data arrives: a preserved original type
 * such as text/html is kept, and binary data takes the name given with its first chunk. A failed
 * load is reported as 404.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.AnonymousAction;
import com.drabenix.server.action.TransactionAction;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.xml.io.DelegatingOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.ContentType;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.InputSequenceProperties;
import com.drabenix.xquery.io.InputUtility;
import com.drabenix.xquery.io.LoadOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

/**
 * Handler for URI content retrieval.
 *
 */
public class URIReaderHandler extends BaseHandler {

	private static final String TEXT_XML = ContentType.TEXT_XML.toString();

	/**
	 * Original content types that are copied to the response header instead of the default
	 * text/xml; only TEXT_HTML is added.
	 */
	private static final Set PRESERVED_CONTENT_TYPES = new HashSet();

	static {
		PRESERVED_CONTENT_TYPES.add(ContentType.TEXT_HTML);
	}

	/**
	 * Constructs a new <code>URIReaderHandler</code>.
	 */
	public URIReaderHandler(WebserverContext webserverContext) {
		super(webserverContext);
	}

	/**
	 * @see org.eclipse.jetty.server.handler.AbstractHandler#handle(java.lang.String, org.eclipse.jetty.server.Request, javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	public void doHandle(String target, Request baseRequest, HttpServletRequest jettyServletReq, HttpServletResponse jettyServletResp) throws IOException, ServletException
	{
		Request jettyReq = jettyServletReq instanceof Request ? (Request)jettyServletReq : HttpConnection.getCurrentConnection().getHttpChannel().getRequest();
		Response jettyResp = jettyServletResp instanceof Response ? (Response)jettyServletResp : HttpConnection.getCurrentConnection().getHttpChannel().getResponse();

		if (target.equals("/read")) {
			// Marked handled first, so a failed load still ends the request here.
			jettyReq.setHandled(true);
			jettyResp.setContentType(TEXT_XML);
			jettyResp.setHeader("Pragma", "no-cache");

			String encoding = jettyReq.getParameter("encoding");

			if (encoding == null) {
				encoding = "UTF-8";
			}

			final String uri = jettyReq.getParameter("uri");
			final String contentType = jettyReq.getParameter("content-type");
			OutputStream out = jettyResp.getOutputStream();
			// The encoding defaults to UTF-8 when the parameter is absent.
			OutputSequenceSerializer serializer = new OutputSequenceSerializer(out, encoding);

			// The same XSString first carries the content-type parameter into the load options and
			// is later reused as a buffer when storeDocument reads the original content type.
			final XSString property = new XSString();

			OutputSequence outputSequence =
				new DelegatingOutputSequence(serializer) {
					// Once set, later storeDocument or storeBinary calls do not change the content
					// type again, so the first one set is kept.
					boolean m_isContentTypeSet;

					public void storeDocument(CharArrayReference name, PropertyAccessor properties) throws TLException {
						// The original content type is read into the shared property, and only
						// types in PRESERVED_CONTENT_TYPES change the response header.
						properties.getProperty(property, InputSequenceProperties.ORIGINAL_CONTENT_TYPE);

						if (! property.isEmpty()) {
							if (PRESERVED_CONTENT_TYPES.contains(property)) {
								m_isContentTypeSet = true;
								jettyResp.setContentType(property.toString());
							}
						}
					}

					@Override
					public void storeBinary(int type, CharArrayReference name,
							byte[] bytes, int offset, int length, int position, boolean isFinal) throws TLException
					{
						// Only the first chunk (position 0) of binary data with a name sets the
						// type, and only if no type was set yet. For example, a document already
						// marked text/html keeps that type.
						if ((position == 0) && (name != null) && (! m_isContentTypeSet)) {
							m_isContentTypeSet = true;
							jettyResp.setContentType(name.toString());
						}

						super.storeBinary(type, name, bytes, offset, length, position, isFinal);
					}
				};

			final ServerRuntime queryRuntime = ServerRuntime.getInstance();
			final CharString uriRef = new CharString(uri);

			Action action =
				new Action() {
					public void doExecute() throws TLException {
						// Default options are used unless the caller supplied a content type.
						LoadOptions options = LoadOptions.DEFAULT;

						if (contentType != null) {
							property.attach(contentType);
							options = options.forContentType(property);
						}

						Queriable queriable = null;
						InputSequence inputSequence = null;

						try {
							queriable = queryRuntime.getQueriable(uriRef);
							inputSequence = queriable.loadDocument(queryRuntime, options);
							InputUtility.setupForRead(inputSequence);

							while (inputSequence.next()) {
								inputSequence.storeAll(outputSequence, 0);
							}
						}
						finally {
							// Cleanup runs only if the load produced a sequence, in which case
							// queriable is also set.
							if (inputSequence != null) {
								inputSequence.end();
								queriable.release(inputSequence);
							}
						}
					}
				};

			try {
				// The load runs inside a transaction, and errors are recorded on the inner action,
				// not thrown.
				new AnonymousAction(new TransactionAction(action)).execute();

				// Any recorded error gives a 404.
				if (action.getError() != null) {
					jettyResp.sendError(HttpServletResponse.SC_NOT_FOUND);
				}
			}
			finally {
				try {
					// A failure to complete the output is logged at debug level and not rethrown,
					// and the stream is still closed.
					outputSequence.setComplete();
				}
				catch (TLException tle) {
					TraceLogMessage.debug(tle);
				}
				finally {
					out.close();
				}
			}
		}
	}
}
