/*
 * Checks the CORS and default-header settings. setUp edits the settings to add an X-Served header
 * and enable cross-origin resource sharing, then creates the calc service. send requests calc/add
 * with an Origin header and an Access-Control-Request-Method header. The test uses it both for
 * OPTIONS preflights and for a plain GET.
 */
package com.drabenix.webservice.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.BeforeClass;
import org.junit.Test;

import com.drabenix.webservice.Started;

/**
 * CORS preflight and default headers from the settings, with CORS enabled and one http-headers property.
 */
public class HttpSettingsTest {

    @BeforeClass
    public static void setUp() throws Exception {
        // Each replace must match the settings text exactly, including the newline and indentation
        // after the CORS instance tag; text that does not match is left unchanged, and CORS then
        // stays off.
        Started.editSettings(settings -> settings
            .replace("<instance id=\"http-headers\">", "<instance id=\"http-headers\"><property name=\"X-Served\" value=\"ws\"/>")
            .replace("<instance id=\"http-cross-origin-resource-sharing\">\n                <property name=\"enabled\" value=\"false\"/>",
                     "<instance id=\"http-cross-origin-resource-sharing\"><property name=\"enabled\" value=\"true\"/>"));
        HttpOperationTest.createService();
    }

    private static HttpResponse<String> send(String method, String requestedMethod) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(Started.base() + "/calc/add?a=1"))
            .method(method, HttpRequest.BodyPublishers.noBody())
            .header("Origin", "http://a.example").header("Access-Control-Request-Method", requestedMethod).build();
        // A new HttpClient is made for each call, and the response body is read as a string.
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
    }

    @Test
    public void preflightIsAllowedOrRefusedAndAnswersCarryTheHeaders() throws Exception {
        // A preflight asking for PUT gets 200 with an empty body. It echoes the origin and the
        // requested method, gives a max age of 1800 seconds and also carries X-Served.
        HttpResponse<String> allowed = send("OPTIONS", "PUT");
        assertEquals(200, allowed.statusCode());
        assertEquals("", allowed.body());
        assertEquals("http://a.example", allowed.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        assertEquals("PUT", allowed.headers().firstValue("Access-Control-Allow-Methods").orElse(null));
        assertEquals("1800", allowed.headers().firstValue("Access-Control-Max-Age").orElse(null));
        assertEquals("ws", allowed.headers().firstValue("X-Served").orElse(null));
        // A preflight asking for PATCH is refused with 403.
        assertEquals(403, send("OPTIONS", "PATCH").statusCode());
        // An actual GET carries the allowed origin and the default header beside the operation's
        // answer.
        HttpResponse<String> get = send("GET", "GET");
        assertTrue(get.body(), get.body().endsWith("<r a=\"1\" b=\"\"/></add>"));
        assertEquals("http://a.example", get.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        assertEquals("ws", get.headers().firstValue("X-Served").orElse(null));
    }
}
