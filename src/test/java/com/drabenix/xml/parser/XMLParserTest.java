package com.drabenix.xml.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.drabenix.util.CharString;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequenceSerializer;

/**
 * The parser and the serializer together: a document parsed into the serializer comes back byte for byte, and the
 * serializer nests elements by depth alone, also when the depths leave gaps.
 */
public class XMLParserTest {

    @Test
    public void parsedDocumentIsSerializedBack() throws Exception {
        String document = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns=\"urn:a\">\n"
                + "  <env:Body env:Id=\"b1\">"
                + "<order n=\"1 &amp; 2\" q=\"&quot;x&lt;y&quot;\" tab=\"&#x9;\">a &lt; b &amp;&amp; c &gt; d</order>"
                + "<!--note--><?pi data?><empty/>"
                + "<item xmlns=\"urn:b\" xml:lang=\"en\">caf\u00e9</item>"
                + "</env:Body>\n"
                + "</env:Envelope>";
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        new XMLParser(OutputSequenceSerializer.newInstanceUTF8(out),
                new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8))).parse();

        assertEquals(document, out.toString("UTF-8"));
    }

    @Test
    public void elementsAreClosedByDepth() throws Exception {
        QNameTable names = new QNameTable();
        String soapenv = "http://schemas.xmlsoap.org/soap/envelope/";
        CharString soapenvPrefix = new CharString("soapenv");
        CharString m = new CharString("m");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputSequenceSerializer serializer = OutputSequenceSerializer.newInstanceUTF8(out);

        // as SOAPResponseSequence writes a response: Body at 1, the wrapper at 2, the items at 6
        serializer.storeElement(1, soapenvPrefix, names.get(soapenv, "Envelope"), 0, null, false);
        serializer.storeNamespace(2, soapenvPrefix, new CharString(soapenv), 1, null, true);
        serializer.storeElement(3, soapenvPrefix, names.get(soapenv, "Body"), 1, null, false);
        serializer.storeElement(4, m, names.get("urn:m", "result"), 2, null, false);
        serializer.storeNamespace(5, m, new CharString("urn:m"), 3, null, true);
        serializer.storeElement(6, null, names.get(null, "item"), 6, null, false);
        serializer.storeAttribute(7, null, names.get(null, "n"), new CharString("1"), 9, null, null, true);
        serializer.storeText(8, new CharString("one"), 7, true);
        serializer.storeElement(9, null, names.get(null, "item"), 6, null, false);
        serializer.storeElement(10, null, names.get(null, "empty"), 6, null, true);
        serializer.storeElement(11, null, names.get(null, "opened"), 6, null, true);
        serializer.storeText(12, CharString.NULL_REFERENCE, 7, true);
        // an undeclared prefix is declared where it is used
        serializer.storeElement(13, new CharString("ds"), names.get("urn:ds", "Signature"), 2, null, false);
        serializer.setComplete();

        assertEquals("<soapenv:Envelope xmlns:soapenv=\"" + soapenv + "\"><soapenv:Body>"
                + "<m:result xmlns:m=\"urn:m\"><item n=\"1\">one</item><item/><empty/><opened></opened></m:result>"
                + "<ds:Signature xmlns:ds=\"urn:ds\"/></soapenv:Body></soapenv:Envelope>", out.toString("UTF-8"));
    }
}
