package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.X509TokenPolicyInvalidException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.IntObjectMap;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.security.authentication.BinarySecurityTokenState;
import com.drabenix.xml.semtex.GlobalContext;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Represents the X509TokenType assertion.
 */
public class X509TokenType implements TokenType
{
	private X509TokenClaims m_claims = null;

	/**
	 * @return The X.509 token claims, creates them if they do not exist.
	 * 
	 * @see com.drabenix.webservice.policy.security.TokenType#createTokenClaims()
	 */
	public TokenClaims createTokenClaims() 
	{
		// Created lazily, so repeated calls return the same claims object that getClaims and
		// validate then use.
		if (m_claims == null) m_claims = new X509TokenClaims();
		return m_claims;
	}

	/**
	 * @param claims TokenClaims
	 * 
	 * @see com.drabenix.webservice.policy.security.TokenType#setClaims(
	 * 	com.drabenix.webservice.policy.security.TokenClaims)
	 */
	public void setClaims(TokenClaims claims) 
	{
		// With assertions enabled, null also fails this check; without them, null clears the
		// claims and any other type fails at the cast.
		assert (claims instanceof X509TokenClaims) : 
			"X509TokenType should contain X509TokenClaims";
		
		m_claims = (X509TokenClaims)claims;
	}

	/**
	 * @return The X.509 cert token claims, null if none exist.
	 * 
	 * @see com.drabenix.webservice.policy.security.TokenType#getClaims()
	 */
	public TokenClaims getClaims() 
	{
		return m_claims;
	}

	/**
	 * Validates if the request contains a X.509 certificate.
	 * 
	 * This validation is for the X.509 Token, not the Cert.
	 * 
	 * @param globalContext GlobalContext -- the context we are validating against
	 * 
	 * @return boolean -- True if the request contains a valid X.509 Token.
	 * @throws TLException 
	 * 
	 * @see com.drabenix.webservice.policy.security.TokenType#validate(com.drabenix.xml.semtex.GlobalContext)
	 */
	public boolean validate(GlobalContext globalContext) throws TLException 
	{
		boolean validToken = false;
		
		Object binaryTokens = globalContext.get("BinaryTokenMap");
		
		if (binaryTokens != null) 
		{
			Iterator binaryTokenObjectIterator = 
				((HashMap)binaryTokens).values().iterator();
			
			// The loop stops at the first matching token, so validToken is true whenever it exits
			// early.
			while (binaryTokenObjectIterator.hasNext() && !validToken) 
			{
				BinarySecurityTokenState binaryTokenState = 
					(BinarySecurityTokenState)binaryTokenObjectIterator.next();
				
				CharArrayReference valueType = binaryTokenState.getValueType();
				
				if (valueType != null) 
				{
					// Compares the text after the first ':' with "X509v3", e.g. "ns:X509v3" gives
					// "X509v3"; with no colon indexOf is -1, so the whole value is compared.
					validToken = valueType.getSubSequence(
							valueType.indexOf(':') + 1, valueType.getLength()).
								toString().equals("X509v3");	
					
					//mark the assertion
					IntObjectMap assertionMap = 
						(IntObjectMap)globalContext.get(
								"AssertionMap");
					
					if (assertionMap != null) 
					{
						// Key 4 is set for every token that has a value type, whether or not it
						// matched.
						assertionMap.put(
								4, 
								"true");
					}
				}
				else 
				{
					validToken = false;
				}
			}		
		}

		// No token map, no tokens or no match all throw, so false is only returned from the claims
		// check.
		if (!validToken) 
		{
			throw new X509TokenPolicyInvalidException();
		}
		else 
		{
			if (m_claims != null) 
			{
				validToken = m_claims.validate(globalContext);
			}
		}
		
		return validToken;
	}

	/**
	 * @return String -- represents this policy.
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() 
	{
		UnsyncStringBuffer retval = new UnsyncStringBuffer();
		// Produces e.g. "X509v3 " with no claims, or "X509v3 <claims> " with them.
		retval.append("X509v3").append(" ");
		if (m_claims != null) 
		{
			retval.append(m_claims.toString()).append(" ");
		}
		
		return retval.toString();
	}
}
