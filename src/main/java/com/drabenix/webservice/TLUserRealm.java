package com.drabenix.webservice;

import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.dataobjects.GroupMembership;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.server.user.UserInstanceFactory;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharString;
import com.drabenix.util.log.Log;
import com.drabenix.webservice.xquery.TLUserRealmBasicPassword;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.UserIdentity;

/**
 * Jetty login service that reads users on demand from the user store instead of a property file.
 * Cached entries are discarded after m_cacheTime milliseconds.
 */
public class TLUserRealm extends HashLoginService
{
   
	private final WebserverContext m_webserverContext;
	private final int m_cacheTime = 30000;
	private long m_lastHashPurge;
	private final HttpConfiguration m_httpConfiguration;
	private final TLUserRealmPassword m_tlUserRealmPassword;

	public TLUserRealm(HttpConfiguration configuration_p,
						final WebserverContext webserverContext_p) 
	{
		// The properties path is never used for user data. Users come from readUser.
		super(configuration_p.getHttpSecurityRealm(), 
				"c://temp/jetty.properties");
		m_httpConfiguration = configuration_p;
		m_webserverContext = webserverContext_p;
		m_tlUserRealmPassword = getPasswordEncryptor();
		//Property files containing user realms are not being used.
		//Instead users are read from the file system.
		//A dummy property file is passed; it will never exist.
		// refresh with a cache time of 30 seconds
        setRefreshInterval(m_cacheTime);

	}
	
	protected UserIdentity loadUser(String user_p)
	{
		long currentTime = System.currentTimeMillis();
		// The whole cache is cleared at most once per 30000 ms. With m_lastHashPurge starting at
		// 0, the first call always clears it.
		if((currentTime - m_lastHashPurge) > m_cacheTime)
		{
			_users.clear();
			m_lastHashPurge = currentTime;
		}
		UserIdentity identity = _users.get(user_p);
		if(identity == null)
		{
			// A user who cannot be read yields null, which denies the login. Failures are not
			// cached.
			identity = readUser(user_p);
		}
		return identity;
	}


	
	/**
	 * Reads the list of users if there is a properties file that 
	 * 	contains details of all users.
	 *  Since the details of all users are available in the file system
	 *  this method is dummy. 
	 */
	public void loadUsers() throws IOException
	{
	
	}
	
	private UserIdentity readUser(String user_p)
	{
		//The user name forms a single segment of the user document path
		if(!isPathSegment(user_p))
		{
			return null;
		}
		Session systemSession = null;
		Session anonymousSession = null;
		//Check if there is already a user session with the logged in user
		Session userSession = RequestStateManager.getUserSession();
		boolean createDummySession = false;
		UserIdentity identity = null;
		try
		{
			// A session already bound to the request is reused and left untouched in the finally
			// block. Only sessions created here are released.
			if(userSession == null)
			{
				//Create a dummy system session for reading the user properties
				
				systemSession = SessionFactory.createSystemSession();
				RequestStateManager.setSession(systemSession);
			
				//Anonymous session if required to read the user properties 
				anonymousSession = SessionFactory.createAnonymousSession();
				// The anonymous session replaces the system session just set, so the read runs
				// under the anonymous session.
				RequestStateManager.setSession(anonymousSession);
				createDummySession = true;
			}
			
			QueryRuntime queryRuntime = ServerRuntime.getInstance();
			HTTPUserOutputSequence userOutputSequence = new HTTPUserOutputSequence();

			InputSequence input = queryRuntime.getQueriable(new CharString("tig:///MVS/user/" + user_p))
					.loadDocument(queryRuntime,LoadOptions.DEFAULT);
			//Read the user properties through an output sequence
			while(input.next())
			{
				input.storeAll(userOutputSequence,0);
			}
			List roles = new ArrayList();
			// The roles array is empty when the user has no group memberships.
			GroupMembership groupMemberships = UserInstanceFactory.getUser(user_p).getSecurityGroups();
			if (groupMemberships != null )
			{
				Enumeration groups = groupMemberships.enumerateGroup();
				while (groups.hasMoreElements())
				{
					roles.add((String)groups.nextElement());
				}
			}
			
			String[] arrRoles = new String[roles.size()];
			roles.toArray(arrRoles);
			//Add the user,password and roles to the running properties
			identity = putUser(	user_p, 
						m_tlUserRealmPassword.getRealmCredential(getName(), 
												user_p, 
												userOutputSequence.getEncryptedPassword()), 
						arrRoles);
		}
		catch(Exception e)
		{
			log(	"Error while reading user",e);
		}
		
		finally
		{
			try
			{
				/**
				 * If session was created then release the session back to session factory
				 * after the request is processed.
				 */
				if(createDummySession==true)
				{
					if (anonymousSession != null)
					{
						anonymousSession.flagForTermination();
						anonymousSession.release();
					}
					if (systemSession != null)
					{
						systemSession.flagForTermination();
						systemSession.release();
					}
					RequestStateManager.setSession(null);
				}
			}
			catch(Exception e)
			{
				log(	"Error in user authentication while releasing session ",e);
			}
		}
		return identity;
	}
	
	
	

	/**
     * Logs the given message as an error using the logger provided by the <code>WebserverContext</code> instance
     *
     * @param message_p the message to log
     * @param exception the exception to log
     */
    private void log( String message_p,
                        Exception exception)
    {
        Log log = m_webserverContext.getLog ();
        if (log.isLoggingEnabledForError()) {
            log.error(message_p,exception);
        }
    }
    
   
    
    private static boolean isPathSegment(String name_p)
    {
        return name_p != null
            && name_p.length() > 0
            && !name_p.equals(".")
            && !name_p.equals("..")
            && name_p.indexOf('/') < 0
            && name_p.indexOf('\\') < 0;
    }

    private TLUserRealmPassword getPasswordEncryptor()
	{
    	TLUserRealmPassword password; 
		// Any security type other than "DIGEST" falls back to Basic.
		if(m_httpConfiguration.getHttpSecurityType().equals("DIGEST"))
		{
			password =  new TLUserRealmDigestPassword();
		}
		else//Basic authentication
		{
			password =  new TLUserRealmBasicPassword();
		}
		return password;
	}
}
