/*
 * Produces HTTP digest credentials by decrypting the stored password, hashing it with the user and
 * realm name, and wrapping the result as a Jetty Credential.
 */
package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.util.MVEncryption;

import org.eclipse.jetty.util.security.Credential;

public class TLUserRealmDigestPassword implements TLUserRealmPassword
{

	/* (non-Javadoc)
	 * @see com.drabenix.webservice.TLUserRealmPassword#getRealmCredential(java.lang.String, java.lang.String, java.lang.String)
	 */
	public Credential getRealmCredential(String name_p, String user_p, String password_p) throws TLException
	{
		return Credential.getCredential(getRealmPassword( name_p, 
															user_p, 
															password_p));
	}

	/* (non-Javadoc)
	 * @see com.drabenix.webservice.TLUserRealmPassword#getRealmPassword(java.lang.String, java.lang.String, java.lang.String)
	 */
	public String getRealmPassword(String name_p, String user_p, String password_p) throws TLException
	{
		// For user bob in realm api, the hashed text is bob:api: followed by the decrypted
		// password. Credential.MD5.digest returns an MD5-prefixed hex string, which getCredential
		// turns into an MD5 credential.
		return Credential.MD5.digest( 	user_p + ":" +
										name_p + ":" +
										MVEncryption.decrypt(password_p));
		
	}

	
}
