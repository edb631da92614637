/*
 * Signs two elements of a document with the project's XMLSignature and SignatureGenerator, then
 * has the JDK's javax.xml.crypto validator check the result. The signature is configured first,
 * and the generator it makes is initialized and told the references to sign. It then receives the
 * document as XMLParser events and is only afterwards asked to sign with the private key. The
 * signature element is serialized on its own and appended to a DOM parsed from the same bytes, so
 * the JDK recomputes the digests over the exact input.
 */
package com.drabenix.webservice.security;

import static org.junit.Assert.assertTrue;

import com.drabenix.util.CharString;
import com.drabenix.webservice.WebserverSystemContext;
import com.drabenix.webservice.security.canonical.CanonicalizationAlgorithm;
import com.drabenix.webservice.security.signature.SignatureGenerator;
import com.drabenix.webservice.security.signature.XMLSignature;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.parser.XMLParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.xml.crypto.KeySelector;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Signing through the public calls of XMLSignature and SignatureGenerator.
 */
public class SignatureGeneratorTest {

    @Test
    public void aDocumentSignedThroughTheGeneratorVerifiesWithTheJdk() throws Exception {
        // adjacent references, attributes, an unused namespace before the Id, and a default namespace inherited
        // from the unsigned document element
        String data = "<doc xmlns=\"urn:d\" xmlns:m=\"urn:m\" xmlns:x=\"urn:x\"><m:part xmlns:u=\"urn:u\" a=\"1\" Id=\"b1\">"
            + "text <x:y/><w/> &amp; more</m:part><m:other Id=\"b2\">z</m:other></doc>";
        // A 2048-bit RSA pair for the RSA-with-SHA-1 signature method set below.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        WebserverSystemContext runtime = new WebserverSystemContext();
        XMLSignature signature = new XMLSignature();
        signature.initialize(runtime);
        // Exclusive canonicalization without comments for SignedInfo, and the EXC_C14N transform
        // with SHA-1 digests for the references.
        signature.setCanonicalizationAlgorithm(CanonicalizationAlgorithm.getInstance(CanonicalizationAlgorithm.EXCLUSIVE_WITHOUT_COMMENTS));
        signature.setSignatureAlgorithm(SignatureAlgorithm.RSA_WITH_SHA1);
        signature.setDeafultDigestAlgorithm(DigestAlgorithm.SHA_1);
        signature.add(TransformAlgorithm.EXC_C14N);
        signature.setSignedInfoNS(true);
        SignatureGenerator signer = signature.newGenerator();
        signer.initialize();
        // Both references are named before parsing starts, so the generator can pick out the
        // elements whose Id is b1 and b2 as their events arrive.
        signer.begin(new CharString("#b1"));
        signer.begin(new CharString("#b2"));
        XMLParser parser = new XMLParser(signer, runtime);
        parser.setStream(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        parser.parse();
        signer.sign(keys.getPrivate());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        OutputSequenceSerializer serializer = OutputSequenceSerializer.newInstanceUTF8(out);
        signature.output(serializer, 0, true);
        // The serializer is completed before out is read below.
        serializer.setComplete();

        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data.getBytes(StandardCharsets.UTF_8)));
        // The signature becomes the document element's last child, so every earlier child is one
        // of the signed elements.
        Node signatureElement = document.getDocumentElement().appendChild(document.importNode(
            factory.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement(), true));
        // Declaring Id as an ID attribute lets the validator resolve "#b1" and "#b2"; the cast
        // holds because the sample has no text between doc's children.
        for (Node node = document.getDocumentElement().getFirstChild(); node != signatureElement; node = node.getNextSibling()) {
            ((Element) node).setIdAttribute("Id", true);
        }
        DOMValidateContext context = new DOMValidateContext(KeySelector.singletonKeySelector(keys.getPublic()), signatureElement);
        // Secure validation is off so that only whether the signature verifies is tested, not the
        // JDK's policy on which algorithms are allowed.
        context.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
        // On failure the message shows the generated signature XML.
        assertTrue(out.toString("UTF-8"),
            XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(context).validate(context));
    }
}
