/*
 * Checks the documents served over HTTP beside the operations: a service's generated WSDL, XML
 * schemas fetched through /schema with their locations rewritten, a service's policy, and stored
 * documents read through /read. Helpers write stored statements into the data folder, run queries
 * in the webservice namespace, fetch a path and strip the status, and evaluate XPath over an
 * answer with Saxon. As a result each test compares space-joined values rather than whole
 * documents. The WSDL test also checks that the generated WSDL is kept in the store and dropped
 * when the service's operations change.
 */
package com.drabenix.webservice.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenix.server.DocumentStore;
import com.drabenix.webservice.Started;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.transform.stream.StreamSource;

import net.sf.saxon.s9api.Processor;

import org.junit.Test;

/**
 * The documents the plug-in serves, through the start: a service's WSDL, schemas, a service's
 * policy and stored documents.
 */
public class DocumentHandlersTest {

    /**
     * Prefixes the webservice namespace declaration so that callers can write ws: functions
     * directly.
     */
    private static String q(String query) throws Exception {
        return Started.query("declare namespace ws = 'xdms:modules:webservice'; " + query);
    }

    /** Writes the stored statement statements/name.xq. */
    private static void statement(String name, String text) throws Exception {
        File folder = new File(DocumentStore.getInstance().getDataFolder(), "statements");
        folder.mkdirs();
        Files.write(new File(folder, name + ".xq").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** @return the answer's body, after checking its status */
    private static String get(int status, String path) throws Exception {
        String answer = Started.request("GET", path, null);
        // The answer must start with the status, a line break and an empty line; everything after
        // the first blank line is returned, so '200\n\n<a/>' gives '<a/>'.
        assertTrue(answer, answer.startsWith(status + "\n\n"));
        return answer.substring(answer.indexOf("\n\n") + 2);
    }

    /** @return the values of an XPath over a well-formed document, space-separated */
    private static String xpath(String xml, String path) throws Exception {
        Processor processor = new Processor(false);
        // string-join turns the sequence the XPath selects into one string joined by spaces, so
        // that two names compare as 'add greet'.
        return processor.newXPathCompiler().evaluate("string-join(" + path + ", ' ')",
            processor.newDocumentBuilder().build(new StreamSource(new StringReader(xml)))).toString();
    }

    @Test
    public void wsdlOfTwoOperations() throws Exception {
        String base = Started.base();
        // add and greet have two external variables and one; twice returns two text nodes and is
        // used later to check the array part type.
        statement("add", "declare variable $a as xs:integer external; declare variable $b as xs:integer external; $a + $b");
        statement("greet", "declare variable $name as xs:string external; <hello>{$name}</hello>");
        statement("twice", "declare variable $t as xs:string external; (text {$t}, text {$t})");
        q("ws:create-webservice('Calc', 'calc', ())");
        // Only add and greet become operations at first; twice is added later to see the stored
        // WSDL dropped.
        q("ws:create-webservice-operation('Calc', 'add'), ws:create-webservice-operation('Calc', 'greet')");
        String wsdl = get(200, "/calc?wsdl");
        assertEquals("add greet", xpath(wsdl, "sort(//*:portType/*/@name)"));
        // The schema's elements are each operation's wrapper plus one per external variable: a and
        // b for add, name for greet, sorted together.
        assertEquals("a add b greet name", xpath(wsdl, "sort(//*:schema//*:element/@name)"));
        // The service address is the server base followed by the service URI calc.
        assertEquals(base + "/calc", xpath(wsdl, "//*:address/@location"));
        assertEquals("http://www.w3.org/2001/XMLSchema", xpath(wsdl, "distinct-values(//*:schema/*/namespace-uri())"));
        // The path form /calc/WSDL returns the same text as the ?wsdl query.
        assertEquals(wsdl, get(200, "/calc/WSDL"));
        // generated once, then dropped when the operations change
        assertEquals("true", q("doc-available('tig:///admin/wsdl/Calc')"));
        q("ws:create-webservice-operation('Calc', 'twice')");
        assertEquals("false", q("doc-available('tig:///admin/wsdl/Calc')"));
        wsdl = get(200, "/calc?wsdl");
        assertEquals("add greet twice", xpath(wsdl, "sort(//*:portType/*/@name)"));
        // a part of several text nodes is an array of xs:anySimpleType; other nodes stay xs:anyType
        assertTrue(wsdl, wsdl.contains("wsdl:arrayType=\"xs:anySimpleType[]\""));
        assertEquals("xs:anyType", xpath(wsdl, "//*[@name = 'greetResponse']/*/@type"));
    }

    @Test
    public void schemas() throws Exception {
        // The prefix that every redirected schemaLocation is expected to carry.
        String base = Started.base() + "/schema/?uri=";
        String types = get(200, "/schema/?uri=mvtkwsdltypes.xsd");
        // The built-in types schema is served by its bare name; the XPath yields its target
        // namespace followed by the names of its top-level components.
        assertEquals("http://www.vendor.example/product/namespaces/wsgbl faultDetail",
                     xpath(types, "(/*/@targetNamespace, /*/*/@name)"));
        // The schema has one location of each kind: relative, tig: and absolute http.
        String schema = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:include schemaLocation='part.xsd'/>"
            + "<xs:import schemaLocation='tig:///schemas/o.xsd'/><xs:import schemaLocation='http://h/h.xsd'/></xs:schema>";
        // The stored name contains +, which the request sends as %2B. In the redirected tig:
        // location, : and / appear as %3A and %2F, and the http location is left as it is.
        DocumentStore.getInstance().write("tig:///schemas/a+b.xsd", schema.getBytes(StandardCharsets.UTF_8));
        // relative and tig: locations are redirected to /schema; the uri parameter is decoded once
        assertEquals(base + "part.xsd " + base + "tig%3A%2F%2F%2Fschemas%2Fo.xsd http://h/h.xsd",
                     xpath(get(200, "/schema/?uri=tig%3A%2F%2F%2Fschemas%2Fa%2Bb.xsd"), "//@schemaLocation"));
        // only relative locations are resolved against the folder of a file: schema
        File file = new File(Files.createTempDirectory("schemas").toFile(), "s.xsd");
        Files.write(file.toPath(), schema.getBytes(StandardCharsets.UTF_8));
        String folder = java.net.URLEncoder.encode(file.getParentFile().toURI().toString().replace("file:/", "file:///"), "UTF-8");
        assertEquals(base + folder + "part.xsd " + base + "tig%3A%2F%2F%2Fschemas%2Fo.xsd http://h/h.xsd",
                     xpath(get(200, "/schema/?uri=" + folder + "s.xsd"), "//@schemaLocation"));
    }

    @Test
    public void policyOfAServiceCreatedWithOne() throws Exception {
        // An empty policy element, passed as the third argument of create-webservice.
        String policy = "<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2002/12/policy\"/>";
        q("ws:create-webservice('Pol', 'pol', " + policy + ")");
        // The policy is served back as given at the service's POLICY path.
        assertEquals(policy, get(200, "/pol/POLICY"));
        // The WSDL then carries a UsingPolicy marked not required and a PolicyReference pointing
        // at that POLICY path.
        assertEquals("false " + Started.base() + "/pol/POLICY",
                     xpath(get(200, "/pol?wsdl"), "(//*:UsingPolicy/@*:required[. = 'false'], //*:PolicyReference/@URI)"));
    }

    @Test
    public void readOfAStoredDocument() throws Exception {
        DocumentStore.getInstance().write("tig:///docs/note", "<note>hi</note>".getBytes(StandardCharsets.UTF_8));
        // The uri parameter is passed unencoded, and the stored note comes back as its serialized
        // XML; a uri with no stored document gives 404.
        assertEquals("<note>hi</note>", get(200, "/read?uri=tig:///docs/note"));
        get(404, "/read?uri=tig:///docs/none");
        // a document that is not XML is answered as its bytes
        DocumentStore.getInstance().write("tig:///docs/note.txt", "plain text, not XML".getBytes(StandardCharsets.UTF_8));
        // The request names the content type text/plain through a parameter beside the uri.
        assertEquals("plain text, not XML", get(200, "/read?uri=tig:///docs/note.txt&content-type=text/plain"));
    }
}
