/*
 * Describes a security-token policy assertion that holds an optional token issuer and a token
 * type. Whether the assertion can be met is decided by validate, which passes the work to the
 * token type; toString reports only that type.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.policy.AbstractPolicyAssertion;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class represents the SecurityToken Assertion.
 *
 */
public class SecurityTokenAssertion extends AbstractPolicyAssertion
{
	public static final QName TOKEN_TYPE = new QName(null, "TokenType");
	
	/**
	 * Stays null until setTokenIssuer is given a non-null value.
	 */
	private CharArrayReference m_tokenIssuer;
	private TokenType m_tokenType;
	
	public SecurityTokenAssertion(CharArrayReference qualifiedName) {
		super(qualifiedName);
	}
	
	public SecurityTokenAssertion(CharArrayReference qualifiedName, int preference) {
		super(qualifiedName, preference);
	}
	
	public void setTokenIssuer(CharArrayReference tokenIssuer) {
		// A null issuer is ignored, so the earlier value is kept.
		if (tokenIssuer != null) {
			// Stores the value returned by copy(true), not the caller's reference.
			m_tokenIssuer = tokenIssuer.copy(true);
		}
	}
	
	public CharArrayReference getTokenIssuer() {
		return m_tokenIssuer;
	}
	
	public void setTokenType(TokenType tokenType) {
		// The assert runs only with assertions enabled; otherwise a null can be stored here.
		assert tokenType != null : "Token type cannot be null";
		
		m_tokenType = tokenType;
	}
	
	public TokenType getTokenType() {
		return m_tokenType;
	}
	
	public int getPreference() {
		return m_preference;
	}
	
	public CharArrayReference getUsage() {
		return m_usage;
	}
	
	public boolean isOptional() {
		// Returns false whatever preference was given.
		return false;
	}
	
	public boolean validate(GlobalContext globalContext) throws TLException {
		assert globalContext != null : "UserNameTokenClaims::validate(): globalContext is null.";
		// A token assertion that names no token type can not be met.
	    return m_tokenType != null && m_tokenType.validate(globalContext);
	}
	
	
	public String toString() {
		UnsyncStringBuffer buffer = new UnsyncStringBuffer();
		buffer.append("SecurityToken ");
		// With no type set this yields just "SecurityToken ". The issuer is never printed.
		if (m_tokenType != null) {
			buffer.append("Type=").append(m_tokenType).append(" ");
		}
		return buffer.toString();
	}
}
