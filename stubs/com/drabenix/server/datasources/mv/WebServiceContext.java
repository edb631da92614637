/* Stand-in for the host product's WebServiceContext (server.datasources.mv): what a MultiValue subroutine
 * statement learns of the web request that runs it: the operation, its content type, the HTTP request and
 * response, the service's settings, and the request's JSON data and contents. */
package com.drabenix.server.datasources.mv;

import com.drabenix.util.CharArrayReference;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

/**
 * The web request context of a MultiValue statement.
 */
public class WebServiceContext {

    /** The content type of the response. */
    private String m_defaultContentType;

    /** The HTTP request. */
    private final Request m_request;

    /** The HTTP response. */
    private final Response m_response;

    /** True when errors of JSON requests are reported as the HTTP status alone. */
    private final boolean m_jsonErrorReporting;

    /** The request's JSON data, or null. */
    private MVJSON m_json;

    /** The request's contents: the names, an attribute mark, the values. */
    private String m_httpRequestContents;

    /**
     * @param operation the operation name (or SOAP action)
     * @param contentType the operation's default content type
     * @param request the HTTP request
     * @param response the HTTP response
     * @param rest true for a REST service
     * @param uri the service's URI
     * @param fullPathSubCalls true when sub-calls use the full path
     * @param streamSubCalls true when sub-calls use the stream protocol
     * @param jsonErrorReporting true when errors of JSON requests are reported as the HTTP status alone
     * @param securityType the HTTP security type
     */
    public WebServiceContext(String operation, CharArrayReference contentType, Request request, Response response,
            boolean rest, CharArrayReference uri, boolean fullPathSubCalls, boolean streamSubCalls,
            boolean jsonErrorReporting, String securityType) {
        m_defaultContentType = contentType == null ? null : contentType.toString();
        m_request = request;
        m_response = response;
        m_jsonErrorReporting = jsonErrorReporting;
    }

    /**
     * @return true when the operation's content type or the request's content type is JSON
     */
    public boolean isJson() {
        return isJsonType(m_defaultContentType) || (m_request != null && isJsonType(m_request.getContentType()));
    }

    private static boolean isJsonType(String contentType) {
        return contentType != null && contentType.toLowerCase().contains("json");
    }

    /**
     * @return true for a POST request
     */
    public boolean isPost() {
        return m_request != null && "POST".equalsIgnoreCase(m_request.getMethod());
    }

    /**
     * @return true for a PUT request
     */
    public boolean isPut() {
        return m_request != null && "PUT".equalsIgnoreCase(m_request.getMethod());
    }

    /**
     * @return true when errors of JSON requests are reported as the HTTP status alone
     */
    public boolean isJSONErrorReportingEnabled() {
        return m_jsonErrorReporting;
    }

    /**
     * @param contentType the content type of the response
     */
    public void setDefaultContentType(String contentType) {
        m_defaultContentType = contentType;
    }

    /**
     * @return the HTTP response
     */
    public Response getResponse() {
        return m_response;
    }

    /**
     * @return the request's JSON data, or null
     */
    public MVJSON getJson() {
        return m_json;
    }

    /**
     * @param json the request's JSON data
     */
    public void setJson(MVJSON json) {
        m_json = json;
    }

    /**
     * @param contents the request's contents: the names, an attribute mark, the values
     */
    public void setHttpRequestContents(String contents) {
        m_httpRequestContents = contents;
    }
}
