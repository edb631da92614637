/*
 * Holds a DSA public key as base64 XML values and turns it into a JCE key. The setters store P, Q,
 * G and Y, which create uses, and J, Seed and PgenCounter, which only doOutput writes. create
 * decodes the stored bytes to unsigned BigIntegers, asks the JCE "DSA" KeyFactory for a key and
 * hands it to the base class through setPublicKey. doOutput writes a DSAKeyValue element tree in
 * the XML Signature namespace. The setters must run before either method, and Y is required by
 * both.
 */
package com.drabenix.webservice.security.pki;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidPublicKeySpecException;
import com.drabenix.error.webservice.NoSuchPublicKeyAlgorithmException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.PublicKey;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSBase64Binary;
import com.drabenix.xquery.QueryRuntime;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.InvalidKeySpecException;

public class DSAPublicKey extends PublicKey {
	
	/* element names */
	public static final String DSA_KEY_VALUE = "DSAKeyValue";
	public static final String P = "P";
	public static final String Q = "Q";
	public static final String G = "G";
	public static final String Y = "Y";
	public static final String J = "J";
	public static final String SEED = "Seed";
	public static final String P_GEN_COUNTER = "PgenCounter";
	
	/* used for key creation */
	private XSBase64Binary m_p = null;
	private XSBase64Binary m_q = null;
	private XSBase64Binary m_g = null;
	private XSBase64Binary m_y = null;
	
	/* output only */
	private XSBase64Binary m_j = null;
	private XSBase64Binary m_seed = null;
	private XSBase64Binary m_pGenCounter = null;
	
	/**
	 * Basic constructor
	 */
	public DSAPublicKey() {		
	}
	
	/**
	 * Sets encoded form of P
	 * @param base64Encoding
	 */
	public void setP(CharArrayReference base64Encoding) {
		// Wraps a copy of the given reference rather than the reference itself; the other
		// CharArrayReference setters below follow the same pattern.
		m_p = new XSBase64Binary(base64Encoding.copy(true));					
	}
	
	/**
	 * This overload keeps the caller's XSBase64Binary object as it is, without copying; only P, Q,
	 * G and Y have this form.
	 */
	public void setP(XSBase64Binary base64Binary) {
		m_p = base64Binary;					
	}
	
	/**
	 * Sets encoded form of Q
	 * @param base64Encoding
	 */
	public void setQ(CharArrayReference base64Encoding) {
		m_q = new XSBase64Binary(base64Encoding.copy(true));					
	}
	
	public void setQ(XSBase64Binary base64Binary) {
		m_q = base64Binary;					
	}
	
	/**
	 * Sets encoded form of G
	 * @param base64Encoding
	 */
	public void setG(CharArrayReference base64Encoding) {
		m_g = new XSBase64Binary(base64Encoding.copy(true));					
	}
	
	public void setG(XSBase64Binary base64Binary) {
		m_g = base64Binary;					
	}
	
	/**
	 * Sets encoded form of Y
	 * @param base64Encoding
	 */
	public void setY(CharArrayReference base64Encoding) {
		m_y = new XSBase64Binary(base64Encoding.copy(true));					
	}
	
	public void setY(XSBase64Binary base64Binary) {
		m_y = base64Binary;					
	}
	
	/**
	 * Sets encoded form of J
	 * @param base64Encoding
	 */
	public void setJ(CharArrayReference base64Encoding) {
		m_j = new XSBase64Binary(base64Encoding.copy(true));					
	}
	
	/**
	 * Sets encoded form of seed
	 * @param base64Encoding
	 */
	public void setSeed(CharArrayReference base64Encoding) {
		m_seed = new XSBase64Binary(base64Encoding.copy(true));					
	}
	
	/**
	 * Sets encoded form of pGenCounter
	 * @param base64Encoding
	 */
	public void setPgenCounter(CharArrayReference base64Encoding) {
		m_pGenCounter = new XSBase64Binary(base64Encoding.copy(true));					
	}
	
