package com.drabenix.webservice.security.functions;

import com.drabenix.xquery.module.custom.GeneralRedirection;

/**
 * Strategy class for decryption.
 * 
 */
public class Decrypt extends GeneralRedirection {
	
	/**
	 * This class cannot be instantiated externally
	 */
	private Decrypt() {
		// Binds this redirection to the DECRYPT method info declared in SecurityFunctions. The one
		// shared instance serves every call.
		super(SecurityFunctions.DECRYPT);
	}
	
	/**
	 * Singleton instance.
	 */
	private static final Decrypt INSTANCE = new Decrypt();
	
	/**
	 * @return instance
	 */
	public static Decrypt getInstance() {
		return INSTANCE;
	}

}
