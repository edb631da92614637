package com.drabenix.webservice.handlers;

import static org.junit.Assert.assertTrue;

import com.drabenix.error.TLException;
import com.drabenix.server.DocumentStore;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.SystemAction;
import com.drabenix.server.action.TransactionAction;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharString;
import com.drabenix.webservice.Started;
import com.drabenix.webservice.framework.WebServiceManager;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.io.EmptySequence;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SOAP 1.1 calls of a service over stored statements, through the start.
 */
public class SoapCallTest {

    @BeforeClass
    public static void createService() throws Exception {
        Started.base();
        statement("add", "declare variable $a as xs:integer external; declare variable $b as xs:integer external; $a + $b");
        Action action = new Action() {
            protected void doExecute() throws TLException {
                WebServiceManager manager = WebServiceManager.getInstance();
                manager.createWebservice(ServerRuntime.getInstance(), new XSString(), new XSString(new CharString("calc")),
                    new XSString(new CharString("calcuri")), EmptySequence.getInstance());
                manager.createWebserviceOperation(ServerRuntime.getInstance(), new CharString("calc"), new CharString("add"), null);
            }
        };
        new SystemAction(new TransactionAction(action)).execute();
        assertTrue(String.valueOf(action.getError()), action.wasSuccessful());
    }

    private static void statement(String name, String text) throws Exception {
        File folder = new File(DocumentStore.getInstance().getDataFolder(), "statements");
        folder.mkdirs();
        Files.write(new File(folder, name + ".xq").toPath(), text.getBytes("UTF-8"));
    }

    private static String call(String path, String action, String body) throws Exception {
        return Started.request("POST", path, "<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'>"
            + "<soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>", "SOAPAction", action, "Content-Type", "text/xml");
    }

    @Test
    public void aCallAnswersTheValueComputedFromItsParts() throws Exception {
        String answer = call("/calcuri", "add", "<add><a>2</a><b>3</b></add>");
        assertTrue(answer, answer.contains("xsi:type=\"xs:integer\">5</mvtkws:integer></soapenv:Body>"));
    }

    @Test
    public void aWrongPartGetsTheSoapFault() throws Exception {
        String answer = call("/calcuri", "add", "<add><a>2</a><c>3</c></add>");
        assertTrue(answer, answer.contains("<faultcode>soapenv:Server.webservice-soapbinding-00007</faultcode>"));
        assertTrue(answer, answer.contains("variable name [ c ] does not match with the external variable name : [ b ]"));
    }
}
