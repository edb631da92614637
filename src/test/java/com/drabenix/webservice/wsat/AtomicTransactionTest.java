/*
 * Tests the web-service plug-in's WS-AtomicTransaction support end to end: setup starts the
 * server, writes a statement that stores a document, and publishes it as service "tx". The
 * coordinator tests get a context from /coordinator/initiate, call "tx" under it, then send Commit
 * or Rollback and check with doc-available whether the document survived. The participant tests
 * point a context's registration at a local HttpServer acting as coordinator, so the call makes
 * the plug-in register, and that server answers by posting a RegisterResponse to /participant. The
 * timeout tests change shared factory singletons and restore them in finally.
 */
package com.drabenix.webservice.wsat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drabenix.server.DocumentStore;
import com.drabenix.webservice.Started;
import com.drabenix.webservice.wsat.coordination.ATCoordinationFactory;
import com.drabenix.webservice.wsat.participant.ParticipantFactory;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * WS-AtomicTransaction through the start: the plug-in as coordinator of service calls, and as
 * Durable2PC participant of a coordinator played here on 127.0.0.1.
 */
public class AtomicTransactionTest {

    private static final String WSAT = "http://schemas.xmlsoap.org/ws/2004/10/wsat";

    /**
     * Format template: the first %s is the Identifier, the second the RegistrationService address;
     * the trailing ref element is an extension element in another namespace, sent along with the
     * standard children.
     */
    private static final String CONTEXT = "<wscoor:CoordinationContext><wscoor:Identifier>%s</wscoor:Identifier>"
        + "<wscoor:CoordinationType>" + WSAT + "</wscoor:CoordinationType>"
        + "<wscoor:RegistrationService><wsa:Address>%s</wsa:Address></wscoor:RegistrationService>"
        + "<ref xmlns='urn:test'>extension</ref></wscoor:CoordinationContext>";

    /** The coordinator played by the test */
    private static HttpServer s_coordinator;

    /** The body of the last Register it received */
    private static volatile String s_register;

