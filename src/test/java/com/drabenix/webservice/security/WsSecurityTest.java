/*
 * Sends SOAP calls with WS-Security headers to the service calc and checks that signed,
 * key-bearing, encrypted and username-token requests run while changed or wrongly keyed ones are
 * refused. Setup makes a PKCS12 key store with keytool, points the server's settings at it,
 * creates the service and writes the user alice. Each test builds envelopes with envelope, or with
 * signed, which parses one into a DOM and lets the JDK add an enveloped signature into
 * wsse:Security. The server's key and certificate, read back from that store, let a test act as a
 * client holding the server's key.
 */
package com.drabenix.webservice.security;

import static org.junit.Assert.assertTrue;

import com.drabenix.server.DocumentStore;
import com.drabenix.webservice.Started;
import com.drabenix.webservice.handlers.SoapCallTest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.crypto.XMLStructure;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * WS-Security headers of SOAP calls, through the start: XML signatures made by the JDK, keys of
 * the server's key store (KeyAccessor), encrypted keys and data, UsernameTokens.
 */
public class WsSecurityTest {

    /**
     * The WS-Security extension namespace that both the header fragments and signed's lookup of
     * wsse:Security use.
     */
    private static final String WSSE = "http://schemas.xmlsoap.org/ws/2002/12/secext";
    private static final String XENC = "http://www.w3.org/2001/04/xmlenc#";
    /**
     * The add operation, with 2 and 3 as inputs; its Id b1 is what every signature here
     * references.
     */
    private static final String BODY = "<add Id=\"b1\"><a>2</a><b>3</b></add>";
    /**
     * The end of a successful add answer: 2 + 3 gives 5.
     */
    private static final String FIVE = ">5</mvtkws:integer></soapenv:Body>";
    private static final XMLSignatureFactory DSIG = XMLSignatureFactory.getInstance("DOM");
    private static final KeyInfoFactory KEY_INFO = DSIG.getKeyInfoFactory();

    /**
     * Read from the generated key store under the alias "server", which is also the name that
     * KeyName lookups and encrypted keys use.
     */
    private static PrivateKey s_serverKey;
    private static X509Certificate s_serverCertificate;

