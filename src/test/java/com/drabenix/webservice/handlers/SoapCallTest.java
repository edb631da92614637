/*
 * Checks SOAP 1.1 calls to a service whose operations run stored statements. createService writes
 * nine statements, covering integer, optional, element, sequence, empty, parameterless, failing
 * and storing cases, and makes each an operation of service calc at the URI calc/uri. call wraps a
 * body in a SOAP envelope and posts it with a SOAPAction. result reduces the answer to the fault's
 * code and string, or to the response element's local name and content, so each assertion compares
 * a short string. The tests cover the binding of parts, the typing of results, faults, and whether
 * a statement's writes last when the call succeeds or fails.
 */
package com.drabenix.webservice.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenix.server.DocumentStore;
import com.drabenix.webservice.Started;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SOAP 1.1 calls of a service over stored statements, through the start.
 */
public class SoapCallTest {

    private static final String WS = "declare namespace ws = 'xdms:modules:webservice'; ";

    @BeforeClass
    public static void createService() throws Exception {
        Started.base();
        statement("add", "declare variable $a as xs:integer external; declare variable $b as xs:integer external; $a + $b");
        statement("opt", "declare variable $s as xs:string? external; concat('[', $s, ']')");
        statement("wrap", "declare variable $e as element() external; <r>{$e/*}</r>");
        statement("twice", "declare variable $n as xs:integer* external; $n ! (. * 2)");
        statement("maybe", "declare variable $a as xs:string external; if ($a = 'y') then <x/> else ()");
        statement("one", "1");
        statement("fail", "declare variable $x as xs:string external; error(xs:QName('BOOM'), 'boom ' || $x)");
        statement("keep", "declare variable $name as xs:string external; put(<kept/>, 'tig:///data/' || $name), $name");
        statement("lose", "declare variable $name as xs:string external; "
                  + "put(<lost/>, 'tig:///data/' || $name), error(xs:QName('LATE'), 'late')");
        // The service name calc differs from its URI calc/uri: calls go to /calc/uri, while the
        // create calls name calc. The ! mapping makes one operation per name.
        Started.query(WS + "ws:create-webservice('calc', 'calc/uri', ()), "
                      + "('add', 'opt', 'wrap', 'twice', 'maybe', 'one', 'fail', 'keep', 'lose') ! ws:create-webservice-operation('calc', .)");
    }