    /**
     * A service "tx" whose operation "store" stores the document tig:///data/<name>, and fails
     * after storing it when the name is "fail".
     */
    @BeforeClass
    public static void start() throws Exception {
        // Must come before the store lookup below, because DocumentStore.getInstance throws
        // IllegalStateException while no store is open.
        Started.base();
        File folder = new File(DocumentStore.getInstance().getDataFolder(), "statements");
        folder.mkdirs();
        // The put runs before the error, so for the name "fail" a write is already journaled when
        // FAIL is raised; any other name is returned, which is why a successful reply contains
        // ">name<".
        Files.write(new File(folder, "store.xq").toPath(), ("declare variable $name as xs:string external; "
            + "put(<stored/>, 'tig:///data/' || $name), if ($name = 'fail') then error(xs:QName('FAIL'), 'fail') else $name")
            .getBytes(StandardCharsets.UTF_8));
        Started.query("declare namespace ws = 'xdms:modules:webservice'; ws:create-webservice('tx', 'tx', ()), "
            + "ws:create-webservice-operation('tx', 'store')");
        // Port 0 lets the system pick a free port; participate reads it back through
        // getAddress().getPort().
        s_coordinator = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Records the body in the volatile s_register so the test thread sees it, answers 202 with
        // no body (length -1) and closes, so the RegisterResponse travels as a separate message.
        s_coordinator.createContext("/register", exchange -> {
            s_register = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
            // the answer goes to the ReplyTo address, keyed by the request's MessageID
            String messageId = find(s_register, "MessageID[^>]*>([^<]*)<");
            // DOTALL plus the lazy .*? takes the first Address after ReplyTo, across line breaks.
            String replyTo = find(s_register, "ReplyTo>.*?Address[^>]*>([^<]*)<");
            // Posted from another thread after the 202 reply; a failure there only ends this
            // future and is not reported to the handler.
            CompletableFuture.runAsync(() -> {
                try {
                    post(replyTo.substring(replyTo.indexOf("/participant")), "<wsa:MessageID>" + messageId + "</wsa:MessageID>",
                        "<wscoor:RegisterResponse><wscoor:CoordinatorProtocolService><wsa:Address>http://127.0.0.1/p"
                        + "</wsa:Address></wscoor:CoordinatorProtocolService></wscoor:RegisterResponse>");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        });
        s_coordinator.start();
    }

    private static String find(String text, String regex) {
        // DOTALL lets . cross line breaks; group(groupCount()) is the last group, i.e. group 1 for
        // the single-group patterns used here, and the failing text becomes the assertion message.
        Matcher m = Pattern.compile(regex, Pattern.DOTALL).matcher(text);
        assertTrue(text, m.find());
        return m.group(m.groupCount());
    }

    private static String post(String path, String header, String body, String... headers) throws Exception {
        // Header names and values alternate; with ("SOAPAction", "store") the array is
        // {Content-Type, text/xml, SOAPAction, store}.
        String[] all = new String[headers.length + 2];
        all[0] = "Content-Type";
        all[1] = "text/xml";
        System.arraycopy(headers, 0, all, 2, headers.length);
        // The envelope binds the soapenv, wscoor, wsat and wsa prefixes, so the header and body
        // fragments can use them unbound.
        return Started.request("POST", path, "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'"
            + " xmlns:wscoor='http://schemas.xmlsoap.org/ws/2004/10/wscoor' xmlns:wsat='" + WSAT + "'"
            + " xmlns:wsa='http://schemas.xmlsoap.org/ws/2004/08/addressing'><soapenv:Header>" + header
            + "</soapenv:Header><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>", all);
    }

    /** Calls the service under a context: it stores the document tig:///data/<name>. */
    private static String store(String context, String name) throws Exception {
        return post("/tx", context, "<store><name>" + name + "</name></store>", "SOAPAction", "store");
    }

    private static String initiate() throws Exception {
        // The greedy .* with DOTALL captures from the first opening CoordinationContext tag to the
        // last closing one.
        return find(post("/coordinator/initiate", "", "<wscoor:CreateCoordinationContext><wscoor:CoordinationType>"
            + WSAT + "</wscoor:CoordinationType></wscoor:CreateCoordinationContext>"),
            "(<wscoor:CoordinationContext.*</wscoor:CoordinationContext>)");
    }

    /** @return "true" if the document tig:///data/<name> is stored */
    private static String stored(String name) throws Exception {
        // The serialized result is the string "true" or "false".
        return Started.query("doc-available('tig:///data/" + name + "')");
    }

    /** @return the body content of the reply to a notification, e.g. "Commit" */
    private static String send(String path, String context, String notification) throws Exception {
        return find(post(path, context, "<wsat:" + notification + "/>"), "<soapenv:Body>(.*)</soapenv:Body>");
    }

    @Test
    public void coordinatorCommitStoresAndRollbackStoresNothing() throws Exception {
        String context = initiate();
        assertTrue(context, context.matches(".*<wscoor:Identifier>http://127\\.0\\.0\\.2:\\d+/2PC_LOCAL/[A-Za-z0-9+/=]+<.*"));
        assertTrue(store(context, "t1").contains(">t1<"));
        assertEquals("<wsat:Committed xmlns:wsat=\"" + WSAT + "\"/>", send("/coordinator/commit", context, "Commit"));
        assertEquals("true", stored("t1"));

        context = initiate();
        assertTrue(store(context, "t2").contains(">t2<"));
        assertEquals("<wsat:Aborted xmlns:wsat=\"" + WSAT + "\"/>", send("/coordinator/rollback", context, "Rollback"));
        // Rollback undoes the write the call made under the context.
        assertEquals("false", stored("t2"));
        // a context without Identifier
        assertTrue(post("/coordinator/commit", "<wscoor:CoordinationContext><xid>cDE=</xid></wscoor:CoordinationContext>",
            "<wsat:Commit/>").contains("wscoor:InvalidParameters"));
        // the transaction is over
        assertTrue(post("/coordinator/commit", context, "<wsat:Commit/>").contains("webservice-transactions-00011"));
    }

    @Test
    public void aFailedCallAbortsTheCommit() throws Exception {
        String context = initiate();
        // The faulted call is part of the same transaction, so the commit aborts and undoes both
        // the t3 write and the write made before FAIL was raised.
        store(context, "t3");
        assertTrue(store(context, "fail").contains("soapenv:Fault"));
        assertTrue(send("/coordinator/commit", context, "Commit").startsWith("<wsat:Aborted "));
        assertEquals("false", stored("t3"));
        assertEquals("false", stored("fail"));
    }

    /**
     * Waits, 30 s at most, for the rollback of an idle timeout: the document tig:///data/<name> is gone, and
     * a notification sent then finds the transaction over.
     */
    private static boolean rolledBack(String name, Callable<Boolean> over) throws Exception {
        // Polls every 100 ms until 30 s have passed; stored is checked first, so the notification
        // is only sent once the document is gone.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (stored(name).equals("false") && over.call()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void anIdleTransactionIsRolledBack() throws Exception {
        // The factory is a shared singleton, so the 3-second idle timeout is set back to 1800000
        // ms in finally, keeping the other tests on the long timeout.
        ATCoordinationFactory.getInstance().setTransactionTimeOut(3000);
        try {
            String context = initiate();
            assertTrue(store(context, "t4").contains(">t4<"));
            assertTrue(rolledBack("t4", () -> post("/coordinator/commit", context, "<wsat:Commit/>")
                .contains("webservice-transactions-00011")));
        } finally {
            ATCoordinationFactory.getInstance().setTransactionTimeOut(1800000);
        }
    }

    /** Registers the plug-in with the test's coordinator through a call under its context. */
    private static String participate(String name, String gtrid) throws Exception {
        // Uses the port actually bound in start.
        String base = "http://127.0.0.1:" + s_coordinator.getAddress().getPort();
        String context = String.format(CONTEXT, base + "/2PC/" + gtrid, base + "/register");
        // Bounds the call at 20 seconds, so a registration exchange that never completes fails the
        // test instead of hanging it.
        String answer = CompletableFuture.supplyAsync(() -> {
            try {
                return store(context, name);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).get(20, TimeUnit.SECONDS);
        assertTrue(answer, answer.contains(">" + name + "<"));
        // s_register is set by the handler; this checks that the plug-in registered for Durable2PC
        // with a participant service on 127.0.0.2.
        assertTrue(s_register, s_register.contains("<wscoor:ProtocolIdentifier>" + WSAT + "/Durable2PC"
            + "</wscoor:ProtocolIdentifier><wscoor:ParticipantProtocolService><wsa:Address>http://127.0.0.2:"));
        return context;
    }

    @Test
    public void participantPreparesThenCommitsOrRollsBack() throws Exception {
        // Each participant test uses its own gtrid, so the branches stay distinct.
        String context = participate("t5", "cDE=");
        assertEquals("<wsat:Prepared xmlns:wsat=\"" + WSAT + "\"/>", send("/participant/prepare", context, "Prepare"));
        assertTrue(send("/participant/commit", context, "Commit").startsWith("<wsat:Committed "));
        assertEquals("true", stored("t5"));

        context = participate("t6", "cDI=");
        // a Commit before Prepare is refused and leaves the branch to the Rollback
        assertTrue(send("/participant/commit", context, "Commit").contains("InvalidState"));
        assertTrue(send("/participant/rollback", context, "Rollback").startsWith("<wsat:Aborted "));
        assertEquals("false", stored("t6"));
        // an unknown branch
        assertTrue(send("/participant/prepare", context, "Prepare").startsWith("<wsat:Aborted "));
        // a request that gets no answer has the participant's fault
        assertTrue(post("/participant/commit", "", "").contains("webservice-transactions-00009"));
    }

    @Test
    public void anIdleParticipantRollsBack() throws Exception {
        ParticipantFactory.getInstance().setParticipantTimeOut(3000);
        try {
            String context = participate("t7", "cDM=");
            // Prepare is only sent once t7 has been removed by the idle rollback.
            assertTrue(rolledBack("t7", () -> send("/participant/prepare", context, "Prepare").startsWith("<wsat:Aborted ")));
        } finally {
            ParticipantFactory.getInstance().setParticipantTimeOut(1800000);
        }
    }
}