    @BeforeClass
    public static void createServiceUserAndKeyStore() throws Exception {
        // the server's key store, "server" holding an RSA key and its certificate
        File store = new File(Files.createTempDirectory("keys").toFile(), "keystore.p12");
        // keytool from the running JDK makes the store; inheritIO shows its output, and a non-zero
        // exit fails the setup.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
            "-keyalg", "RSA", "-dname", "CN=server", "-keystore", store.getPath(), "-storepass", "changeit").inheritIO().start();
        assertTrue(keytool.waitFor() == 0);
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keyStore.load(in, "changeit".toCharArray());
        }
        s_serverKey = (PrivateKey) keyStore.getKey("server", "changeit".toCharArray());
        s_serverCertificate = (X509Certificate) keyStore.getCertificate("server");
        // named in the settings, as a user names it in settings.xml
        Started.editSettings(settings -> settings.replace("name=\"file\" value=\"keystore.p12\"",
                                                          "name=\"file\" value=\"" + store.getPath() + "\""));
        // the service calc at calc/uri, whose operation add answers $a + $b
        SoapCallTest.createService();
        // The stored password of alice is the Base64 of "secret", which the username-token test
        // sends in plain text.
        File user = new File(DocumentStore.getInstance().getDataFolder(), "MVS/user/alice");
        user.getParentFile().mkdirs();
        Files.write(user.toPath(), ("<user><login>alice</login><encrypted-password>"
            + Base64.getEncoder().encodeToString("secret".getBytes(StandardCharsets.UTF_8)) + "</encrypted-password></user>")
            .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Every call goes to the service URI calc/uri with the add SOAPAction.
     */
    private static String call(String request) throws Exception {
        return Started.request("POST", "/calc/uri", request, "SOAPAction", "add", "Content-Type", "text/xml");
    }

    /**
     * The wsse, xenc and ds prefixes are declared on Security so that header fragments can use
     * them without declarations of their own.
     */
    private static String envelope(String header, String body) {
        return "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Header>"
            + "<wsse:Security xmlns:wsse=\"" + WSSE + "\" xmlns:xenc=\"" + XENC + "\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\">"
            + header + "</wsse:Security></soapenv:Header><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>";
    }

    private static KeyPair keys(String algorithm) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
        // DSA keys are made at 1024 bits; any other algorithm at 2048.
        generator.initialize(algorithm.equals("DSA") ? 1024 : 2048);
        return generator.generateKeyPair();
    }

    /**
     * @return the envelope with its operation element (Id b1) signed by the JDK (exc-c14n, sha1),
     *         the KeyInfo holding a KeyName, a key value, a certificate, or a reference to the
     *         header's first element
     */
    private static String signed(String header, String method, Key key, Object keyInfo) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder()
            .parse(new ByteArrayInputStream(envelope(header, BODY).getBytes(StandardCharsets.UTF_8)));
        // With no whitespace in BODY, Body's first child is the add element; "*" finds
        // soapenv:Body in any namespace.
        Element operation = (Element) document.getElementsByTagNameNS("*", "Body").item(0).getFirstChild();
        // Marking Id as an ID attribute lets the JDK's dereferencer resolve "#b1".
        operation.setIdAttributeNS(null, "Id", true);
        Element security = (Element) document.getElementsByTagNameNS(WSSE, "Security").item(0);
        XMLStructure info;
        // The KeyInfo follows the type of keyInfo: a public key gives a KeyValue, a certificate
        // gives X509Data, a string gives a KeyName, and anything else, such as null, gives a
        // SecurityTokenReference to "#token". That reference needs a header element with Id token.
        if (keyInfo instanceof PublicKey) {
            info = KEY_INFO.newKeyValue((PublicKey) keyInfo);
        } else if (keyInfo instanceof X509Certificate) {
            info = KEY_INFO.newX509Data(Collections.singletonList(keyInfo));
        } else if (keyInfo instanceof String) {
            info = KEY_INFO.newKeyName((String) keyInfo);
        } else {
            Element reference = document.createElementNS(WSSE, "wsse:SecurityTokenReference");
            ((Element) reference.appendChild(document.createElementNS(WSSE, "wsse:Reference"))).setAttribute("URI", "#token");
            info = new DOMStructure(reference);
        }
        // The signature is appended inside wsse:Security, and its elements get the ds prefix.
        DOMSignContext context = new DOMSignContext(key, security);
        context.setDefaultNamespacePrefix("ds");
        // One reference to #b1 with an exclusive-c14n transform and a SHA-1 digest; SignedInfo is
        // canonicalized exclusively as well.
        DSIG.newXMLSignature(DSIG.newSignedInfo(
            DSIG.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
            DSIG.newSignatureMethod(method, null),
            Collections.singletonList(DSIG.newReference("#b1", DSIG.newDigestMethod(DigestMethod.SHA1, null),
                Collections.singletonList(DSIG.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
                null, null))),
            KEY_INFO.newKeyInfo(Collections.singletonList(info))).sign(context);
        StringWriter text = new StringWriter();
        // An identity transform writes the signed DOM back to text for the request.
        TransformerFactory.newDefaultInstance().newTransformer().transform(new DOMSource(document), new StreamResult(text));
        return text.toString();
    }

    @Test
    public void aSignedRequestRunsAndAChangedOneIsRefused() throws Exception {
        KeyPair keys = keys("RSA");
        String request = signed("", SignatureMethod.RSA_SHA1, keys.getPrivate(), keys.getPublic());
        String answer = call(request);
        assertTrue(answer, answer.contains(FIVE));
        // Changing a to 7 after signing changes the digest of b1, so the server refuses and names
        // the service URI.
        answer = call(request.replace("<a>2</a>", "<a>7</a>"));
        assertTrue(answer, answer.contains("Signature verification failed for the web-service request [ calc/uri]."));
    }

    @Test
    public void theKeyOfASignatureComesFromItsKeyInfo() throws Exception {
        KeyPair keys = keys("DSA");
        // A DSA signature verifies with the public key carried in its KeyValue.
        assertTrue(call(signed("", SignatureMethod.DSA_SHA1, keys.getPrivate(), keys.getPublic())).contains(FIVE));
        assertTrue(call(signed("", SignatureMethod.RSA_SHA1, s_serverKey, s_serverCertificate)).contains(FIVE));
        // The KeyName "server" is looked up in the key store.
        assertTrue(call(signed("", SignatureMethod.RSA_SHA1, s_serverKey, "server")).contains(FIVE));
        String token = "<wsse:BinarySecurityToken EncodingType=\"wsse:Base64Binary\" ValueType=\"wsse:X509v3\" Id=\"token\">"
            + Base64.getEncoder().encodeToString(s_serverCertificate.getEncoded()) + "</wsse:BinarySecurityToken>";
        // With no KeyInfo key, the SecurityTokenReference points to the BinarySecurityToken whose
        // Id is token.
        assertTrue(call(signed(token, SignatureMethod.RSA_SHA1, s_serverKey, null)).contains(FIVE));
        // An unsigned envelope carrying a token without an Id still runs.
        assertTrue(call(envelope(token.replace(" Id=\"token\"", ""), BODY)).contains(FIVE));
        // A fresh key signs but the KeyName points to the store's key, so the signature fails to
        // verify.
        String answer = call(signed("", SignatureMethod.RSA_SHA1, keys("RSA").getPrivate(), "server"));
        assertTrue(answer, answer.contains("Signature verification failed"));
    }

    @Test
    public void anEncryptedKeyIsDecryptedWithTheNamedPrivateKey() throws Exception {
        // A 16-byte AES key, sent RSA-encrypted under the server certificate's public key.
        byte[] secret = new byte[16];
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, s_serverCertificate.getPublicKey());
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
        // The first %s completes the key transport algorithm URI and the second names the private
        // key; the EncryptedData d, which the key references, holds "<x/>" under the AES key.
        String header = "<xenc:EncryptedKey Id=\"k\"><xenc:EncryptionMethod Algorithm=\"" + XENC + "%s\"/>"
            + "<ds:KeyInfo><ds:KeyName>%s</ds:KeyName></ds:KeyInfo><xenc:CipherData><xenc:CipherValue>"
            + Base64.getEncoder().encodeToString(rsa.doFinal(secret)) + "</xenc:CipherValue></xenc:CipherData>"
            + "<xenc:ReferenceList><xenc:DataReference URI=\"#d\"/></xenc:ReferenceList></xenc:EncryptedKey>"
            + "<xenc:EncryptedData Id=\"d\"><xenc:EncryptionMethod Algorithm=\"" + XENC + "aes128-cbc\"/>"
            + "<xenc:CipherData><xenc:CipherValue>" + Base64.getEncoder().encodeToString(aes.doFinal("<x/>".getBytes()))
            + "</xenc:CipherValue></xenc:CipherData></xenc:EncryptedData>";
        String answer = call(envelope(String.format(header, "rsa-1_5", "server"), BODY));
        assertTrue(answer, answer.contains(FIVE));
        // A key name missing from the store is reported by name.
        answer = call(envelope(String.format(header, "rsa-1_5", "nokey"), BODY));
        assertTrue(answer, answer.contains("The key store has no private key nokey"));
        // The same ciphertext labelled as an AES key wrap is refused as an unsupported algorithm.
        answer = call(envelope(String.format(header, "kw-aes128", "server"), BODY));
        assertTrue(answer, answer.contains("An unsupported signature or encryption algorithm was used"));
    }

    @Test
    public void aUsernameTokenWithAWrongPasswordIsRefused() throws Exception {
        String token = "<wsse:UsernameToken><wsse:Username>alice</wsse:Username><wsse:Password>%s</wsse:Password></wsse:UsernameToken>";
        String answer = call(envelope(String.format(token, "secret"), BODY));
        assertTrue(answer, answer.contains(FIVE));
        answer = call(envelope(String.format(token, "wrong"), BODY));
        // A wrong password is named in the answer and the operation gives no result.
        assertTrue(answer, answer.contains("Invalid user or password: alice") && !answer.contains(FIVE));
    }
}
