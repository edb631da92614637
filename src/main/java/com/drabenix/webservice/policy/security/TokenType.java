/*
 * Contract for a token kind that holds one TokenClaims, either created by createTokenClaims or
 * supplied to setClaims, and validates against a GlobalContext. TokenTypeFactory compares against
 * the two name constants.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This interface represents the types of security tokens.
 *
 */
public interface TokenType
{
	public static final String X509_TOKEN = "X509v3";
	public static final String USERNAME_TOKEN = "UsernameToken";
		
	public TokenClaims createTokenClaims();
	public void setClaims(TokenClaims claims);
	public TokenClaims getClaims();	
	public boolean validate(GlobalContext globalContext) throws TLException;
}
