package com.drabenix.webservice.monitor;

import static org.junit.Assert.assertEquals;

import com.drabenix.server.DocumentStore;
import com.drabenix.webservice.Started;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Statistics of monitored services, through the start: SOAP and HTTP calls, then the monitoring
 * functions of xdms:modules:webservice (saved every second).
 */
public class MonitoringTest {

    /**
     * Binds the ws prefix for the monitoring functions.
     */
    private static final String WS = "declare namespace ws = 'xdms:modules:webservice'; ";

    /** A service over the statement $a idiv $b, monitored for a day and saved every second. */
    private static void service(String name) throws Exception {
        Started.base();
        File folder = new File(DocumentStore.getInstance().getDataFolder(), "statements");
        folder.mkdirs();
        // idiv by a zero $b raises an error, which monitoring counts as a failed call.
        Files.write(new File(folder, "div.xq").toPath(), ("declare variable $a as xs:integer external; "
            + "declare variable $b as xs:integer external; $a idiv $b").getBytes(StandardCharsets.UTF_8));
        // exists() turns the address that ws:create-webservice answers into true, so all three
        // results compare as "true true true".
        assertEquals("true true true", Started.query(WS + "let $n := '" + name + "' return (exists(ws:create-webservice("
            + "$n, $n, ())), ws:create-webservice-operation($n, 'div'), "
            + "ws:alter-webservice-monitoring($n, xs:dayTimeDuration('P1D'), xs:dayTimeDuration('PT1S')))"));
    }

    /**
     * b is the divisor; 0 makes the call fail.
     */
    private static void soap(String name, int b) throws Exception {
        Started.request("POST", "/" + name, "<soapenv:Envelope "
            + "xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body><div><a>6</a><b>" + b
            + "</b></div></soapenv:Body></soapenv:Envelope>",
            "SOAPAction", "div", "Content-Type", "text/xml");
    }

    /** @return the listing's requests, errors and average input bytes once they show the given total */
    private static String listed(String name, int total) throws Exception {
        // Gives requests total, errors and average input bytes, e.g. "3 1 40".
        String query = WS + "let $l := ws:list-webservice-monitoring('" + name + "')/tig:log "
            + "return string-join(($l/tig:requests/@total, $l/tig:requests/@errors, $l/tig:input-bytes/@average), ' ')";
        String listed = Started.query(query);
        // Statistics are saved every second, so this polls up to 100 times, 100 ms apart. The
        // trailing space keeps a total of 3 from matching "30". If the total never shows, the last
        // listing is returned so the assertion prints it.
        for (int i = 0; i < 100 && !listed.startsWith(total + " "); i++) {
            Thread.sleep(100);
            listed = Started.query(query);
        }
        return listed;
    }

    @Test
    public void threeCallsOneFailingAreListedAndClearingResetsThem() throws Exception {
        service("mon");
        soap("mon", 3);
        soap("mon", 0);
        Started.request("GET", "/mon/div?a=6&b=2", null);
        // The average depends on the SOAP body sizes, so it is cut off. Three requests, one of
        // them the b=0 failure.
        assertEquals("3 1", listed("mon", 3).replaceFirst(" \\d+$", ""));
        assertEquals("true", Started.query(WS + "ws:clear-webservice-monitoring('mon')"));
        assertEquals("0", Started.query(WS + "count(ws:list-webservice-monitoring('mon')/*)"));
    }

    @Test
    public void afterAClearAFailedHttpCallIsAnErrorAveragedAlone() throws Exception {
        service("mon2");
        soap("mon2", 3);
        // Waits until the first call is saved, so the clear removes it and it cannot show up
        // afterwards.
        listed("mon2", 1);
        Started.query(WS + "ws:clear-webservice-monitoring('mon2')");
        // the GET's parameters a, 6, b and 0 are its 4 input bytes
        Started.request("GET", "/mon2/div?a=6&b=0", null);
        // One request, an error, averaging 4 bytes.
        assertEquals("1 1 4", listed("mon2", 1));
    }

    @Test
    public void anExpiredStatusAveragesItsNewCallsAlone() throws Exception {
        service("mon3");
        // A retention of two seconds makes the status expire within the test.
        Started.query(WS + "ws:alter-webservice-monitoring('mon3', xs:dayTimeDuration('PT2S'), xs:dayTimeDuration('PT1S'))");
        Started.request("GET", "/mon3/div?a=6&b=2", null);
        listed("mon3", 1);
        // Sleeps past the two-second retention.
        Thread.sleep(2500);
        // the status has expired: the next two 4-byte calls are averaged without the first
        Started.request("GET", "/mon3/div?a=6&b=2", null);
        Started.request("GET", "/mon3/div?a=6&b=2", null);
        // Two requests, no errors, each 4 bytes: average 4.
        assertEquals("2 0 4", listed("mon3", 2));
    }
}
