package com.drabenix.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.policy.WSPolicy;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.xml.parser.ResourceParserContext;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xml.semtex.SemTEXLoader;

/**
 * The annotated schemas bind the SOAP header and the policy elements to the plug-in's handlers.
 */
public class SemTEXTest {

    private static InputStream text(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void headerHandlersLeaveTheirValuesInTheRequestContext() throws Exception {
        Started.base();
        ResourceParserContext parserContext = new ResourceParserContext("com.drabenix.webservice");
        ValidationDocument schema = new SemTEXLoader(parserContext.openResource("soap-1.1.xsd"), parserContext).load();
        RequestContext request = new RequestContext();
        request.setSOAPVersion(SOAP.VERSION_1_1);
        WebserverSystemContext runtime = new WebserverSystemContext();
        runtime.setQNameTable(parserContext.getNameTable());
        XMLParser parser = new XMLParser(new WSSemTEXCompiler(runtime, schema, parserContext, request));
        parser.setStream(text("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/' "
            + "xmlns:wsa='http://schemas.xmlsoap.org/ws/2004/08/addressing'><s:Header>"
            + "<wsa:MessageID>urn:uuid:7</wsa:MessageID>"
            + "<wsa:ReplyTo><wsa:Address>http://127.0.0.1/reply</wsa:Address></wsa:ReplyTo>"
            + "</s:Header><s:Body><op/></s:Body></s:Envelope>"));
        parser.parse();
        assertEquals("urn:uuid:7", request.get("MESSAGE_ID").toString());
        assertEquals("http://127.0.0.1/reply",
                     ((EndPointReferenceType) request.get("REPLY_TO")).getAddress().toString());
    }

    @Test
    public void aPolicyIsAcceptedAndAMalformedOneRefused() throws Exception {
        Started.base();
        String policy = "<wsp:Policy xmlns:wsp='http://schemas.xmlsoap.org/ws/2002/12/policy' "
            + "xmlns:wsse='http://schemas.xmlsoap.org/ws/2002/12/secext'><wsp:ExactlyOne>"
            + "<wsse:SecurityToken><wsse:TokenType>wsse:UsernameToken</wsse:TokenType></wsse:SecurityToken>"
            + "<wsse:SecurityToken><wsse:TokenType>wsse:X509v3</wsse:TokenType></wsse:SecurityToken>"
            + "</wsp:ExactlyOne></wsp:Policy>";
        assertTrue(WSPolicy.checkPolicy(text(policy)));
        assertFalse(WSPolicy.checkPolicy(text(policy.replace("<wsp:ExactlyOne>", "<wsp:ExactlyOne>text"))));
        assertFalse(WSPolicy.checkPolicy(text("<wsp:Other xmlns:wsp='http://schemas.xmlsoap.org/ws/2002/12/policy'/>")));
        assertFalse(WSPolicy.checkPolicy(text(policy.substring(0, 80))));
    }
}
