package com.drabenix.webservice.security.functions;

import com.drabenix.xquery.module.custom.GeneralRedirection;

/**
 * Simple function strategy class to allow for redirection.
 * 
 */
public class Encrypt extends GeneralRedirection {
	
	/**
	 * This class cannot be instantiated externally
	 */
	private Encrypt() {
		// Binds this redirection to the ENCRYPT method info declared in SecurityFunctions. The one
		// shared instance serves every call.
		super(SecurityFunctions.ENCRYPT);
	}
	
	/**
	 * Singleton instance.
	 */
	private static final Encrypt INSTANCE = new Encrypt();
	
	/**
	 * @return instance
	 */
	public static Encrypt getInstance() {
		return INSTANCE;
	}

}
