/*
 * Handles non-SOAP HTTP requests: a request without a SOAPAction header whose method is in
 * m_httpMethods is passed to process, and every other request is left unhandled for other
 * handlers.
 */
package com.drabenix.webservice.handlers;

import com.drabenix.webservice.WebserverContext;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.HttpConnection;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

public class WebservicePostHandler extends HTTPHandler
{

    public WebservicePostHandler(WebserverContext webserverContext)
    {
        super(webserverContext);
    }

    public void doHandle(String target, Request baseRequest, HttpServletRequest servletRequest, HttpServletResponse response) throws IOException, ServletException
    {
        Request jettyRequest = servletRequest instanceof Request ? (Request)servletRequest : HttpConnection.getCurrentConnection().getHttpChannel().getRequest();

        Response jettyResponse = response instanceof Response ? (Response)response : HttpConnection.getCurrentConnection().getHttpChannel().getResponse();

        String soapAction = getHeaderValue(jettyRequest, "soapaction");

        String requestMethod = jettyRequest.getMethod();

        // if this is a soap webservice request or is not one of the supported REST methods then we are not handling the request
        if ( soapAction != null || !m_httpMethods.contains(requestMethod) )
        {
            return;
        }

        // Receives Jetty's own request and response, taken from the current connection when the
        // container supplied wrappers.
        process(target, jettyRequest, jettyResponse);
    }
}
