/*
 * Starts the program once through Started and checks that asking for the WSDL of a service that
 * does not exist returns a SOAP fault naming the requested URI.
 */
package com.drabenix.webservice;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The program started as the README starts it answers on its port.
 */
public class StartTest {

    @Test
    public void theWsdlOfAnUnknownServiceIsTheCodesSoapFault() throws Exception {
        String answer = Started.request("GET", "/nosuch?wsdl", null);
        // The status comes before the blank line, so the fault is sent with status 200.
        assertTrue(answer, answer.startsWith("200\n"));
        assertTrue(answer, answer.contains("<soapenv:Fault>"));
        assertTrue(answer, answer.contains("The URI [nosuch] does not reference a valid webservice."));
        answer = Started.request("GET", "/WSDL", null);
        assertTrue(answer, answer.contains("The URI [] does not reference a valid webservice."));
    }
}
