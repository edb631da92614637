/*
 * Collects constants for the security built-in module: local names and namespace strings from XML
 * Encryption and XML Signature, QName objects built from them, a ClassInfo for this class, and two
 * MethodInfo descriptors for encrypt and decrypt. The Encrypt and Decrypt singletons pass these
 * descriptors to their GeneralRedirection constructors.
 */
package com.drabenix.webservice.security.functions;

import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.codegen.ClassInfo;
import com.drabenix.xquery.codegen.MethodInfo;
import com.drabenix.xquery.module.BuiltInModule;

/**
 * Constants for the security built-in module: element names,
 * QNames and class/method infos.
 * 
 */
public final class SecurityFunctions extends BuiltInModule {
	
	/* element names and namespaces */
	public static final String ENCRYPTEDDATA_NAMESPACE = "http://www.w3.org/2001/04/xmlenc#";
	public static final String ENCRYPTEDDATA = "EncryptedData";
	public static final String ENCRYPTIONMETHOD = "EncryptedMethod";
	public static final String ALGORITHM = "Algorithm";
	public static final String KEYINFO = "KeyInfo";
	/**
	 * KeyInfo and KeyName belong to the XML Signature namespace, while EncryptedData, CipherData,
	 * CipherValue and the rest use the XML Encryption one; the QNames below pair each name with
	 * its namespace in this way.
	 */
	public static final String KEYINFO_NAMESPACE = "http://www.w3.org/2000/09/xmldsig#";
	public static final String SIGNATURE_METHOD = "SignatureMethod";
	public static final String KEYNAME = "KeyName";
	public static final String CIPHERDATA = "CipherData";
	public static final String CIPHERVALUE = "CipherValue";
	
	
	/* QNames */
	public static final QName QNAME_ENCRYPTEDDATA      = new QName(ENCRYPTEDDATA_NAMESPACE,ENCRYPTEDDATA);
	public static final QName QNAME_ENCRYPTIONMETHOD   = new QName(ENCRYPTEDDATA_NAMESPACE,ENCRYPTIONMETHOD);
	public static final QName QNAME_KEYINFO = new QName(KEYINFO_NAMESPACE,KEYINFO);
	public static final QName QNAME_KEYNAME = new QName(KEYINFO_NAMESPACE, KEYNAME);
	public static final QName QNAME_CIPHERDATA = new QName(ENCRYPTEDDATA_NAMESPACE,CIPHERDATA);
	public static final QName QNAME_CIPHERVALUE = new QName(ENCRYPTEDDATA_NAMESPACE,CIPHERVALUE);
	public static final QName QNAME_ALGORITHM = new QName(ENCRYPTEDDATA_NAMESPACE,"Algorithm");
	
	/* namespace info */
	public static final ClassInfo THIS = new ClassInfo(SecurityFunctions.class);
	
	/* method infos */
	public static final MethodInfo ENCRYPT = new MethodInfo(THIS, "encrypt",  OutputSequence.class);
	/**
	 * THIS must stay declared above ENCRYPT and DECRYPT, because static fields initialise in
	 * textual order and moving it below would give both descriptors a null ClassInfo.
	 */
	public static final MethodInfo DECRYPT = new MethodInfo(THIS, "decrypt",  OutputSequence.class);
}
