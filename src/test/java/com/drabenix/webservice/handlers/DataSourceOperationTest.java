/*
 * Checks webservice operations backed by a data source module rather than a stored statement.
 * setUp writes a library module with two functions into the sample data source folder, creates the
 * shop service, and adds one operation for the data source itself and one for a view of it. The
 * tests call these operations over HTTP with query parameters or a JSON body and check the XML and
 * JSON answers. A last test checks that creating an operation for an unknown source or function is
 * refused.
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
 * Operations of the data source "sample" named in the shipped settings, whose module is a library module of
 * datasources/sample, called over HTTP through the start.
 */
public class DataSourceOperationTest {

    /**
     * Query template whose two %s slots take the operation name and the namespace the operation is
     * bound to.
     */
    private static final String CREATE = "declare namespace ws = 'xdms:modules:webservice'; "
        + "ws:create-webservice-operation('shop', '%s', '%s')";

    @BeforeClass
    public static void setUp() throws Exception {
        Started.base();
        File folder = new File(DocumentStore.getInstance().getDataFolder(), "datasources/sample");
        folder.mkdirs();
        // The module puts two functions in the urn:orders namespace: total multiplies a decimal
        // price by an integer count, and open-count wraps its status in an n element.
        Files.write(new File(folder, "orders.xq").toPath(), ("module namespace o = 'urn:orders';\n"
            + "declare function o:total($price as xs:decimal, $count as xs:integer) as xs:decimal { $price * $count };\n"
            + "declare function o:open-count($status as xs:string) as element(n) { <n>{$status}</n> };")
            .getBytes(StandardCharsets.UTF_8));
        Started.query("declare namespace ws = 'xdms:modules:webservice'; ws:create-webservice('shop', 'shop', ())");
        Started.query(String.format(CREATE, "total", "xdms:data-sources:sample"));
        // The view open, put before the operation name count, selects the module function
        // open-count.
        Started.query(String.format(CREATE, "count", "xdms:data-sources:sample:mv:open"));
    }

    @Test
    public void operationOfTheDataSourceAnswers() throws Exception {
        String total = Started.request("GET", "/shop/total?price=2.5&count=4", null);
        // A price of 2.5 times a count of 4 gives 10, wrapped in an element named after the
        // operation.
        assertTrue(total, total.startsWith("200\n\n<total") && total.endsWith(">10</total>"));
    }

    @Test
    public void viewOperationIsTheViewPrefixedFunction() throws Exception {
        String count = Started.request("GET", "/shop/count?status=open", null);
        assertTrue(count, count.endsWith("><n>open</n></count>"));
    }

    @Test
    public void jsonRequestIsAnsweredInJsonByTheStatement() throws Exception {
        // The JSON body supplies the parameters and the answer is the bare JSON value, with no
        // wrapper element: 2.5 times 3 is 7.5.
        assertEquals("200\n\n7.5", Started.request("POST", "/shop/total", "{\"price\": \"2.5\", \"count\": 3}",
                                                   "Content-Type", "application/json"));
    }

    @Test
    public void jsonRequestParametersAreEscaped() throws Exception {
        // The status a"b comes from the URL-encoded %22 in the query string. The answer is a JSON
        // string of the serialized n element, with the quote escaped as \" and the slash of the
        // end tag escaped as \/.
        assertEquals("200\n\n\"<n>a\\\"b<\\/n>\"",
                     Started.request("POST", "/shop/count?status=a%22b", "", "Content-Type", "application/json"));
    }

    @Test
    public void operationsOfUnknownDataSourcesOrFunctionsAreRefused() throws Exception {
        // Three refused cases: a view of a data source that does not exist, the name y that has no
        // function in the sample module, and the namespace urn:x, which has no function z.
        for (String[] op : new String[][] {{"x", "xdms:data-sources:nosuch:mv:v"}, {"y", "xdms:data-sources:sample"},
                                           {"z", "urn:x"}}) {
            try {
                Started.query(String.format(CREATE, op[0], op[1]));
                // Reached only if creation did not throw. AssertionError is an Error, not an
                // Exception, so the catch below does not swallow it.
                throw new AssertionError(op[1]);
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().contains("does not exist"));
            }
        }
    }
}
