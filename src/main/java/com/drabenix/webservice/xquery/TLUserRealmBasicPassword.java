/*
 * Converts passwords supplied to a user realm into plain text by decrypting them with MVEncryption
 * before they are used.
 */
package com.drabenix.webservice.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.webservice.TLUserRealmPassword;

import org.eclipse.jetty.util.security.Credential;

/*
*  Passwords may be Encrypted if not passed in plain text
 */
public class TLUserRealmBasicPassword implements TLUserRealmPassword {

	@Override
	public Credential getRealmCredential(String realmName, String userName,
			String password) throws TLException {
		
		// Unlike getRealmPassword, nothing here catches a decryption exception, so it reaches the
		// caller.
		return Credential.getCredential(MVEncryption.decrypt(password));
	}

	@Override
	public String getRealmPassword(String realmName, String userName,String password) throws TLException {
		try {
			return MVEncryption.decrypt(password);
		} catch(Exception e) { 
			// Any exception makes the input count as plain text and be returned unchanged.
			return password;
		}
	}

}
