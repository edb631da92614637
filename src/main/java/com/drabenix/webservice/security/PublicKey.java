package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.security.pki.PkiName;
import com.drabenix.webservice.security.pki.RetrievalMethod;
import com.drabenix.webservice.security.pki.SecurityTokenReferencePublicKey;
import com.drabenix.webservice.security.pki.X509Data;
import com.drabenix.webservice.security.signature.XMLSignature;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;

/**
 * Public key.
 *
 * Adapts java.security.PublicKey to enable XML output.
 *
 */
public class PublicKey implements java.security.PublicKey
{
    public static final String KEY_INFO =
        "KeyInfo";

    public static final String KEY_NAME =
        "KeyName";

    public static final String KEY_VALUE =
        "KeyValue";

    public static final String X509_DATA =
        "X509Data";

    public static final String RETRIEVAL_METHOD =
        "RetrievalMethod";

    public static final String SECURITY_TOKEN_REFERENCE =
        "SecurityTokenReference";

    //exposed public key
    private java.security.PublicKey m_publicKey;

    /**
     * Leaves the key null; getAlgorithm, getFormat and getEncoded throw NullPointerException until
     * setPublicKey is called.
     */
    public PublicKey()
    {
        this(null);
    }

    /**
     *
     * @param publicKey public key to be set in the instance
     */
    public PublicKey(java.security.PublicKey publicKey)
    {
        m_publicKey = publicKey;
    }

    public String getAlgorithm()
    {
        return (m_publicKey.getAlgorithm());
    }

    public String getFormat()
    {
        return (m_publicKey.getFormat());
    }

    public byte[] getEncoded()
    {
        return (m_publicKey.getEncoded());
    }

    /**
     * @param pipeline     context to be used for the query
     * @param outputSequence output to begin with the public key.  No push is
     *                     called.

     * @param depth        depth relative to Signature element.
     * @param signature    XMLSignature to be produced based on private key and
     *                     xml source bindable.
     * @throws TLException if the output fails
     */
    public final void output(QueryRuntime pipeline, OutputSequence outputSequence,
        int depth, XMLSignature signature)
        throws TLException
    {
        CharArrayReference keyId;
        // Pre-incremented before each store, e.g. KeyInfo is 1, the Id attribute 2 and the child
        // element 3, or 2 when there is no Id.
        int ordinal = 0;

        QNameTable qNameTable = pipeline.getNameTable();

        QName keyInfoName = qNameTable.get("http://www.w3.org/2000/09/xmldsig#", KEY_INFO);
        // The Id attribute has no namespace.
        QName attrIdName = qNameTable.get(null, "Id");

        QName keyNameName = qNameTable.get("http://www.w3.org/2000/09/xmldsig#", KEY_NAME);
        QName keyValueName = qNameTable.get("http://www.w3.org/2000/09/xmldsig#", KEY_VALUE);
        QName X509Name = qNameTable.get("http://www.w3.org/2000/09/xmldsig#", X509_DATA);
        QName refName = qNameTable.get("http://www.w3.org/2000/09/xmldsig#", RETRIEVAL_METHOD);
        // SecurityTokenReference uses the secext namespace, unlike the other elements here.
        QName securityTokenReferenceName =
            qNameTable.get("http://schemas.xmlsoap.org/ws/2002/12/secext",
                SECURITY_TOKEN_REFERENCE);

        //output base member
        keyId = signature.getKeyInfoId();
        // Only start elements are stored: KeyInfo at depth, its attribute and child at depth + 1,
        // and key content at depth + 2.
        outputSequence.storeElement(++ordinal, null, keyInfoName, depth, null, false);

        if (keyId != null) {
            outputSequence.storeAttribute(++ordinal, null, attrIdName, keyId,
                depth + 1, null, null, true);
        }

        // The subclass type picks the child element; KeyValue is the fallback, also used for a
        // plain PublicKey.
        if (this instanceof PkiName) {
            outputSequence.storeElement(++ordinal, null, keyNameName, depth + 1, null, false);
        }
        else if (this instanceof X509Data) {
            outputSequence.storeElement(++ordinal, null, X509Name, depth + 1, null, false);
        }
        else if (this instanceof RetrievalMethod) {
            outputSequence.storeElement(++ordinal, null, refName, depth + 1, null, false);
        }
        else if (this instanceof SecurityTokenReferencePublicKey) {
            outputSequence.storeElement(++ordinal, null, securityTokenReferenceName,
                depth + 1, null, false);
        }
        else {
            outputSequence.storeElement(++ordinal, null, keyValueName, depth + 1, null, false);
        }

        // Subclasses override doOutput to write the key content inside the child element.
        doOutput(pipeline, outputSequence, depth + 2);
    }

    /**
     * Extensibility method for putting out the xml rep of the key.
     * <p/>
     * The appropriate start element for the XML representation of the key has
     * now been sent out.  Put out any additional elements for this key at the
     * depth specified.
     *
     * @param pipeline     context to be used for the query
     * @param outputSequence output receiving the key elements
     * @param depth        relative depth of nodes.
     * @throws TLException if the output fails
     */
    protected void doOutput(QueryRuntime pipeline, OutputSequence outputSequence, int depth)
        throws TLException
    {
        //does nothing
    }

    /**
     *
     * @param x public key
     */
    public void setPublicKey(java.security.PublicKey x)
    {
        m_publicKey = x;
    }

    /**
     *
     * @return the java.security.PublicKey associated with this instance
     */
    public java.security.PublicKey getPublicKey()
    {
        return (m_publicKey);
    }
}
