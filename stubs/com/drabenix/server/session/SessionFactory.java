/* Stand-in for the host product's SessionFactory (server.session): opens the system session, an
 * anonymous session, or the session of a user whose password matches the user's document
 * (encrypted-password, decrypted with MVEncryption; a decrypted "MD5:"/"CRYPT:" form is checked as
 * such). */
package com.drabenix.server.session;

import com.drabenix.error.TLException;
import com.drabenix.error.server.SessionException;
import com.drabenix.server.dataobjects.UserDescriptor;
import com.drabenix.server.datasources.mv.util.MVEncryption;
import com.drabenix.server.user.UserInstanceFactory;

import org.eclipse.jetty.util.security.Credential;

/**
 * Opens sessions.
 */
public class SessionFactory {

    private SessionFactory() {
    }

    /**
     * @return a session with the rights of the system
     */
    public static Session createSystemSession() throws SessionException {
        return new Session(user("system"), true);
    }

    /**
     * @return a session of no user (member of no group)
     */
    public static Session createAnonymousSession() throws SessionException {
        return new Session(user("anonymous"), false);
    }

    /**
     * @return the session of a user
     * @throws SessionException if there is no such user or the password does not match
     */
    public static Session createUserSession(String name, String password) throws TLException {
        UserDescriptor user;
        try {
            user = UserInstanceFactory.getUser(name);
        } catch (TLException e) {
            throw new SessionException("Invalid user or password: " + name);
        }
        String encrypted = user.getEncryptedPassword();
        if (encrypted == null || password == null
            || !Credential.getCredential(MVEncryption.decrypt(encrypted)).check(password)) {
            throw new SessionException("Invalid user or password: " + name);
        }
        return new Session(user, false);
    }

    private static UserDescriptor user(String name) {
        UserDescriptor user = new UserDescriptor();
        user.setLoginName(name);
        return user;
    }
}
