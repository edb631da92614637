/*
 * Pairs an algorithm type name with an algorithm URI and an integer preference, and supplies
 * shared prebuilt instances for canonicalization, signature, transformation, digest and
 * encryption. Static fields are initialised top to bottom, so the URI and type constants must stay
 * above the instances built from them. Without that order, the constructor would receive null and
 * fail at copy. The constants are public, static and non-final, and setPreference can change a
 * prebuilt instance, so such a change is seen by every holder of that instance.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;

/**
 * This class represents a security assertion algorithm.
 *
 */
public class SecurityAssertionAlgorithm
{
	public static CharArrayReference CANONICALIZATION_ALGORITHM_URI = new CharString("http://www.w3.org/TR/2001/REC-xml-c14n-20010315");
	public static CharArrayReference SIGNATURE_ALGORITHM_URI = new CharString("http://www.w3.org/2000/09/xmlenc#aes"); 
	public static CharArrayReference TRANSFORMATION_ALGORITHM_URI = new CharString("http://www.w3.org/TR/2003/NOTE-soap12-n11n-20030328/");
	public static CharArrayReference DIGEST_ALGORITHM_URI = new CharString("http://www.w3.org/2000/09/xmldsig#sha1");
	public static CharArrayReference ENCRYPTION_ALGORITHM_URI = new CharString("http://www.w3.org/2001/04/xmlenc#rsa-1_5");
	
	public static CharArrayReference CANONICALIZATION_ALGORITHM_TYPE = new CharString("wsse:AlgCanonicalization");
	public static CharArrayReference SIGNATURE_ALGORITHM_TYPE = new CharString("wsse:AlgSignature");
	public static CharArrayReference TRANSFORMATION_ALGORITHM_TYPE = new CharString("wsse:AlgTransform");
	public static CharArrayReference DIGEST_ALGORITHM_TYPE = new CharString("wsse:AlgTransform");
	public static CharArrayReference ENCRYPTION_ALGORITHM_TYPE = new CharString("wsse:AlgEncryption");

	/**
	 * Each prebuilt instance goes through the two-argument constructor, so its preference starts
	 * at 0.
	 */
	public static SecurityAssertionAlgorithm CANONICALIZATION_ALGORITHM = new SecurityAssertionAlgorithm(CANONICALIZATION_ALGORITHM_TYPE, CANONICALIZATION_ALGORITHM_URI);
	public static SecurityAssertionAlgorithm SIGNATURE_ALGORITHM = new SecurityAssertionAlgorithm(SIGNATURE_ALGORITHM_TYPE, SIGNATURE_ALGORITHM_URI);
	public static SecurityAssertionAlgorithm TRANSFORMATION_ALGORITHM = new SecurityAssertionAlgorithm(TRANSFORMATION_ALGORITHM_TYPE, TRANSFORMATION_ALGORITHM_URI);
	public static SecurityAssertionAlgorithm DIGEST_ALGORITHM = new SecurityAssertionAlgorithm(DIGEST_ALGORITHM_TYPE, DIGEST_ALGORITHM_URI);
	public static SecurityAssertionAlgorithm ENCRYPTION_ALGORITHM = new SecurityAssertionAlgorithm(ENCRYPTION_ALGORITHM_TYPE, ENCRYPTION_ALGORITHM_URI);

	/**
	 * QNames with no namespace, named Type and URI.
	 */
	public static QName ALGORITHM_TYPE = new QName(null, "Type");
	public static QName ALGORITHM_URI = new QName(null, "URI");
	
	
	private CharArrayReference m_algorithmType;
	private CharArrayReference m_uri;
	/**
	 * Defaults to 0 unless the three-argument constructor or setPreference sets it; toString
	 * leaves it out.
	 */
	private int m_preference;
	
	/**
	 * The null checks are asserts only; with assertions disabled, a null argument throws
	 * NullPointerException at copy.
	 */
	public SecurityAssertionAlgorithm(CharArrayReference algorithmType, CharArrayReference uri) {
		
		assert algorithmType != null : "Algorithm Type is null";
		assert uri != null : "Algorithm URI is null";
		
		m_algorithmType = algorithmType.copy(true);
		m_uri = uri.copy(true);
	}
	
	public SecurityAssertionAlgorithm(CharArrayReference algorithmType, CharArrayReference uri, int preference) {
		
		assert algorithmType != null : "Algorithm Type is null";
		assert uri != null : "Algorithm URI is null";
		
		m_algorithmType = algorithmType.copy(true);
		m_uri = uri.copy(true);
		m_preference = preference;
	}
	
	
	public void setPreference(int preference) {
		m_preference = preference;
	}
	
	
	public int getPreference() {
		return m_preference;
	}
	
	
	/**
	 * Output is "SecurityAlgorithm Type=" and the type, then "URI=" and the URI, each followed by
	 * one space, so the text ends with a trailing space.
	 */
	public String toString() {
		UnsyncStringBuffer buffer = new UnsyncStringBuffer();
		buffer.append("SecurityAlgorithm ");
		buffer.append("Type=").append(m_algorithmType).append(" ");
		buffer.append("URI=").append(m_uri).append(" ");
		return buffer.toString();
	}
}
