/*
 * Jetty login service that authenticates users by reading each user's record and group memberships
 * from the server on every lookup, instead of from a preloaded table. loadUser calls readUser,
 * which opens temporary system and anonymous sessions when the thread has none. readUser then
 * builds the credential with a BASIC or DIGEST realm password helper chosen from configuration and
 * registers the identity with the group names as roles.
 */
package com.drabenix.webservice.security;

import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.dataobjects.GroupMembership;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.server.user.UserInstanceFactory;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharString;
import com.drabenix.util.log.Log;
import com.drabenix.webservice.HTTPUserOutputSequence;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.TLUserRealmDigestPassword;
import com.drabenix.webservice.TLUserRealmPassword;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.xquery.TLUserRealmBasicPassword;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.jetty.security.MappedLoginService;
import org.eclipse.jetty.server.UserIdentity;

/**
 * This class validates Request.BASIC or Request.DIGEST Authorization
 */
public class MVSLoginService extends MappedLoginService {
    private final int m_cacheTime = 30 * 1000;  // 30 sec cache time 
    private long m_lastHashPurge;

    private final HttpConfiguration m_httpConfiguration;
    /**
     * Chosen once in the constructor from the configured security type; it turns the stored
     * encrypted password into a Jetty credential for the realm.
     */
    private final TLUserRealmPassword m_tlUserRealmPassword;
    protected final WebserverContext m_webserverContext;

    public MVSLoginService(HttpConfiguration httpConfiguration,
            WebserverContext webserverContext)
    {
        m_httpConfiguration = httpConfiguration;

        m_webserverContext = webserverContext;

        // Must come after the assignment of m_httpConfiguration, which getPasswordEncryptor reads.
        m_tlUserRealmPassword = getPasswordEncryptor();

        //the HttpConfiguration must be set before the call to this...
        setName(m_httpConfiguration.getHttpSecurityRealm());
    }

    protected UserIdentity loadUser(String username)
    {
        // readUser registers the user through putUser; the clear that follows drops that entry, so
        // each later login reads the user again and picks up changed passwords or groups.
        UserIdentity identity = readUser(username);

        //clear out the base user loading and keep the caching to a minimum
        _users.clear();

        return identity;
    }

    /**
     * Loads nothing up front; users are read one at a time through loadUser.
     */
    public void loadUsers()
        throws IOException
    {
    }

    protected UserIdentity readUser(String username)
    {
        Session savedUserSession = RequestStateManager.getUserSession();
        Session system = null;
        Session user = null;
        // Set only when this call created the sessions, so the finally block releases only what it
        // opened and leaves a caller's existing session alone.
        boolean savedSessionsNull = false;

        UserIdentity identity = null;

        try {
            //create sessions for the login when none exist on entry
            if (savedUserSession == null) {
                //this is a system for read
                system = SessionFactory.createSystemSession();
                RequestStateManager.setSession(system);

                //this is the user session
                user = SessionFactory.createAnonymousSession();
                RequestStateManager.setSession(user);

                savedSessionsNull = true;
            }

            //do the work
            QueryRuntime runtime = ServerRuntime.getInstance();

            HTTPUserOutputSequence authentication = new HTTPUserOutputSequence();

            InputSequence input = runtime.getQueriable(new CharString(
                    "tig:///MVS/user/" + username)).
                    loadDocument(runtime, LoadOptions.DEFAULT);

            while (input.next()) {
                input.storeAll(authentication, 0);
            }

            List roles = new ArrayList();
            // Each security group name becomes a role: for groups admin and dev, r is {admin,
            // dev}, and a user with no membership gets an empty role array.
            GroupMembership groupMembership =
                UserInstanceFactory.getUser(username).getSecurityGroups();

            if (groupMembership != null) {
                for (Enumeration enumeration = groupMembership.enumerateGroup();
                      enumeration.hasMoreElements();) {
                    String x = (String)enumeration.nextElement();
                    roles.add(x);
                }
            }

            String[] r = new String[roles.size()];
            roles.toArray(r);

            // The realm helper builds the credential from the realm name, the username and the
            // encrypted password.
            identity = putUser(username, m_tlUserRealmPassword.getRealmCredential(
                getName(), username, authentication.getEncryptedPassword()),
                r);
        }
        catch (Exception e) {
            // Any failure is logged and leaves identity null, which Jetty reads as a failed login.
            log("Error while reading user", e);
        }
        finally {
            try {
                if (savedSessionsNull) {
                    if (user != null) {
                        user.flagForTermination();
                        user.release();
                    }

                    if (system != null) {
                        system.flagForTermination();
                        system.release();
                    }

                    // Clears the thread's session only after both temporary sessions are released.
                    RequestStateManager.setSession(null);
                }
            }
            catch (Exception e) {
                // A release failure is logged and not rethrown, so the identity already computed
                // is still returned.
                log("Error in user authentication while releasing session ", e);
            }
        }

        return identity;
    }

	/**
	 * helper method to perform logging for HTTPUserAuthentication
	 *
	 * @param methodName message to log
	 * @param e exception to log
	 */
    private void log(String methodName, Exception e)
    {
        Log log = m_webserverContext.getLog();

        if (log.isLoggingEnabledForError()) {
            log.error(methodName, e);
        }
    }

    private TLUserRealmPassword getPasswordEncryptor()
    {
        String security = m_httpConfiguration.getHttpSecurityType();

        // The comparison is exact and case-sensitive: DIGEST selects the digest helper, and any
        // other value, including lower-case digest, falls back to BASIC.
        if (security.equals("DIGEST")) {
            return new TLUserRealmDigestPassword();
        }
        else {
            return new TLUserRealmBasicPassword();
        }
    }
}
