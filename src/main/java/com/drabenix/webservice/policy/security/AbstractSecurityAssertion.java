/*
 * Holds the optional message parts, algorithm descriptions and security token that the
 * Confidentiality, Integrity and Visibility assertions share, and validates and prints them
 * together. The add methods create each list lazily, so a null list means nothing was added and
 * validate skips that stage. Validation runs three stages in order (message parts, algorithms,
 * token) and stops at the first one that returns false. Only the token stage delegates, calling
 * the token's own validate with the same GlobalContext.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.policy.AbstractPolicyAssertion;
import com.drabenix.xml.semtex.GlobalContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class represents a security assertion that has message parts,
 * assertion algorithms and a security token.
 *
 */
public abstract class AbstractSecurityAssertion extends AbstractPolicyAssertion
{
	/**
	 * Stays null until the first addMessageParts call; getMessageParts returns this list itself,
	 * or null when nothing was added.
	 */
	private List m_messageParts;
	private List m_assertionAlgorithms;
	private SecurityTokenAssertion m_securityToken;
	
	public AbstractSecurityAssertion(CharArrayReference qualifiedName) {
		super(qualifiedName);
	}

	public AbstractSecurityAssertion(CharArrayReference qualifiedName, int preference) {
		super(qualifiedName, preference);
	}
	
	
	public void addMessageParts(MessageParts messageParts) {
		if (m_messageParts == null) {
			m_messageParts = new ArrayList();
		}
		m_messageParts.add(messageParts);
	}

	public List getMessageParts() {
		return m_messageParts;
	}
	
	public void addAssertionAlgorithm(SecurityAssertionAlgorithm assertion) {
		if (m_assertionAlgorithms == null) {
			m_assertionAlgorithms = new ArrayList();
		}
		m_assertionAlgorithms.add(assertion);
	}

	
	public void setSecurityToken(SecurityTokenAssertion securityToken) {
		m_securityToken = securityToken;
	}

	public SecurityTokenAssertion getSecurityToken() {
		return m_securityToken;
	}
	
	/**
	 * Returns true when nothing has been added; a TLException from the token stage reaches the
	 * caller.
	 */
	public boolean validate(GlobalContext globalContext) throws TLException {
		
		boolean result = true;
		
		if (m_messageParts != null) {
			result = validateMessageParts(globalContext);
		}
		
		if (result) {
			if (m_assertionAlgorithms != null) {
				result = validateAssertionAlgorithms(globalContext);
			}
			
		}
		
		if (result) {
			if (m_securityToken != null) {
				result = validateSecurityToken(globalContext);
			}
		}
		
		return result;
	}
	
	/**
	 * Appends algorithms, then message parts, then the token, with no separators, so spacing comes
	 * from each element's own text; this order differs from validate's. Returns an empty string
	 * when nothing is set.
	 */
	public String toString() {
		UnsyncStringBuffer buffer = new UnsyncStringBuffer();
		
		if (m_assertionAlgorithms != null) {
			Iterator iter = m_assertionAlgorithms.iterator();
			while (iter.hasNext()) {
				buffer.append(iter.next().toString());
			}
		}
		
		
		if (m_messageParts != null) {
			Iterator iter = m_messageParts.iterator();
			while(iter.hasNext()) {
				buffer.append(iter.next().toString());
			}
		}
		
		if (m_securityToken != null) {
			buffer.append(m_securityToken.toString());
		}
		
		return buffer.toString();
	}
	
	
	private boolean validateMessageParts(GlobalContext globalContext) {
		return true;
	}
	
	private boolean validateAssertionAlgorithms(GlobalContext globalContext) {
		return true;
	}
	
	/**
	 * Called only from validate, after m_securityToken was found non-null.
	 */
	private boolean validateSecurityToken(GlobalContext globalContext) throws TLException {
		
		return m_securityToken.validate(globalContext);
    }

}
