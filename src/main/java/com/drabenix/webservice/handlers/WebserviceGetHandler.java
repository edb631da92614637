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
 * This handler serves plain HTTP GET requests that carry no SOAP action, passing them to
 * HTTPHandler.process.
 */
public class WebserviceGetHandler extends HTTPHandler {
  /**
   * Constructor 
   * @param webserverContext - instance of WebserverContext
   */
  public WebserviceGetHandler(final WebserverContext webserverContext) {
    super(webserverContext);
  }
  
  /**
   * HTTPHandler servlet handle
   * @param path - dynamic method of http service context
   * @param baseRequest - Jetty request
   * @param servletRequest - HTTPServletRequest servlet request
   * @param servletResponse - HTTPServletResponse servlet response
   */
  public void doHandle(final String path, final Request baseRequest,
    final HttpServletRequest servletRequest, final HttpServletResponse servletResponse)
  throws IOException, ServletException {
    // A wrapped request or response is swapped for the Jetty objects of the current connection, so
    // that process receives the concrete types.
    final Request request = (Request) (servletRequest instanceof Request ? servletRequest
	    : (HttpConnection.getCurrentConnection().getHttpChannel().getRequest()));
    final Response response = (Response) (servletResponse instanceof Response ? servletResponse
	    : (HttpConnection.getCurrentConnection().getHttpChannel().getResponse()));

    // A SOAPAction header marks the call as SOAP, so such requests are left to other handlers.
    // Other methods and SOAP calls are ignored without being marked handled.
    if (getHeaderValue(request, "soapaction") == null && "GET".equalsIgnoreCase(request.getMethod())) {
      process(path, request, response);
    }
  }
}
