package com.drabenix.webservice.handlers;

import com.drabenix.webservice.WebserverContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

/**
 * Handle webservice HTTP requests
 */
public class WebserviceHTTPHandler extends HTTPHandler {
  
  /**
   * Constructor
   */
  public WebserviceHTTPHandler(final WebserverContext webserverContext) {
    super(webserverContext);
  }

  /**
   * Override handle to intercept the call
   * @param path -- path after host/port, ex: /Node/Mailbox
   * @param baseRequest: original org.eclipse.jetty.server.Request type
   * @param servletRequest: HttpServletRequest type of request
   * @param servletResponse: HttpServletResponse type of response
   */
  public void doHandle(final String path, final Request baseRequest,
		   final HttpServletRequest servletRequest, final HttpServletResponse servletResponse)
	throws IOException, ServletException {

    // A wrapped request or response is swapped for the Jetty objects of the current connection.
    final Request request = (Request) (servletRequest instanceof Request ? servletRequest
	    : (HttpConnection.getCurrentConnection().getHttpChannel().getRequest()));
    final Response response = (Response) (servletResponse instanceof Response ? servletResponse
	    : (HttpConnection.getCurrentConnection().getHttpChannel().getResponse()));

    debug("WebserviceHTTPHandler entered");
    final String soapAction = getHeaderValue(request, "soapaction");
    final String method = request.getMethod();

    // Only requests with no SOAPAction header are accepted, and only when the method is in
    // m_httpMethods. The membership test is exact, so the case of the method must match the stored
    // entries. Other requests fall through without being handled.
    if (soapAction == null && m_httpMethods.contains(method)) {
      debug("WebserviceHTTPHandler process request");
      process(path, request, response);
    }
    debug("WebserviceHTTPHandler exiting");
  }

}
