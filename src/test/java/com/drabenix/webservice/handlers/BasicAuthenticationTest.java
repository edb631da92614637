/*
 * Runs the shared authentication checks with the BASIC type, sending credentials as a Basic
 * Authorization header, and adds checks that hold for every type: which requests need no
 * credentials, and how users outside the protected group or unknown to the store are answered.
 * setUp starts the server with BASIC before any test, so authorization only has to build the
 * header from the user and password.
 */
package com.drabenix.webservice.handlers;

import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.BeforeClass;
import org.junit.Test;

import com.drabenix.webservice.Started;

/**
 * HttpAuthentication with type BASIC (MVSLoginService), and the checks that are the same for every type.
 */
public class BasicAuthenticationTest extends HttpAuthentication {

    @BeforeClass
    public static void setUp() throws Exception {
        start("BASIC");
    }

    /**
     * The header value is 'Basic ' followed by the Base64 of user:password in UTF-8.
     */
    static String basic(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    String authorization(String path, String user, String password) {
        return basic(user, password);
    }

    @Test
    public void otherMethodsAndTheWsdlQueryNeedNoCredentials() throws Exception {
        String post = Started.request("POST", "/calc/add", "a=2", "Content-Type", "application/x-www-form-urlencoded");
        assertTrue(post, post.startsWith("200\n") && post.endsWith("<r a=\"2\" b=\"\"/></add>"));
        String wsdl = get("/calc?WSDL", null, null);
        assertTrue(wsdl, wsdl.startsWith("200\n") && wsdl.contains("definitions"));
        assertTrue(get("/calc/WSDL", null, null).startsWith("401\n"));
    }

    @Test
    public void usersOutsideTheGroupsAreForbiddenAndUnknownUsersUnauthorized() throws Exception {
        assertTrue(get("/calc/add?a=1", "bob", "pw").startsWith("403\n"));
        assertTrue(get("/calc/add?a=1", "carl", "pw").startsWith("401\n"));
    }
}
