/*
 * Tests that services created with a WS-Policy check each SOAP call against that policy before the
 * hello statement runs. The setup first starts the server and writes a statement and two host
 * users into its data folder. It then creates one service per policy, all shared by every test.
 * Each test posts SOAP envelopes that differ only in their security header, and expects either the
 * statement's output or a policy fault with a given code.
 */
package com.drabenix.webservice.policy;

import static org.junit.Assert.assertTrue;

import com.drabenix.server.DocumentStore;
import com.drabenix.webservice.Started;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Services created with a WS-Policy, through the start: each SOAP call is checked against the policy
 * before the statement runs.
 */
public class PolicyEnforcementTest {

    /**
     * The closing tag keeps this from matching anything but the statement's own result for the
     * caller "you", so its absence shows the statement did not run.
     */
    private static final String HELLO = "hello you</mvtkws:string>";

    /**
     * Left without its closing SecurityToken tag so that callers can insert Claims first; every
     * use appends the close itself.
     */
    private static final String USERNAME = "<wsse:SecurityToken><wsse:TokenType>wsse:UsernameToken</wsse:TokenType>";

    private static final String X509 = "<wsse:SecurityToken><wsse:TokenType>wsse:X509v3</wsse:TokenType>"
        + "</wsse:SecurityToken>";

    /** A self-signed certificate (keytool, EC, valid for a hundred years). */
    private static final String TOKEN = "<wsse:BinarySecurityToken Id='t' EncodingType='wsse:Base64Binary' "
        + "ValueType='wsse:X509v3'>MIIBMTCB2KADAgECAgkAm80PMQf7xc4wCgYIKoZIzj0EAwIwDDEKMAgGA1UEAxMBdDAgFw0yNjEyMTIxMzQyMDFaGA8yMTI2MTExODEzNDIwMVowDDEKMAgGA1UEAxMBdDBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABMJl2EleV6/EMV2emhWYH6oDlqKSkcecMRPzX3aPBnWkMqosFkyCJP5WEa3KpZfVTq1x9pWhX6Wal1+lTMvIUTCjITAfMB0GA1UdDgQWBBTaUzT0g8eiid7UjWnTU0ZpXcNnwjAKBggqhkjOPQQDAgNIADBFAiEAkmcFoqqstPUM4Dc+qS6hirFC/GCtnCIMhFRRVtdEmicCICYK669167ZEFdHGJnvEt6CRdXPySrFvT4EItrzkplw+</wsse:BinarySecurityToken>";

    @BeforeClass
    public static void createServices() throws Exception {
        Started.base();
        File data = DocumentStore.getInstance().getDataFolder();
        // The services created below all name this statement as their operation, so it is written
        // before any of them.
        write(data, "statements/hello.xq", "declare variable $who as xs:string external; concat('hello ', $who)");
        // The call with password "secret" is expected to pass for bob, while bobby's empty stored
        // password lets a call with no Password element authenticate.
        write(data, "MVS/user/bob", "<user><login>bob</login><encrypted-password>c2VjcmV0</encrypted-password></user>");
        write(data, "MVS/user/bobby", "<user><login>bobby</login><encrypted-password></encrypted-password></user>");
        create("pu", USERNAME + "</wsse:SecurityToken>");
        create("px", "<wsp:ExactlyOne>" + USERNAME + "</wsse:SecurityToken>" + X509 + "</wsp:ExactlyOne>");
        // An exact match on "bo" cannot be met by the user bob, so this policy refuses bob with
        // code 00200.
        create("pe", USERNAME + "<wsse:Claims><wsse:SubjectName MatchType='wsse:Exact'>bo</wsse:SubjectName>"
            + "</wsse:Claims></wsse:SecurityToken>");
        // The pattern b.b matches bob, so bob passes here.
        create("pr", USERNAME + "<wsse:Claims><wsse:SubjectName MatchType='wsse:Regexp'>b.b</wsse:SubjectName>"
            + "</wsse:Claims></wsse:SecurityToken>");
        // Carries no MatchType and asks for a password, which bobby, sending none, cannot supply.
        create("pp", USERNAME + "<wsse:Claims><wsse:SubjectName>bo</wsse:SubjectName>"
            + "<wsse:UsePassword wsp:Usage='wsp:Required'/></wsse:Claims></wsse:SecurityToken>");
        // The test calls never carry a coordination context, so this required assertion refuses
        // them with code 00300.
        create("pa", "<wsat:ATAssertion/><wsat:ATAlwaysCapability/>");
        create("po", "<wsp:All><wsat:ATAssertion wsp:Optional='true'/>" + USERNAME + "</wsse:SecurityToken></wsp:All>");
        // The nested policy is one alternative holding the username token assertion.
        create("pn", "<wsp:ExactlyOne><wsp:Policy>" + USERNAME + "</wsse:SecurityToken></wsp:Policy></wsp:ExactlyOne>");
        // Names no token type, so no token can meet it.
        create("pt", "<wsse:SecurityToken/>");
    }

