/*
 * Single shared factory that turns a token type name into a new UsernameTokenType or
 * X509TokenType.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.util.CharArrayReference;

/**
 * This is a singleton class that returns TokenType Objects.
 *
 */
public class TokenTypeFactory
{
	private static TokenTypeFactory INSTANCE = new TokenTypeFactory();
	
	private TokenTypeFactory() {
	}
	
	public static TokenTypeFactory getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns null for any other name; a null type throws NullPointerException at the first equals
	 * call.
	 */
	public TokenType createTokenType(CharArrayReference type) {
		TokenType tokenType = null;
		if (type.equals(TokenType.USERNAME_TOKEN)) {
			tokenType = new UsernameTokenType();
		} else if (type.equals(TokenType.X509_TOKEN)) {
			tokenType = new X509TokenType();
		}
		return tokenType;
	}

}
