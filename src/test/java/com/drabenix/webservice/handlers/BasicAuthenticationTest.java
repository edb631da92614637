package com.drabenix.webservice.handlers;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.BeforeClass;

/**
 * HttpAuthentication with type BASIC (MVSLoginService).
 */
public class BasicAuthenticationTest extends HttpAuthentication {

    @BeforeClass
    public static void setUp() throws Exception {
        start("BASIC");
    }

    static String basic(String user, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    String authorization(String path, String user, String password) {
        return basic(user, password);
    }
}
