/*
 * Claims for an X.509 token: a subject name with its match type, plus an extension value, its OID,
 * a critical flag and the extension's own match type. The extension setters ignore null and keep
 * the earlier value, while both match-type setters fall back to prefix matching on null.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class represents the X509Token Claims.
 *
 */
public class X509TokenClaims implements TokenClaims 
{
	private CharArrayReference m_subjectName;
	/**
	 * Defaults to prefix matching; setSubjectMatchType keeps only the text after the first colon.
	 */
	private CharArrayReference m_subjectMatchType = PREFIX_MATCH_TYPE;
	
	private CharArrayReference m_x509extension;
	private CharArrayReference m_x509extensionOid;
	private CharArrayReference m_x509extensionCritical;
	private CharArrayReference m_x509extensionMatchType = PREFIX_MATCH_TYPE;
	
	public X509TokenClaims() {
    }
	
	public void setSubjectName(CharArrayReference subjectName) {
		// The null check is an assert only; with assertions disabled, a null name throws
		// NullPointerException at copy.
		assert subjectName != null : "Subject Name is null";
		
		m_subjectName = subjectName.copy(true);
	}
	
	public CharArrayReference getSubjectName() {
		return m_subjectName;
	}
	
	public void setSubjectMatchType(CharArrayReference subjectMatchType) {
		// For example, "wsse:Exact" is stored as "Exact"; null restores the prefix default.
		m_subjectMatchType = subjectMatchType == null ? PREFIX_MATCH_TYPE : subjectMatchType.getSubSequence(subjectMatchType.indexOf(':') + 1, subjectMatchType.getLength());
	}
	
	public CharArrayReference getSubjectMatchType() {
		return m_subjectMatchType;
	}
	
	public void setX509Extension(CharArrayReference x509extension) {
		if (x509extension != null) {
			m_x509extension = x509extension.copy(true);
		}
	}
	
	public CharArrayReference getX509Extension() {
		return m_x509extension;
	}
	
	public void setX509ExtensionOID(CharArrayReference x509extensionOid) {
		if (x509extensionOid != null) {
			m_x509extensionOid = x509extensionOid.copy(true);
		}
	}
	
	public CharArrayReference getX509ExtensionOid() {
		return m_x509extensionOid;
	}
	
	public void setX509ExtensionCritical(CharArrayReference x509extensionCritical) {
		if (x509extensionCritical != null) {
			m_x509extensionCritical = x509extensionCritical.copy(true);
		}
	}
	
	public CharArrayReference getX509ExtensionCritical() {
		return m_x509extensionCritical;
	}
	
	public void setX509ExtensionMatchType(CharArrayReference x509extensionMatchType) {
		// Stores copy(true) of the value as given, without removing a colon prefix the way
		// setSubjectMatchType does.
		m_x509extensionMatchType = x509extensionMatchType == null ? PREFIX_MATCH_TYPE : x509extensionMatchType.copy(true);
	}
	
	public CharArrayReference getX509ExtensionMatchType() {
		return m_x509extensionMatchType;
	}

	public boolean validate(GlobalContext globalContext) throws TLException {
		assert globalContext != null : "WSATAssertion::validate(): globalContext is null.";
	    return true;
	}
	
	public String toString() {
		// Only the subject name appears; the match types and extension fields are left out.
		return " X509TokenClaims SubjectName=" + m_subjectName;
	}

}
