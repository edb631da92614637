/*
 * Checks operations of a service called as plain HTTP requests, with parameters taken from the
 * query string or a form body, and the same stored statements run directly through /rest.
 * createService writes the add statement and creates the calc service with it; the authentication
 * and settings test classes also call it before their checks. Further tests add operations to
 * calc, show how a sequence mixing nodes and atomic values is written, and check error statuses
 * and the /admin pages.
 */
package com.drabenix.webservice.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.drabenix.server.DocumentStore;
import com.drabenix.webservice.Started;

/**
 * Operations called over HTTP without SOAPAction, and stored queries over REST, through the start.
 */
public class HttpOperationTest {

    /**
     * Stores the statement add(a as xs:integer, b as xs:string?, c as xs:string*) and the service calc with
     * the operation add.
     */
    static void createService() throws Exception {
        Started.base();
        File statements = new File(DocumentStore.getInstance().getDataFolder(), "statements");
        statements.mkdirs();
        // add takes a required integer a, an optional string b and a string sequence c. It answers
        // an r element with a and b as attributes and c joined by commas, so one answer shows how
        // each kind of parameter was bound.
        Files.write(new File(statements, "add.xq").toPath(), ("declare variable $a as xs:integer external;\n"
            + "declare variable $b as xs:string? external;\n"
            + "declare variable $c as xs:string* external;\n"
            + "<r a=\"{$a}\" b=\"{$b}\">{string-join($c, ',')}</r>").getBytes(StandardCharsets.UTF_8));
        // Creates the service calc at the URI calc with a single operation, add, bound to the
        // stored statement of the same name.
        Started.query("declare namespace ws = 'xdms:modules:webservice'; "
            + "ws:create-webservice('calc', 'calc', ()), ws:create-webservice-operation('calc', 'add')");
    }

    @BeforeClass
    public static void setUp() throws Exception {
        createService();
    }

    @Test
    public void getAndPostBindTheParametersOfTheOperation() throws Exception {
        // c given twice binds a sequence of two strings, which the statement joins into p,q.
        String get = Started.request("GET", "/calc/add?a=1&b=x&c=p&c=q", null);
        // The result is wrapped in an element named after the operation; the wrapper's attributes
        // are not checked.
        assertTrue(get, get.startsWith("200\n\n<add "));
        assertTrue(get, get.endsWith("><r a=\"1\" b=\"x\">p,q</r></add>"));
        // A form-encoded POST binds the same way. Leaving b out gives an empty $b, which shows as
        // b="".
        String post = Started.request("POST", "/calc/add", "a=2&c=p",
                                      "Content-Type", "application/x-www-form-urlencoded");
        assertTrue(post, post.endsWith("><r a=\"2\" b=\"\">p</r></add>"));
    }

    @Test
    public void restRunsTheStoredQuery() throws Exception {
        // /rest runs the statement without the wrapper element, so the answer is the bare r
        // element. With no c its content is empty and it is written self-closed.
        assertEquals("200\n\n<r a=\"7\" b=\"w\"/>", Started.request("GET", "/rest/add?a=7&b=w", null));
    }

    @Test
    public void servicesWhoseUriBeginsLikeRestOrReadAreCalled() throws Exception {
        // restock and readings begin with the same letters as the /rest and /read paths, yet each
        // is answered as a service.
        Started.query("declare namespace ws = 'xdms:modules:webservice'; "
            + "for $u in ('restock', 'readings') return (ws:create-webservice($u, $u, ()), "
            + "ws:create-webservice-operation($u, 'add'))");
        assertTrue(Started.request("GET", "/restock/add?a=3", null).endsWith("><r a=\"3\" b=\"\"/></add>"));
        assertTrue(Started.request("GET", "/readings/add?a=4", null).endsWith("><r a=\"4\" b=\"\"/></add>"));
    }

    @Test
    public void atomicItemsAfterANodeStandBesideIt() throws Exception {
        // mixed answers an element followed by a string and an integer.
        Files.write(new File(DocumentStore.getInstance().getDataFolder(), "statements/mixed.xq").toPath(),
                    ("declare variable $n as xs:integer external; (<first n=\"{$n}\"><sub/></first>, "
                     + "concat('after-', $n), $n + 1)").getBytes(StandardCharsets.UTF_8));
        Started.query("declare namespace ws = 'xdms:modules:webservice'; ws:create-webservice-operation('calc', 'mixed')");
        // Through /rest the items follow one another: the element, then the atomic values
        // separated by a space, as 'after-8 9'.
        assertEquals("200\n\n<first n=\"8\"><sub/></first>after-8 9", Started.request("GET", "/rest/mixed?n=8", null));
        String get = Started.request("GET", "/calc/mixed?n=6", null);
        // Through the service, each atomic item after the node becomes its own item element.
        assertTrue(get, get.endsWith("><first n=\"6\"><sub/></first><item>after-6</item><item>7</item></mixed>"));
    }

    @Test
    public void failuresAndAdministration() throws Exception {
        // DELETE and PUT also reach operations. DELETE without a gives 500 naming the missing $a,
        // and PUT to an unknown operation gives 404.
        String missing = Started.request("DELETE", "/calc/add?b=x", null);
        assertTrue(missing, missing.startsWith("500\n") && missing.contains("required parameter $a"));
        assertTrue(Started.request("PUT", "/calc/nosuch?a=1", null).startsWith("404\n"));
        String rest = Started.request("GET", "/rest/nosuch", null);
        assertTrue(rest, rest.startsWith("404\n") && rest.contains("No stored statement nosuch"));
        // The status page is JSON with a threads array, and /admin/gc answers text containing
        // 'after gc'.
        String status = Started.request("GET", "/admin/status", null);
        assertTrue(status, status.startsWith("200\n") && status.contains("\"threads\" : ["));
        assertTrue(Started.request("GET", "/admin/gc", null).contains("after gc"));
    }
}
