/*
 * Checks where SOAP fault and warning output is placed. write builds a response message over an
 * in-memory UTF-8 serializer, sets its SOAP version from the fault, adds the fault's writer as a
 * handler and writes the whole envelope, returning its text. The second test writes through a
 * response sequence instead, notifying it of a warning before closing it.
 */
package com.drabenix.webservice.message;

import static org.junit.Assert.assertTrue;

import com.drabenix.error.TLException;
import com.drabenix.util.CharString;
import com.drabenix.util.log.ErrorPriority;
import com.drabenix.webservice.io.SOAPResponseSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The SOAP 1.1 fault and warning elements, placed where SOAP 1.1 has them.
 */
public class SoapFaultWriterTest {

    private static String write(SoapFault fault) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SoapResponseMessage message = new SoapResponseMessage(OutputSequenceSerializer.newInstanceUTF8(bytes));
        message.setSoapVersion(fault.getSoapVersion());
        message.addHandler(SoapFaultWriterFactory.getSoapFaultWriter(fault));
        message.writeEnvelope();
        return bytes.toString("UTF-8");
    }

    @Test
    public void aHeaderFaultsDetailIsInTheHeader() throws Exception {
        SoapFault headerFault = new SoapFault(new TLException("E2", "bad header"));
        headerFault.setIsHeaderFault(true);
        String header = write(headerFault);
        // A fault marked as a header fault puts its detail inside soapenv:Header, and the body
        // still follows.
        assertTrue(header, header.matches("(?s).*<soapenv:Header><detail>.*</detail></soapenv:Header><soapenv:Body>.*"));
    }

    @Test
    public void aWarningsMessageIsBesideItsCode() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        SOAPResponseSequence response = new SOAPResponseSequence(OutputSequenceSerializer.newInstanceUTF8(bytes), new CharString("string"), new CharString("svc"));
        // The warning is reported at WARNING priority; its code and message are expected as
        // sibling elements inside one warning element.
        response.notify(ErrorPriority.WARNING, new TLException("W1", "careful"));
        response.close();
        String text = bytes.toString("UTF-8");
        assertTrue(text, text.contains("<warning><code>W1</code><message>careful</message></warning>"));
    }
}