    private static void write(File data, String path, String text) throws Exception {
        File file = new File(data, path);
        // The paths hold folders such as statements and MVS/user that may not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Creates a service over the statement hello whose policy holds the given content. */
    private static void create(String name, String policy) throws Exception {
        // The name is placed inside single quotes unescaped, so it must contain no apostrophe.
        Started.query("declare namespace ws = 'xdms:modules:webservice'; ws:create-webservice('" + name + "', '" + name
            + "', <wsp:Policy xmlns:wsp='http://schemas.xmlsoap.org/ws/2002/12/policy' "
            + "xmlns:wsse='http://schemas.xmlsoap.org/ws/2002/12/secext' "
            + "xmlns:wsat='http://schemas.xmlsoap.org/ws/2004/10/wsat'>" + policy + "</wsp:Policy>), "
            + "ws:create-webservice-operation('" + name + "', 'hello')");
    }

    private static String call(String name, String security) throws Exception {
        // Every call sends the same body with who set to "you", so a call that is let through
        // answers with "hello you".
        return Started.request("POST", "/" + name, "<soapenv:Envelope "
            + "xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/' "
            + "xmlns:wsse='http://schemas.xmlsoap.org/ws/2002/12/secext'><soapenv:Header><wsse:Security>" + security
            + "</wsse:Security></soapenv:Header><soapenv:Body><hello><who>you</who></hello></soapenv:Body>"
            + "</soapenv:Envelope>", "SOAPAction", "hello", "Content-Type", "text/xml");
    }

    private static String user(String name, String password) {
        // A null password leaves out the Password element entirely, whereas an empty string would
        // send an empty one.
        return "<wsse:UsernameToken><wsse:Username>" + name + "</wsse:Username>"
            + (password == null ? "" : "<wsse:Password>" + password + "</wsse:Password>") + "</wsse:UsernameToken>";
    }

    /** Asserts that the answer is the fault of that code, and that the statement did not run. */
    private static void refused(String code, String answer) {
        // Policy faults carry the Server.webservice-policy-validation- prefix followed by a
        // five-digit code.
        assertTrue(answer, answer.contains("<faultcode>"
            + "soapenv:Server.webservice-policy-validation-" + code + "</faultcode>"));
        assertTrue(answer, !answer.contains(HELLO));
    }

    @Test
    public void aUsernameTokenPolicyRefusesACallWithoutOneAndRunsOneWithAHostUser() throws Exception {
        refused("00200", call("pu", ""));
        assertTrue(call("pu", user("bob", "secret")).contains(HELLO));
    }

    @Test
    public void exactlyOneOfTwoTokenKindsAcceptsEitherButNotBothNorNone() throws Exception {
        assertTrue(call("px", user("bob", "secret")).contains(HELLO));
        assertTrue(call("px", TOKEN).contains(HELLO));
        // Sending both tokens meets both alternatives, and ExactlyOne allows only one, so this is
        // refused with 00100, as is sending neither.
        refused("00100", call("px", user("bob", "secret") + TOKEN));
        refused("00100", call("px", ""));
        // a nested policy is an alternative with its own assertions
        refused("00100", call("pn", ""));
        assertTrue(call("pn", user("bob", "secret")).contains(HELLO));
        // a token assertion that names no token type is never met
        refused("00100", call("pt", user("bob", "secret")));
    }

    @Test
    public void claimsAndTransactionAssertions() throws Exception {
        // Fails on the claim and not on authentication, hence 00200 and not 00100.
        refused("00200", call("pe", user("bob", "secret")));
        assertTrue(call("pr", user("bob", "secret")).contains(HELLO));
        // a host user without a password passes authentication, but not a claim that asks for one
        refused("00200", call("pp", user("bobby", null)));
        // The same user passes under pu, which has no password claim, so only the claim refuses it
        // under pp.
        assertTrue(call("pu", user("bobby", null)).contains(HELLO));
        // no coordination context: a required ATAssertion refuses, an optional one passes
        refused("00300", call("pa", user("bob", "secret")));
        // The optional ATAssertion may be left unmet, so only the username token has to hold.
        assertTrue(call("po", user("bob", "secret")).contains(HELLO));
    }
}
