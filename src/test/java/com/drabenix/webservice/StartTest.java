package com.drabenix.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The program started as the README starts it answers on its port and runs queries.
 */
public class StartTest {

    @Test
    public void theWsdlOfAnUnknownServiceIsTheCodesSoapFault() throws Exception {
        String answer = Started.request("GET", "/nosuch?wsdl", null);
        assertTrue(answer, answer.startsWith("200\n"));
        assertTrue(answer, answer.contains("<soapenv:Fault>"));
        assertTrue(answer, answer.contains("The URI [nosuch] does not reference a valid webservice."));
        answer = Started.request("GET", "/WSDL", null);
        assertTrue(answer, answer.contains("The URI [] does not reference a valid webservice."));
    }

    @Test
    public void theConsoleRunsAQuery() throws Exception {
        assertEquals("3", Started.query("1 + 2"));
    }
}
