package com.drabenix.webservice.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.drabenix.server.DocumentStore;
import com.drabenix.webservice.Started;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.sf.saxon.s9api.SaxonApiException;

import org.junit.Test;

/**
 * The functions of xdms:modules:webservice, called from queries run through the start.
 */
public class WebserviceFunctionsTest {

    /**
     * An empty WS-Policy element, pasted into queries as literal XML so that create-webservice
     * receives an element node as its policy argument.
     */
    private static final String POLICY = "<wsp:Policy xmlns:wsp='http://schemas.xmlsoap.org/ws/2002/12/policy'/>";

    /**
     * Returns whatever string Started.query gives for the query, with the ws prefix bound so that
     * no test has to declare it.
     */
    private static String q(String query) throws Exception {
        return Started.query("declare namespace ws = 'xdms:modules:webservice'; " + query);
    }

    /** Writes the stored statement statements/name.xq. */
    private static void statement(String name) throws Exception {
        // Called for its effect before the store's data folder is read; the base address it
        // returns is not needed here.
        Started.base();
        // mkdirs may find the folder already made by an earlier call, so its result is ignored;
        // Files.write then replaces any statement of the same name.
        File folder = new File(DocumentStore.getInstance().getDataFolder(), "statements");
        folder.mkdirs();
        Files.write(new File(folder, name + ".xq").toPath(),
            "declare variable $who as xs:string external; concat('hello ', $who)".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void createListDrop() throws Exception {
        // A created service answers with its address, which is this base plus "/" and the
        // service's URI, e.g. c2 with URI 'a/c2' gives base + "/a/c2".
        String base = Started.base();
        assertEquals(base + "/c1", q("ws:create-webservice('c1', 'c1', ())"));
        // The URI may hold a slash and need not equal the name.
        assertEquals(base + "/a/c2", q("ws:create-webservice('c2', 'a/c2', true(), false(), ())"));
        assertEquals(base + "/c3", q("ws:create-webservice('c3', 'c3', true(), false(), false(), false(), false(), false(), "
                                     + POLICY + ")"));
        // the stored document of a service created with a policy says so
        assertEquals("true false", q("doc('tig:///admin/wscontext/c3')//tig:policy-required/string(), "
                                     + "doc('tig:///admin/wscontext/c2')//tig:policy-required/string()"));
        // c2 was created with true() as its first flag, and its context document records
        // allow-httpget-port-type as true.
        assertEquals("true", q("doc('tig:///admin/wscontext/c2')//tig:allow-httpget-port-type/string()"));
        // Other tests add services to the same store, so only names starting with 'c' count, and
        // the listing is sorted because its order is not assumed.
        assertEquals("c1 c2 c3", q("string-join(sort(ws:list-webservices()[starts-with(., 'c')]), ' ')"));
        assertEquals("true", q("ws:drop-webservice('c2')"));
        assertEquals("c1 c3", q("string-join(sort(ws:list-webservices()[starts-with(., 'c')]), ' ')"));
        // Dropping a service also removes its stored context document.
        assertEquals("false", q("doc-available('tig:///admin/wscontext/c2')"));
        // An empty name raises no error; the call gives a result that the console writes as an
        // empty string.
        assertEquals("", q("ws:create-webservice('', 'x', ())"));
    }

    @Test
    public void createRefusesBadInputAndLeavesNothing() throws Exception {
        // e1 exists first so that the second and third bad calls clash with its name and its URI.
        q("ws:create-webservice('e1', 'e1', ())");
        // In order: an absolute URL as URI, a reused name, a reused URI, an element that is not a
        // policy, and an operation over a statement that does not exist.
        String[] bad = {"ws:create-webservice('e2', 'http://host/e2', ())",
                        "ws:create-webservice('e1', 'e9', ())",
                        "ws:create-webservice('e3', 'e1', ())",
                        "ws:create-webservice('e4', 'e4', <notAPolicy/>)",
                        "ws:create-webservice-operation('e1', 'nosuchstatement')"};
        for (String query : bad) {
            try {
                // fail is reached only if q returns; its AssertionError is not an Exception, so
                // the catch below lets it through and the test fails.
                fail(query + " gave " + q(query));
            } catch (Exception expected) {
                // refused
            }
        }
        // Only e1 remains, so none of the refused creates registered a service.
        assertEquals("e1", q("string-join(ws:list-webservices()[starts-with(., 'e')], ' ')"));
        // Neither the context nor the policy document of e4 was stored, so the refused create left
        // no partial state.
        assertEquals("false false", q("doc-available('tig:///admin/wscontext/e4'), "
                                      + "doc-available('tig:///admin/wspolicy/e4')"));
    }

    @Test
    public void operationsAddListDrop() throws Exception {
        statement("hello");
        statement("bye");
        q("ws:create-webservice('o1', 'o1', ())");
        q("ws:create-webservice('o2', 'o2', ())");
        // Three forms: name and statement only; with a namespace URI; with an empty namespace and
        // a default content type.
        assertEquals("true true true", q("ws:create-webservice-operation('o1', 'hello'), "
            + "ws:create-webservice-operation('o1', 'bye', 'http://www.vendor.example/product/namespaces/tlsp'), "
            + "ws:create-webservice-operation('o2', 'hello', '', 'text/plain')"));
        // The content type passed to o2's operation is kept as the default-content-type of o2's
        // context.
        assertEquals("text/plain", q("doc('tig:///admin/wscontext/o2')//tig:default-content-type/string()"));
        String one = q("ws:list-webservice-operations('o1')");
        assertTrue(one, one.startsWith("<webservice address=\"" + Started.base() + "/o1\">"));
        // An operation created without a namespace is listed with name-space-uri="".
        assertTrue(one, one.contains("<webservice-operation name=\"hello\" name-space-uri=\"\"/>"));
        assertTrue(one, one.contains("<webservice-operation name=\"bye\" "
                                     + "name-space-uri=\"http://www.vendor.example/product/namespaces/tlsp\"/>"));
        // With no argument, every service is listed; its URI is the last segment of its address,
        // so base + "/o1" gives o1, and the operation names are sorted per service.
        assertEquals("o1:bye,hello o2:hello", q("string-join(for $w in ws:list-webservice-operations() "
            + "let $uri := tokenize($w/@address, '/')[last()] where $uri = ('o1', 'o2') order by $uri "
            + "return concat($uri, ':', string-join(sort($w/webservice-operation/@name ! string()), ',')), ' ')"));
        // The three-argument drop on o2, with 'x' as its extra argument, still reports true.
        assertEquals("true true", q("ws:drop-webservice-operation('o1', 'hello'), "
                                    + "ws:drop-webservice-operation('o2', 'hello', 'x')"));
        assertEquals("bye", q("string-join(ws:list-webservice-operations('o1')/webservice-operation/@name, ' ')"));
        // o2 had only hello, so its listing is left with no children.
        assertEquals("0", q("count(ws:list-webservice-operations('o2')/*)"));
    }

    @Test
    public void policyAndWsdl() throws Exception {
        statement("hello");
        q("ws:create-webservice('p1', 'p1', " + POLICY + ")");
        q("ws:create-webservice-operation('p1', 'hello')");
        // The stored policy comes back as the same element, serialized with double quotes.
        assertEquals("<wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2002/12/policy\"/>",
                     q("ws:get-policy('p1')"));
        // Wildcard prefixes match the WSDL elements in any namespace; the definitions carry the
        // service name, and the port type has one operation per created operation.
        assertEquals("p1 hello", q("let $w := ws:get-wsdl('p1')/self::*:definitions "
                                   + "return data(($w/@name, $w/*:portType/*:operation/@name))"));
    }

    @Test
    public void monitoringAndCache() throws Exception {
        q("ws:create-webservice('m1', 'm1', ())");
        q("ws:create-webservice('m2', 'm2', ())");
        // The named form sets m1 to P2D and PT2H; the unnamed form sets P3D with no interval;
        // giving neither value to m1 reports false.
        assertEquals("true true false", q("ws:alter-webservice-monitoring('m1', xs:dayTimeDuration('P2D'), "
            + "xs:dayTimeDuration('PT2H')), ws:alter-webservice-monitoring(xs:dayTimeDuration('P3D'), ()), "
            + "ws:alter-webservice-monitoring('m1', (), ())"));
        // m1 shows the later P3D but keeps PT2H, so the unnamed call changed the retention and
        // left the interval alone.
        assertEquals("m1 P3D PT2H", q("for $s in ws:list-webservice-monitoring('m1') "
                                      + "return data(($s/self::tig:status/@webservice, $s/@retention, $s/@interval))"));
        // m2 is listed as well, so the unnamed call reached services that were never altered by
        // name.
        assertEquals("m1 m2", q("string-join(ws:list-webservice-monitoring()/self::tig:status/@webservice"
                                + "[starts-with(., 'm')], ' ')"));
        assertEquals("true true", q("ws:clear-webservice-monitoring('m1'), ws:clear-webservice-monitoring()"));
        // Both services are still in the cache listing after monitoring is cleared.
        assertEquals("m1 m2", q("string-join(sort(ws:list-webservice-cache()/self::tig:webservice/tig:name"
                                + "[starts-with(., 'm')]), ' ')"));
    }

    @Test
    public void wronglyTypedArgumentsAreRefusedUncalled() throws Exception {
        statement("hello");
        q("ws:create-webservice('t1', 't1', ())");
        // caught in the query, which then commits: nothing the calls would change has changed
        assertEquals("XPTY0004 XPTY0004 P1D 0", q("(try { ws:alter-webservice-monitoring('t1', 'banana', ()) } "
            + "catch * { local-name-from-QName($err:code) }, try { ws:create-webservice-operation('t1', 'hello', 2) } "
            + "catch * { local-name-from-QName($err:code) }, string(ws:list-webservice-monitoring('t1')/@retention), "
            + "count(ws:list-webservice-operations('t1')/*))"));
        // A sequence of two names where one is expected, and a string where the canonical module
        // wants a boolean; both errors escape the query.
        String[] bad = {"ws:create-webservice-operation(('t1', 'm1'), 'hello')",
                        "declare namespace c = 'xquery:modules:xml:canonical'; c:to-c14n(<a/>, 'yes')"};
        for (String query : bad) {
            try {
                fail(query + " gave " + q(query));
            } catch (Exception expected) {
                // The walk stops at the first SaxonApiException; if there is none it stops at the
                // root cause, and the cast below then throws and fails the test.
                Throwable cause = expected;
                while (!(cause instanceof SaxonApiException) && cause.getCause() != null) {
                    cause = cause.getCause();
                }
                assertEquals(query, "XPTY0004", ((SaxonApiException) cause).getErrorCode().getLocalName());
            }
        }
    }
}
