package com.drabenix.webservice.handlers;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.UnknownWebserviceException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.wsdl.WSDLProvider;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

/**
 * Handle WSDL request
 */
public class WSDLHandler extends BaseHandler {

  /** String WSDL query string */
  private static final String WSDL_QUERY = "WSDL";
  /** String WSDL path suffix  */
  private static final String WSDL_PATH_SUFFIX = "/WSDL";
  /** String content type of xml resource */
  private static final String CONTENT_TYPE_XML = "text/xml";
  
  /**
   * Constructor
   */
  public WSDLHandler(final WebserverContext webserverContext) {
    super(webserverContext);
  }

  /**
   * Override Handler's handle, intercept the call and write the WSDL
   * if it is WSDL query request
   * 
   * @param pathInContext
   *          -- path after host/port, ex: /Node/Mailbox
   * @param baseRequest
   *          -- original Request object
   * @param servletRequest
   *          -- HttpServletRequest servlet request
   * @param servletResponse
   *          -- HttpServletResponse servlet response
   */
    public void doHandle(final String pathInContext, final Request baseRequest,
	    final HttpServletRequest servletRequest, final HttpServletResponse servletResponse)
	throws IOException, ServletException {
	// When the container hands over a wrapped request or response, the Jetty objects are taken
	// from the current connection's channel, because setHandled and the Jetty-specific calls below
	// need the concrete types.
	final Request request = (Request) (servletRequest instanceof Request ? servletRequest
		: (HttpConnection.getCurrentConnection().getHttpChannel().getRequest()));
	final Response response = (Response) (servletResponse instanceof Response ? servletResponse
		: (HttpConnection.getCurrentConnection().getHttpChannel().getResponse()));

    debug("WSDLHandler entered");
    assert pathInContext != null : "WSDLHandler::handle(): pathInContext is null.";

    boolean isWSDLRequest = false;
    final String queryString = request.getQueryString();
    CharString webserviceContextName = null;

    // A path shorter than "/WSDL" cannot carry the suffix; "/WSDL" alone names the empty service,
    // which is unknown.
    if (pathInContext.length() >= WSDL_PATH_SUFFIX.length()) {
      // check if WSDL as path suffix
      final String pathSuffix =
        pathInContext.substring(pathInContext.length() - WSDL_PATH_SUFFIX.length());
      if (pathSuffix.equalsIgnoreCase(WSDL_PATH_SUFFIX)) {
        isWSDLRequest = true;
        // The context name is the path without its leading slash and without the suffix. For
        // example, "/Node/Mailbox/wsdl" gives "Node/Mailbox", since the suffix match ignores case.
        webserviceContextName = new CharString(
        pathInContext.substring(1, Math.max(1, pathInContext.length() - WSDL_PATH_SUFFIX.length())));
      }
    }
    // The "?WSDL" query form is tried only when the suffix form did not match, so a path with both
    // keeps the name stripped of the suffix.
    if (!isWSDLRequest && (queryString != null)) {
      if (queryString.equalsIgnoreCase(WSDL_QUERY)) {
        isWSDLRequest = true;
        // This assumes pathInContext starts with "/" and strips only that leading character.
        webserviceContextName = new CharString(pathInContext.substring(1, pathInContext.length()));
      }
    }
    // When the request is not a WSDL request, the handler returns without marking it handled, so
    // later handlers can still process it.
    if (!isWSDLRequest) {
      debug("WSDLHandler exiting, not a WSDL Request");
      return;
    }
    final OutputSequenceSerializer outputSequenceSerializer =
      new OutputSequenceSerializer(response.getOutputStream(), "UTF-8");

    try {
      m_log.info("Handling WSDL request for context: [" + webserviceContextName + "]");
      // This is a reference comparison against the sentinel and not a content check.
      if (webserviceContextName == CharString.NULL_REFERENCE) {
        /*
         * Webservice name not specified. Throw ServletException
         * UnknownWebserviceException is wrapped in the servlet exception
         * to pass the same message
         */
        final UnknownWebserviceException exception =
          new UnknownWebserviceException(webserviceContextName.toString());
        // The "404 " prefix is placed in the message text only. The exception is then caught by
        // the generic catch below and written as a fault with code 500.
        throw new ServletException("404 " + exception.getLocalizedMessage(), exception); 
      } else {
        // write WSDL
        response.setContentType(CONTENT_TYPE_XML);
        writeWSDL(outputSequenceSerializer, webserviceContextName, request);
      }
    } catch (final TLException exception) {
      if ((m_log != null) && m_log.isLoggingEnabledForError()) {
        m_log.error("exception while handling wsdl request", exception);
      }
      writeFaultMessage(exception, outputSequenceSerializer);
    } catch (final Exception exception) { // catch run-time exceptions also
      if ((m_log != null) && m_log.isLoggingEnabledForError()) {
        m_log.error("exception while handling wsdl request", exception);
      }
      // Any failure that is not a TLException is reported as a SOAP fault with code 500, using the
      // exception's message.
      writeFaultMessage(new SoapFault(exception.getMessage(),
                                      new CharString(Integer.toString(HttpServletResponse.SC_INTERNAL_SERVER_ERROR))), outputSequenceSerializer);
    } finally {
        // The steps here run even after a fault. The stream is closed, the per-request state is
        // cleared, and the request is marked handled, so no later handler writes to the same
        // response.
        closeStream(response.getOutputStream());
        clearRequestState();
        request.setHandled(true);
	    debug("WSDLHandler exiting, WSDL Request handled");
    }
  }

  /**
   * Provide the WSDL as requested
   * 
   * @param outputSequence
   *          -- OutputSequence output serializer
   * @param webserviceContextName
   *          -- CharArrayReference webservice context name
   * @param httpServletRequest the http servlet request context
   */
  private void writeWSDL(final OutputSequence outputSequence,
                         final CharArrayReference webserviceContextName,
                         Request httpServletRequest)
    throws Exception {
    // All exceptions are routed to handleException, so the caller sees whatever that method
    // rethrows or converts.
    WSDLProvider wsldProvider = null;
    try {
      wsldProvider = new WSDLProvider(webserviceContextName, httpServletRequest);
      wsldProvider.provide(m_webserverContext.getQueryRuntime(), outputSequence);
    } catch (final Exception exception) { // catch run-time exceptions also
      if ((m_log != null) && m_log.isLoggingEnabledForError()) {
        m_log.error("exception while writing WSDL", exception);
      }
      handleException(exception);
    }
  }

}
