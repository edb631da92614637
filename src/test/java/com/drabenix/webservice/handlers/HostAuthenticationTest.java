package com.drabenix.webservice.handlers;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.drabenix.webservice.Started;

/**
 * HttpAuthentication's start with type HOST (BASIC and MVLoginService): the password is left to the
 * MultiValue server, so any credentials pass for a service's operation, none for another path.
 */
public class HostAuthenticationTest {

    @BeforeClass
    public static void setUp() throws Exception {
        HttpAuthentication.start("HOST");
    }

    @Test
    public void anyCredentialsPassForAnOperationOnly() throws Exception {
        // Without credentials even an operation is challenged.
        assertTrue(Started.request("GET", "/calc/add?a=1", null).startsWith("401\n"));
        // This user has no stored document, yet passes, because the password check is left to the
        // MultiValue server.
        String ran = Started.request("GET", "/calc/add?a=1", null, "Authorization", BasicAuthenticationTest.basic("carl", "x"));
        assertTrue(ran, ran.startsWith("200\n") && ran.endsWith("<r a=\"1\" b=\"\"/></add>"));
        // /calc/other is no operation of calc, so the same credentials are refused there.
        assertTrue(Started.request("GET", "/calc/other", null, "Authorization", BasicAuthenticationTest.basic("carl", "x"))
            .startsWith("401\n"));
    }
}
