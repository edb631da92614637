package com.drabenix.webservice;

import com.drabenix.error.TLException;

import org.eclipse.jetty.util.security.Credential;

/**
 * Turns a stored user password into what the Jetty realm checks against. Implementations are
 * chosen by the configured security type.
 */
public interface TLUserRealmPassword
{
	//The password details in message vault system can be stored in { MD5 : encrypted password} format
	//Api is being provided to always return {MD5: user registered with corresponding MD5 algorithm}
	//For Basic authentication.
	public String getRealmPassword( String name_p,
									String user_p,
									String password_p)throws TLException;
	//For Digest authentication
	public Credential getRealmCredential(	String name_p,
											String user_p,
											String password_p)throws TLException;


}
