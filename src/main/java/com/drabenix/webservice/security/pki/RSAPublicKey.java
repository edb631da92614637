/*
 * Represents an RSA public key given as base64 Modulus and Exponent values. CharArrayReference
 * setters wrap a copy, while XSBase64Binary setters keep the given object. create decodes both
 * values to unsigned BigIntegers and builds a JCE key through the "RSA" KeyFactory, then passes it
 * to setPublicKey. doOutput writes an RSAKeyValue element with Modulus and Exponent children in
 * the XML Signature namespace. Both values must be set before either method runs.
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
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;

public class RSAPublicKey extends PublicKey {
	
	/* element names */
	public static final String RSA_KEY_VALUE = "RSAKeyValue";
	public static final String MODULUS = "Modulus";
	public static final String EXPONENT = "Exponent";
	
	private XSBase64Binary m_modulus = null;
	private XSBase64Binary m_exponent = null;		
	
	/**
	 * Basic constructor
	 */
	public RSAPublicKey() {	
		m_modulus = null;	
		
	}
	
	public void setExponent(CharArrayReference base64Encoding){
		m_exponent = new XSBase64Binary(base64Encoding.copy(true));	
	}
	
	public void setExponent(XSBase64Binary base64Binary){
		m_exponent = base64Binary;	
	}
	
	public void setModulus(CharArrayReference base64Encoding){
		m_modulus = new XSBase64Binary(base64Encoding.copy(true));	
	}
	
	public void setModulus(XSBase64Binary base64Binary){
		m_modulus = base64Binary;	
	}
	
	public void create() throws TLException{
		try {
			// generate public key
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			// The sign argument 1 reads each byte array as a positive big-endian number, so the
			// exponent bytes 0x01 0x00 0x01 become 65537. A high first bit in the modulus does not
			// make the value negative.
			java.security.PublicKey publicKey =  keyFactory.generatePublic(new RSAPublicKeySpec(
				new BigInteger(1, m_modulus.getBytes()), 
				new BigInteger(1, m_exponent.getBytes())));
			
			setPublicKey(publicKey);
			
		} catch (NoSuchAlgorithmException e) {		
			// Checked JCE exceptions are wrapped in TLException subtypes, logged when error
			// logging is enabled, and rethrown.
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

	protected void doOutput(QueryRuntime runtime, OutputSequence output, int index)
			throws TLException {

		int q = 0;
		QNameTable nameTable = runtime.getNameTable();
		
		/* get needed qnames */
		QName qnameRSAKeyValue = nameTable.get("http://www.w3.org/2000/09/xmldsig#", RSA_KEY_VALUE);
		QName qnameModulus = nameTable.get("http://www.w3.org/2000/09/xmldsig#", MODULUS);
		QName qnameExponent = nameTable.get("http://www.w3.org/2000/09/xmldsig#", EXPONENT);		
		
		// q runs RSAKeyValue 1, Modulus 2, its text 3, Exponent 4, its text 5. The root sits at
		// index, the children at index + 1 and the text at index + 2. Modulus comes before
		// Exponent, as RSAKeyValue requires.
		q++;
		output.storeElement(q, null, qnameRSAKeyValue, index, null, false);
		
		q++;
		output.storeElement(q, null, qnameModulus, index + 1, null, false);
		q++;
		output.storeText(q, m_modulus, index + 2, true);	
		
		q++;
		output.storeElement(q, null, qnameExponent, index + 1, null, false);
		q++;
		output.storeText(q, m_exponent, index + 2, true);					
				
	}
}