	/**
	 * Method to create underlying JCE public key and set base
	 * public key
	 * @throws TLException if key specification is invalid
	 */
	public void create() throws TLException{
		try {
			// generate public key
			KeyFactory keyFactory = KeyFactory.getInstance("DSA");
			// BigInteger(1, bytes) reads the decoded bytes as a big-endian unsigned magnitude, so
			// a high first bit does not make the number negative: the single byte 0xFF gives 255,
			// not -1. m_y is dereferenced directly, so Y must be set, while a missing P, Q or G is
			// passed to DSAPublicKeySpec as null.
			java.security.PublicKey publicKey = keyFactory.generatePublic(
				new DSAPublicKeySpec(
					new BigInteger(1, m_y.getBytes()),
					m_p != null ? new BigInteger(1, m_p.getBytes()) : null,
					m_q != null ? new BigInteger(1, m_q.getBytes()) : null,
					m_g != null ? new BigInteger(1, m_g.getBytes()) : null));
				
			setPublicKey(publicKey);
			
		} catch (NoSuchAlgorithmException e) {
			// Both checked JCE exceptions are turned into TLException subtypes, logged when error
			// logging is enabled, and rethrown; unchecked failures such as an unset Y are not
			// wrapped.
			TLException ex = new NoSuchPublicKeyAlgorithmException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);
			throw ex;  		
		} catch (InvalidKeySpecException e) {
			TLException ex = new InvalidPublicKeySpecException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);
			throw ex;
		} 		
	}
	
	/**
	 * Method to serialize contents of object to output sequence
	 * @param runtime
	 * @param output
	 * @param index
	 */
	protected void doOutput(QueryRuntime runtime, OutputSequence output, int index)
			throws TLException {
		// q numbers each stored item in order. The root element goes at index, child elements at
		// index + 1 and their text at index + 2. With only P, Q, G and Y set, the trace is
		// DSAKeyValue 1, P 2, its text 3, Q 4, text 5, G 6, text 7, Y 8, text 9.
		int q = 0;
		QNameTable nameTable = runtime.getNameTable();
		
		/* get needed qnames */
		QName qnameDSAKeyValue = nameTable.get("http://www.w3.org/2000/09/xmldsig#", DSA_KEY_VALUE);
		QName qnameP = nameTable.get("http://www.w3.org/2000/09/xmldsig#", P);
		QName qnameQ = nameTable.get("http://www.w3.org/2000/09/xmldsig#", Q);
		QName qnameG = nameTable.get("http://www.w3.org/2000/09/xmldsig#", G);
		QName qnameY = nameTable.get("http://www.w3.org/2000/09/xmldsig#", Y);
		QName qnameJ = nameTable.get("http://www.w3.org/2000/09/xmldsig#", J);
		QName qnameSeed = nameTable.get("http://www.w3.org/2000/09/xmldsig#", SEED);
		QName qnamePgenCounter = nameTable.get("http://www.w3.org/2000/09/xmldsig#", P_GEN_COUNTER);
		
		/* create output sequence */
		
		q++;
		output.storeElement(q, null, qnameDSAKeyValue, index, null, false);
		
		// P and Q are written together
		if (m_p != null) {
			// Only m_p is tested, so Q must be set whenever P is. The element order P, Q, G, Y, J,
			// Seed, PgenCounter follows the DSAKeyValue content order of XML Signature.
			q++;
			output.storeElement(q, null, qnameP, index + 1, null, false);
			q++;
			output.storeText(q, m_p, index + 2, true);	
			
			q++;
			output.storeElement(q, null, qnameQ, index + 1, null, false);
			q++;
			output.storeText(q, m_q, index + 2, true);	
		}
		
		if (m_g != null) {
			q++;
			output.storeElement(q, null, qnameG, index + 1, null, false);
			q++;
			output.storeText(q, m_g, index + 2, true);		
		}
		
		// Y is written unconditionally, so it must be set before output as well as before create.
		q++;
		output.storeElement(q, null, qnameY, index + 1, null, false);
		q++;
		output.storeText(q, m_y, index + 2, true);
		
		if (m_j != null) {
			q++;
			output.storeElement(q, null, qnameJ, index + 1, null, false);
			q++;
			output.storeText(q, m_j, index + 2, true);	
		}
		
		// Seed and PgenCounter are written as a pair, and only m_seed is tested, so PgenCounter
		// must be set whenever Seed is.
		if (m_seed != null) {
			q++;
			output.storeElement(q, null, qnameSeed, index + 1, null, false);
			q++;
			output.storeText(q, m_seed, index + 2, true);
			
			q++;
			output.storeElement(q, null, qnamePgenCounter, index + 1, null, false);
			q++;
			output.storeText(q, m_pGenCounter, index + 2, true);
		}
	}
}
