/*
 * Holds the parts of one XML signature and writes them as store calls onto an OutputSequence.
 * Callers must call initialize first, because output looks up its element and attribute names in
 * the runtime's name table on every call. After that they set the algorithms, references, ids and
 * value, then call output. output writes the Signature wrapper, SignatureValue, key and object
 * states only when copyOnStore is true. SignedInfo is either built from the fields or replayed
 * from content the application marshalled through getSignedInfoMarshaller. reset clears the
 * per-signature parts for reuse but keeps the runtime, the algorithms and the default transforms.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.security.DigestAlgorithm;
import com.drabenix.webservice.security.PublicKey;
import com.drabenix.webservice.security.SignatureAlgorithm;
import com.drabenix.webservice.security.TransformAlgorithm;
import com.drabenix.webservice.security.canonical.CanonicalizationAlgorithm;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSBase64Binary;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.constructor.MarshalledContent;
import com.drabenix.xquery.dynamic.output.OutputUnmarshaller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XMLSignature {

    public static final String SIGNATURE_NAMESPACE = "http://www.w3.org/2000/09/xmldsig#";
    public static final String WSSE_NAMESPACE = "http://schemas.xmlsoap.org/ws/2002/12/secext";

    public static final String  SIGNATURE                = "Signature";
    public static final String  ID                       = "Id";
	public static final String  SIGNEDINFO               = "SignedInfo";
    public static final String  CANONICALIZATION_METHOD  = "CanonicalizationMethod";
    public static final String  SIGNATURE_METHOD         = "SignatureMethod";
    public static final String  SIGNATURE_VALUE          = "SignatureValue";
	public static final String  ALGORITHM                = "Algorithm";

    /**
     * The signature namespace as a CharArrayReference, written as the namespace declaration in
     * output and compared against in isDefaultNameSpace.
     */
    public static final CharArrayReference NAMESPACE_XSD = new CharString(SIGNATURE_NAMESPACE);

	/**
	 * Set by initialize and passed to the unmarshaller, each Reference, the public key and each
	 * object state when they write themselves.
	 */
	private QueryRuntime            m_queryRuntime          = null;
    private int                     m_version               = 0;
    private CanonicalizationAlgorithm
                                    m_canonicalizationAlgorithm
                                                            = null;
    private DigestAlgorithm         m_defaultDigestAlgorithm
                                                            = null;
    private SignatureAlgorithm      m_signatureAlgorithm    = null;
    private XSBase64Binary          m_signatureValue        = null;
    private PublicKey               m_publicKey             = null;
    /**
     * Reference objects, written inside SignedInfo in the order they were added; cleared by reset.
     */
    private List                    m_references            = new ArrayList();

    // Default transforms of the signature.

    private List                    m_defaultTransforms     = new ArrayList();

    // Optional attributes

    private CharArrayReference      m_id                    = null;
    /**
     * Written as the Id of SignedInfo only when non-null and no marshalled content is used.
     */
    private CharArrayReference      m_signedInfoId          = null;
    /**
     * Written as the Id of SignatureValue only when non-null and copyOnStore is true.
     */
    private CharArrayReference      m_signatureValueId      = null;
	/**
	 * Only returned by getKeyInfoId; output does not write it directly.
	 */
	private CharArrayReference      m_KeyInfoId             = null;
    /**
     * Filled by initialize; output calls get on it, so calling output before initialize throws
     * NullPointerException.
     */
    private QNameTable              m_qnameTable            = null;

    // List of object states for the document. Output in the order added.
	private List m_objectStates = new ArrayList();


    // The following fields signify if a particular portion of the
    // signature, when outputting, is to be qualified by the default
    // namespace.

    private boolean                 m_signedInfoNS            = false;
    private boolean                 m_canonicalizationMethodNS  = false;
    private boolean                 m_signatureMethodNS         = false;

	// Content of the SignedInfo element as provided by the application.

    private MarshalledContent       m_marshalledContent         = null;

	/**************************************************************************/

	public XMLSignature() {

	} // constructor

	/**************************************************************************/

    public void initialize(QueryRuntime queryRuntime) {
		m_queryRuntime = queryRuntime;
        // The table is kept because output resolves its seven QNames from it on every call.
        m_qnameTable = m_queryRuntime.getNameTable();

    }

	/**************************************************************************/

    public CanonicalizationAlgorithm getCanonicalizationAlgorithm() {
        return(m_canonicalizationAlgorithm);
    } // getCanonicalizationAlgorithm

    /**
     * Must be non-null before output builds SignedInfo itself, since output calls getAlgorithm on
     * it; reset leaves it in place.
     */
    public void setCanonicalizationAlgorithm(CanonicalizationAlgorithm
                                                 canonicalizationAlgorithm) {

        m_canonicalizationAlgorithm = canonicalizationAlgorithm;

    } // setCanonicalizationAlgorithm

	/**************************************************************************/

    public DigestAlgorithm getDeafultDigestAlgorithm() {
        return(m_defaultDigestAlgorithm);
    } // getDeafultDigestAlgorithm

    /**
     * Not read by output; like the other algorithms it survives reset.
     */
    public void setDeafultDigestAlgorithm(
        DigestAlgorithm defaultDigestAlgorithm) {

        m_defaultDigestAlgorithm = defaultDigestAlgorithm;
    }

	/**************************************************************************/

    public SignatureAlgorithm getSignatureAlgorithm() {
        return(m_signatureAlgorithm);
    } // getSignatureAlgorithm

    /**
     * Dereferenced by output when SignedInfo is built, and kept across reset.
     */
    public void setSignatureAlgorithm(SignatureAlgorithm signatureAlgorithm) {
        m_signatureAlgorithm = signatureAlgorithm;
    } // setSignatureAlgorithm

	/**************************************************************************/

    public XSBase64Binary getSignatureValue() {
        return(m_signatureValue);
    } // getSignatureValue

    /**
     * All three overloads leave an XSBase64Binary, which output writes as the text of
     * SignatureValue; this one and the CharArrayReference one wrap their argument in a new
     * instance.
     */
    public void setSignatureValue(byte [] signatureValue) {
        m_signatureValue = new XSBase64Binary(signatureValue);
    } // setSignatureValue

    public void setSignatureValue(XSBase64Binary value) {
        m_signatureValue = value;
    } // setSignatureValue

    public void setSignatureValue(CharArrayReference signatureValue) {
        m_signatureValue = new XSBase64Binary(signatureValue);
    } // setSignatureValue

	/**************************************************************************/

	public void output(OutputSequence seq, int depth, boolean copyOnStore)
		throws TLException {

        // Source id counter, pre-incremented for each node this method stores itself, so those ids
        // start at 1.
        int i = 0;
        // Holds the list size for the references loop and the object-state loop.
        int l = 0;

        // Look up the QNames

        QName qnameSIGNATURE                 = m_qnameTable.get(
            SIGNATURE_NAMESPACE, SIGNATURE);
        // Id and Algorithm are unqualified attributes, so they are looked up with a null
        // namespace.
        QName qnameID                        = m_qnameTable.get(
            null, ID);
        QName qnameSIGNEDINFO                = m_qnameTable.get(
            SIGNATURE_NAMESPACE, SIGNEDINFO);
        QName qnameCANONICALIZATION_METHOD   = m_qnameTable.get(
            SIGNATURE_NAMESPACE, CANONICALIZATION_METHOD);
        QName qnameSIGNATURE_METHOD          = m_qnameTable.get(
            SIGNATURE_NAMESPACE, SIGNATURE_METHOD);
        QName qnameSIGNATURE_VALUE           = m_qnameTable.get(
            SIGNATURE_NAMESPACE, SIGNATURE_VALUE);
        QName qnameALGORITHM                 = m_qnameTable.get(
            null, ALGORITHM);

		// Without copyOnStore only SignedInfo is produced, at the given depth; with it the
		// Signature element wraps everything.
		if(copyOnStore) {

			// Namespace

			seq.storeElement(++i,
							 null,
							 qnameSIGNATURE,
							 depth,
							 null,
							 false);

            // ++depth changes depth itself for the rest of the method: with depth 3, Signature
            // goes to 3, then SignedInfo and SignatureValue to 4, their Ids, children and text to
            // 5, and the Algorithm attributes to 6.
            seq.storeNamespace(++i,
                               null,
                               NAMESPACE_XSD,
                               ++depth,
                               null,
                               true);

	        // optional Signature Id

			if(m_id != null) {
				// Attributes and namespace declarations are stored one level below their element,
				// as the namespace above was.
				seq.storeAttribute(++i,
								   null,
								   qnameID,
								   m_id,
								   depth,
								   null,
								   null,
								   true);
			}
		}

        // If marshalled content was provided then unmarshal it rather than
        // creating the SignedInfo element.

        CharArrayReference marshalledContent[] = getMarshalledContent();
        // Marshalled content replaces the whole SignedInfo element, so the algorithm, Id,
        // namespace-flag and reference fields are not written on this path.
        if(marshalledContent != null) {
            OutputUnmarshaller m = OutputUnmarshaller.newInstance(marshalledContent);

            // Replayed at the same depth a built SignedInfo would use.
            m.unmarshal(m_queryRuntime, seq, depth);
        }
        else {
            // Create the outer layer, namespace and the SignedInfo Id.

            seq.storeElement(++i,
                             null,
                             qnameSIGNEDINFO,
                             depth,
                             null,
                             false);

            // Declares the signature namespace on SignedInfo only after setSignedInfoNS(true);
            // reset turns it off again.
            if(m_signedInfoNS) {
                seq.storeNamespace(++i,
                                   null,
								NAMESPACE_XSD,
								depth + 1,
								null,
								true);
			}

            if(m_signedInfoId != null) {

                seq.storeAttribute(++i,
                                   null,
                                   qnameID,
                                   m_signedInfoId,
                                   depth + 1,
                                   null,
                                   null,
                                   true);
            }

            // CanonicalizationMethod is a child of SignedInfo, so its own attribute and namespace
            // go one level further, to depth + 2.
            seq.storeElement(++i,
                             null,
                             qnameCANONICALIZATION_METHOD,
                             depth + 1,
                             null,
                             false);

            if(m_canonicalizationMethodNS) {
                seq.storeNamespace(++i,
                                   null,
                                   NAMESPACE_XSD,
                                   depth + 2,
                                   null,
                                   true);
            }

            // Throws NullPointerException if no canonicalization algorithm was set.
            seq.storeAttribute(++i,
                               null,
                               qnameALGORITHM,
                               m_canonicalizationAlgorithm.getAlgorithm(),
                               depth + 2,
                               null,
                               null,
                               true);

            seq.storeElement(++i,
                             null,
                             qnameSIGNATURE_METHOD,
                             depth + 1,
                             null,
                             false);

            if(m_signatureMethodNS) {
                seq.storeNamespace(++i,
                                   null,
                                   NAMESPACE_XSD,
                                   depth + 2,
                                   null,
                                   true);
            }

            // Throws NullPointerException if no signature algorithm was set.
            seq.storeAttribute(++i,
                               null,
                               qnameALGORITHM,
                               m_signatureAlgorithm.getAlgorithm(),
                               depth + 2,
                               null,
                               null,
                               true);

            l = m_references.size();
            // Each Reference writes itself as a further child of SignedInfo after SignatureMethod,
            // in insertion order.
            for(int j = 0; j < l; j++) {
                Reference reference = (Reference)m_references.get(j);
                reference.output(m_queryRuntime, seq, depth+1);
            }
        }

        // SignatureValue, key and object states are siblings of SignedInfo at the raised depth and
        // exist only with copyOnStore.
        if(copyOnStore) {

            // SignatureValue element

            seq.storeElement(++i,
                             null,
                             qnameSIGNATURE_VALUE,
                             depth,
                             null,
                             false);

            // The Id and the base64 text both go one level below SignatureValue.
            if(m_signatureValueId != null) {
                seq.storeAttribute(++i,
                                   null,
                                   qnameID,
                                   m_signatureValueId,
                                   depth + 1,
                                   null,
                                   null,
                                   true);
            }

            // Output the text value.

            seq.storeText(++i, m_signatureValue, depth + 1, true);


			if(m_publicKey != null) {

				// The key receives this signature as well as the stream and depth.
				m_publicKey.output(m_queryRuntime, seq, depth, this);
			}

			l = m_objectStates.size();
			// i is reused here as the loop index because no more nodes are stored with it as a
			// source id.
			for(i=0; i < l; i++) {
				ObjectState o = (ObjectState)m_objectStates.get(i);
				o.output(m_queryRuntime, seq, depth);
			}
		}

	} // output

	/**************************************************************************/

	public void reset() {
		// Clears what belongs to one signature. The runtime, name table, both algorithms, the
		// default digest and the default transforms survive, so the object can be refilled and
		// output again.
		m_signatureValue        = null;
		m_publicKey             = null;
		m_references.clear();
		m_id                    = null;
		m_signedInfoId          = null;
		m_signatureValueId      = null;
		m_KeyInfoId             = null;

		// Reset the list of object states
		m_objectStates.clear();

        // Selective namespace outputting

        m_signedInfoNS            = false;
        m_canonicalizationMethodNS  = false;
        m_signatureMethodNS         = false;

        // Content of the SignedInfo Element that was provided
        // by the application

        m_marshalledContent         = null;

	} // reset

	/**************************************************************************/

	public void add(Reference reference) {
		m_references.add(reference);
	} // add

	/**************************************************************************/

	public Iterator references() {
		// Iterates the live list, so adding a reference during iteration makes the ArrayList
		// iterator throw ConcurrentModificationException on its next step.
		return(m_references.iterator());
	} // references

	/**************************************************************************/

	public SignatureVerifier newVerifier() {
		// Each call creates a new verifier bound to this signature object.
		return(new SignatureVerifier(this));
	} // newVerifier

	/**************************************************************************/

	public SignatureGenerator newGenerator() {
		return(new SignatureGenerator(this));
	} // newGenerator

	public int getVersion() {
		return(m_version);
	} // getVersion

	/**************************************************************************/

	public CharArrayReference getId() {
		return(m_id);
	} // getId

	public void setId(CharArrayReference id) {
		// copy(true) is called on the argument, so a null id throws NullPointerException; the
		// other Id setters behave the same way.
		id = id.copy(true);
		m_id = id;
	} // setId

	/**************************************************************************/

	public CharArrayReference getSignedInfoId() {
		return(m_signedInfoId);
	} // getSignedInfoId

	public void setSignedInfoId(CharArrayReference signedInfoId) {
		m_signedInfoId = signedInfoId.copy(true);
	} // setSignedInfoId

	/**************************************************************************/

	public Iterator getDefaultTransforms() {
		return(m_defaultTransforms.iterator());
	} // getDefaultTransforms

	public void setDefaultTransforms(List transforms) {
		// The caller's list becomes the default-transform list itself, so later
		// add(TransformAlgorithm) calls append to it; a null list makes that add and
		// getDefaultTransforms throw.
		m_defaultTransforms = transforms;
	} // setDefaultTransforms

	public void add(TransformAlgorithm transform) {
		m_defaultTransforms.add(transform);
	} // add

	/**************************************************************************/

	public CharArrayReference getSignatureValueId() {
		return(m_signatureValueId);
	} // getSignatureValueId

	public void setSignatureValueId(CharArrayReference signatureValueId) {
		m_signatureValueId = signatureValueId.copy(true);
	} // setSignatureValueId

	/**************************************************************************/

	public void setPublicKey(PublicKey key) {
		m_publicKey = key;
	} // setPublicKey

	public PublicKey getPublicKey() {
		return(m_publicKey);
	} // getPublicKey

	public CharArrayReference getKeyInfoId() {
		return(m_KeyInfoId);
	} // getKeyInfoId

	public void setKeyInfoId(CharArrayReference keyInfoId) {
		m_KeyInfoId = keyInfoId.copy(true);
	} // setKeyInfoId

	/**************************************************************************/

	public void add(ObjectState objectstate) {
		m_objectStates.add(objectstate);
	} // add

	public Iterator objectStates() {
		return(m_objectStates.iterator());
	} // objectStates


	public QueryRuntime getQueryRuntime() {
		return(m_queryRuntime);
	} // getQueryRuntime

    /**************************************************************************/

    public void setSignedInfoNS(boolean signedInfoNS) {
        m_signedInfoNS = signedInfoNS;
    } // setSignedInfoNS

    public void setCanonicalizationMethodNS(boolean canonicalizationMethodNS) {
        m_canonicalizationMethodNS = canonicalizationMethodNS;
    } // setCanonicalizationMethodNS

    public void setSignatureMethodNS(boolean signatureMethodNS) {
        m_signatureMethodNS = signatureMethodNS;
    } // setSignatureMethodNS

    /**************************************************************************/

    public CharArrayReference [] getMarshalledContent() {
        // Null when getSignedInfoMarshaller was never called or reset cleared it, and output then
        // builds SignedInfo from the fields.
        if(m_marshalledContent != null) {

            return(m_marshalledContent.getContent());
        }
        return(null);
    } // getMarshalledContent

    public MarshalledContent getSignedInfoMarshaller() {
        // Created lazily; once it exists, output replays its content in place of SignedInfo
        // whenever getContent returns non-null.
        if(m_marshalledContent == null) {
            m_marshalledContent = new MarshalledContent();
        }
        return(m_marshalledContent);
    } // getSignedInfoMarshaller

	/**************************************************************************/

	// True when there is no prefix and the URI is the signature namespace.

    /* package */ boolean isDefaultNameSpace(CharArrayReference prefix,
                                   CharArrayReference uri) {

		// Only an unprefixed declaration of the signature namespace counts; a null uri yields
		// false before compareTo is reached.
		return(    prefix == null
                && uri != null
                && uri.compareTo(NAMESPACE_XSD) == 0);

	} // isDefaultNameSpace

} // XMLSignature
