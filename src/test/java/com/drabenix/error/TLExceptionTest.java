package com.drabenix.error;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.drabenix.error.webservice.ArrayTypeMismatchException;

public class TLExceptionTest {

    @Test
    public void faultTextIsTheLocaleMessageWithItsArguments() {
        TLException e = new ArrayTypeMismatchException("xs:date");
        assertEquals("webservice-soapbinding-00012", e.getCode());
        assertEquals("The type [ xs:date ] is not allowed for the expected array type", e.getMessage());
    }

    @Test
    public void wrappingKeepsTheCodeOfTheCause() {
        TLException e = new TLException(new ArrayTypeMismatchException("x"));
        assertEquals("webservice-soapbinding-00012", e.getCode());
        assertEquals("java.io.IOException", new TLException(new java.io.IOException("closed")).getCode());
    }
}
