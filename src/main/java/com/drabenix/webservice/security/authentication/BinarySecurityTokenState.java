/*
 * Holds the Id, EncodingType and ValueType attributes that BinarySecurityTokenHandler copies in as
 * they are read, then turns the element text into an X509 certificate. setEncodingType and
 * setValueType must both run before setCertificate, which asserts both are set. setCertificate
 * decodes the text, checks the certificate's validity dates, registers this state by Id in the map
 * that the handler's startElement put into the context, and makes sure the request has a user
 * session.
 */
package com.drabenix.webservice.security.authentication;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.CertificateIoException;
import com.drabenix.error.webservice.InvalidCertificateException;
import com.drabenix.error.webservice.InvalidEncodingTypeException;
import com.drabenix.error.webservice.InvalidValueTypeException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;
import com.drabenix.xml.types.XSHexBinary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;

/**
 * Holds the attributes of a BinarySecurityToken and the X509 certificate decoded from it.
 * 
 */
public class BinarySecurityTokenState {
	/**
	 * Stays null when the element has no Id attribute, and then setCertificate does not put this
	 * token in the shared map.
	 */
	private CharArrayReference m_id = null;
	private CharArrayReference m_encodingType = null;
	private CharArrayReference m_valueType = null;
	private X509Certificate m_cert;

	
	public BinarySecurityTokenState(){
		m_encodingType=null;
		m_id=null;
	}
	
	public void setId(CharArrayReference id){
		m_id = id.copy(true);
	}
	
	public CharArrayReference getId() {
		return m_id;
	}
	
	public void setEncodingType(CharArrayReference encoding){
		m_encodingType = encoding.copy(true);
	}
	
	public void setValueType(CharArrayReference valueType){
		m_valueType = valueType.copy(true);
	}
	
	public CharArrayReference getValueType(){
		return m_valueType;
	}
		
	/**
	 * Throws InvalidValueTypeException for any value type other than X509v3, and
	 * InvalidEncodingTypeException for any encoding other than Base64Binary or HexBinary.
	 * Certificate errors are logged and rethrown as InvalidCertificateException, and I/O errors as
	 * CertificateIoException.
	 */
	public void setCertificate(GlobalContext context, CharArrayReference value) throws TLException{
		Session session = null;
		try{
			String uriBase64EncodedDataTag = "";
			String uriBinaryTokenTag = "";
			assert(m_encodingType != null);
			assert(m_valueType != null);
			XSBase64Binary base64Binary = null;
			XSHexBinary hexBinary = null;
			// Only the part after the first '#' is compared, or after the first ':' if there is no
			// '#'. For example "ns#Base64Binary" gives "Base64Binary". With neither separator,
			// index stays -1, so the substring starts at 0 and the whole value is compared.
			int index = m_encodingType.indexOf('#');
			if(index == -1){
				index = m_encodingType.indexOf(':');
			}
			String encodingTypeValue = m_encodingType.getSubSequence(index + 1, m_encodingType.getLength()).toString();
			index = m_valueType.indexOf('#');
			if(index == -1){
				index = m_valueType.indexOf(':');
			}
			String valueTypeValue = m_valueType.getSubSequence(index + 1, m_valueType.getLength()).toString();
			
			// The value type is checked before any decoding, so an unsupported type fails without
			// touching the text.
			if(!(valueTypeValue.equals(BinarySecurityTokenHandler.X509v3_CERT))){
				InvalidValueTypeException ie = new InvalidValueTypeException(m_valueType.toString());
				if(LogHandler.isLoggingEnabled(LogEvent.ERROR)){
					LogHandler.logException(ie);
				}
				throw ie;
			}
			if(encodingTypeValue.equals(BinarySecurityTokenHandler.BASE64_ENCODING)){
				base64Binary = new XSBase64Binary(value);
				m_cert =  (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(base64Binary.getBytes()));
			}else if(encodingTypeValue.equals(BinarySecurityTokenHandler.HEX_ENCODING)){
				hexBinary = new XSHexBinary(value);
				m_cert =  (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(hexBinary.getBytes()));
			}else{
				InvalidEncodingTypeException ie = new InvalidEncodingTypeException(m_encodingType.toString());
				if(LogHandler.isLoggingEnabled(LogEvent.ERROR)){
					LogHandler.logException(ie);
				}
				throw ie;
			}
			// An expired or not-yet-valid certificate raises a CertificateException subclass,
			// which the catch below wraps as InvalidCertificateException.
			m_cert.checkValidity();
			// The cast assumes BINARY_TOKEN_MAP already holds a HashMap, as set up by
			// BinarySecurityTokenHandler.startElement.
			if(m_id != null){
				((HashMap)context.get(BinarySecurityTokenHandler.BINARY_TOKEN_MAP)).put(m_id.toString(),this);
			}
			
			// The system session is set on the request first, and the anonymous session is then
			// created and set in its place. The system session is released in the finally block.
			if(RequestStateManager.getInstance().getUserSession() == null){
				session = SessionFactory.createSystemSession();
				RequestStateManager.setSession(session);
				RequestStateManager.setSession(SessionFactory.createAnonymousSession());
			}

		}catch(CertificateException e){
			InvalidCertificateException certEx = new InvalidCertificateException(e);
			if(LogHandler.isLoggingEnabled(LogEvent.ERROR)){
				LogHandler.logException(certEx);
			}
			throw certEx;
		}catch(IOException e){
			CertificateIoException certEx = new CertificateIoException(e);
			if(LogHandler.isLoggingEnabled(LogEvent.ERROR)){
				LogHandler.logException(certEx);
			}
			throw certEx;	
		}finally{
			// Only the system session created above is released here. The anonymous session stays
			// set on the request.
			if(session != null)
			{
				session.flagForTermination();
				session.release();
				session = null;
			}
		}
	}
	
	/**
	 * helper method to get the certificate handed in by the security token
	 */
	public X509Certificate getX509Certificate(){
		// Null until setCertificate has decoded a certificate without error.
		return m_cert;
	}
}