    private static void statement(String name, String text) throws Exception {
        File folder = new File(DocumentStore.getInstance().getDataFolder(), "statements");
        folder.mkdirs();
        Files.write(new File(folder, name + ".xq").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String call(String path, String action, String body) throws Exception {
        // The envelope declares the soapenv and xsi prefixes so that bodies can use xsi:nil. The
        // operation name goes in the SOAPAction header, and the content type is text/xml.
        return Started.request("POST", path, "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/' "
            + "xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>",
            "SOAPAction", action, "Content-Type", "text/xml");
    }

    /** @return the content of the response's wrapper element, or the fault's code and string */
    private static String result(String answer) {
        // For a fault, the code after the soapenv:Server. prefix and the fault string become
        // 'code: string'.
        String fault = answer.replaceAll("(?s).*<faultcode>soapenv:Server\\.([^<]*)</faultcode><faultstring[^>]*>([^<]*)<.*", "$1: $2");
        // Any other answer goes through the second pattern. It gives the local name of the mvtkws
        // element in the body, a space and that element's content, which is empty when the element
        // is self-closed, as in 'integer 5'.
        return fault != answer ? fault : answer.replaceAll("(?s).*<soapenv:Body><mvtkws:(\\w+)[^>]*?(/>|>(.*)</mvtkws:\\w+>)</soapenv:Body>.*", "$1 $3");
    }

    @Test
    public void aCallAnswersTheValueComputedFromItsParts() throws Exception {
        String answer = call("/calc/uri", "add", "<add><a>2</a><b>3</b></add>");
        // The response element is named after the result type, integer, in a namespace that ends
        // with the service's URI.
        assertTrue(answer, answer.contains("<soapenv:Body><mvtkws:integer xmlns:mvtkws=\"http://www.vendor.example/product/namespaces/ws/calc/uri\""));
        assertEquals("integer 5", result(answer));
    }

    @Test
    public void partsOfEachKindAreBoundAndResultsOfEachKindWritten() throws Exception {
        assertEquals("string [hi]", result(call("/calc/uri", "opt", "<opt><s>hi</s></opt>")));
        // A missing part or a nil one binds an empty $s, so concat gives [].
        assertEquals("string []", result(call("/calc/uri", "opt", "<opt/>")));
        assertEquals("string []", result(call("/calc/uri", "opt", "<opt><s xsi:nil='true'/></opt>")));
        assertEquals("anyType <r><x>1</x><y/></r>", result(call("/calc/uri", "wrap", "<wrap><e><x>1</x><y/></e></wrap>")));
        // The urn:p declaration in scope on the part is carried onto the copied x.
        assertEquals("anyType <r><x xmlns:p=\"urn:p\">p:v</x></r>",
                     result(call("/calc/uri", "wrap", "<wrap><e xmlns:p='urn:p'><x>p:v</x></e></wrap>")));
        // A sequence part is given as repeated children. Each result item is written as an item
        // element with its xsi:type, so 1 and 2 doubled give 2 and 4.
        assertEquals("integer <item xsi:type=\"xs:integer\">2</item><item xsi:type=\"xs:integer\">4</item>",
                     result(call("/calc/uri", "twice", "<twice><n><i>1</i><i>2</i></n></twice>")));
        // an optional result that is an empty element is not nil; an empty one is
        String element = call("/calc/uri", "maybe", "<maybe><a>y</a></maybe>");
        assertTrue(element, element.contains("-instance\" xsi:type=\"xs:anyType\"><x/></mvtkws:anyType>"));
        String none = call("/calc/uri", "maybe", "<maybe><a>n</a></maybe>");
        assertTrue(none, none.contains("xsi:nil=\"true\"/></soapenv:Body>"));
        // document style: the operation is the SOAP action, the body holds the parts
        assertEquals("integer 7", result(call("/calc/uri", "add", "<a>3</a><b>4</b>")));
    }

    @Test
    public void faultsOfTheCall() throws Exception {
        // An unknown service URI gives a fault naming the path nosuch.
        assertEquals("webservice-ws-00000: The URI [nosuch] does not reference a valid webservice.",
                     result(call("/nosuch", "add", "<add><a>2</a><b>3</b></add>")));
        // An operation element whose name matches no operation of the service is refused.
        assertEquals("webservice-ws-00027: Operation element for RPC-style webservice [nope] was not found.",
                     result(call("/calc/uri", "nope", "<n:nope xmlns:n='urn:n'/>")));
        // Parts are checked against the external variables in order. c in second place conflicts
        // with b, and a third part, or any part for the parameterless one, is too many.
        assertEquals("webservice-soapbinding-00007: variable name [ c ] does not match with the external variable name : [ b ]",
                     result(call("/calc/uri", "add", "<add><a>2</a><c>3</c></add>")));
        assertEquals("webservice-soapbinding-00003: more data items received than the declared external variables for the xquery statement.",
                     result(call("/calc/uri", "add", "<add><a>2</a><b>3</b><c>4</c></add>")));
        assertEquals("webservice-soapbinding-00003: more data items received than the declared external variables for the xquery statement.",
                     result(call("/calc/uri", "one", "<one><a>2</a></one>")));
        // A missing part is caught only when the query runs, as an XQUERY_ERROR for $b.
        assertEquals("XQUERY_ERROR: No value supplied for required parameter $b", result(call("/calc/uri", "add", "<add><a>2</a></add>")));
        // A value that does not fit the declared type xs:integer is refused with a binding fault.
        assertEquals("webservice-soapbinding-00001: data value [ x ] does not match with defined external variable data type [ xs:integer ]",
                     result(call("/calc/uri", "add", "<add><a>2</a><b>x</b></add>")));
        // For an unclosed body the answer is an XML parse fault, checked only by its prefix.
        String malformed = result(call("/calc/uri", "add", "<add>"));
        assertTrue(malformed, malformed.startsWith("XML_PARSE_ERROR: ParseError"));
        // error() in the statement comes back as XQUERY_ERROR with its message.
        assertEquals("XQUERY_ERROR: boom z", result(call("/calc/uri", "fail", "<fail><x>z</x></fail>")));
    }

    @Test
    public void aStatementsStoreIsCommittedWithTheCallAndUndoneWithItsFault() throws Exception {
        // keep's store of d1 remains after its call answers. lose's store of d2 is gone because
        // its call ended in the LATE fault, so only d1 is available.
        assertEquals("string d1", result(call("/calc/uri", "keep", "<keep><name>d1</name></keep>")));
        assertEquals("XQUERY_ERROR: late", result(call("/calc/uri", "lose", "<lose><name>d2</name></lose>")));
        assertEquals("true false", Started.query("doc-available('tig:///data/d1'), doc-available('tig:///data/d2')"));
    }
}
