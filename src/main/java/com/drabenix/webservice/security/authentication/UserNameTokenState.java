/*
 * Collects the username and password from a username token and, in verify, logs in with them. Any
 * user session already on the request is released first. A system session is set while the user
 * session is created, then the user session replaces it, and the system session is always released
 * at the end. m_state starts as NOTVERIFIED and becomes PASS or FAIL in verify.
 */
package com.drabenix.webservice.security.authentication;

import com.drabenix.error.TLException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Class that stores the state of a usernametoken and keeps track of validation state
 */
public class UserNameTokenState {

     public static final int FAIL = 1;
     public static final int PASS = 2;
     public static final int NOTVERIFIED = 3;
     public static final int X509 = 4;
     private CharArrayReference m_username = null;
     private CharArrayReference m_password = null;
     private int m_state = NOTVERIFIED;


    public void setUserName(CharArrayReference username){
        m_username = username.copy(true);
    }

    public CharArrayReference getUsername(){
        return m_username;
    }

    public void setPassword(CharArrayReference password){
        m_password = password.copy(true);
    }

    /**
     * Both a missing password (null) and a zero-length one count as not provided.
     */
    public boolean isPasswordProvided(){
        if(m_password == null || m_password.length() <= 0){
            return false;
        }else{
            return true;
        }
    }

    public int getState(){
        return m_state;
    }

    /**
     * On success, the context key is set to this state and m_state becomes PASS. On any
     * TLException, the key is cleared, m_state becomes FAIL, and the exception is logged and
     * rethrown.
     */
    public void verify(GlobalContext context) throws TLException {
       Session session = null;
        try{
            Session uSession = RequestStateManager.getInstance().getUserSession();
            if ( uSession != null)
            {
                uSession.flagForTermination();
                uSession.release();
                if (LogHandler.isLoggingEnabled(LogEvent.DEBUG))
                {
                    LogHandler.logDebug("Released previously created session before creating new user session.");
                }
            }

            //first pass in the username  password combination to create a UserSession
            session = SessionFactory.createSystemSession();
            RequestStateManager.setSession(session);
            // A missing password is passed as an empty string, not null.
            Session userSession = SessionFactory.createUserSession(m_username.toString(), (m_password != null ? m_password.toString(): ""));
            m_state = PASS;
            RequestStateManager.setSession(userSession);
            context.set(UserNameTokenHandler.USERNAME_TOKEN, this);

        }catch(TLException e){
            context.set(UserNameTokenHandler.USERNAME_TOKEN, null);
            m_state = FAIL;
            if(LogHandler.isLoggingEnabled(LogEvent.ERROR)){
                LogHandler.logException(e);
            }
            throw e;
        }finally{
            // This runs whether or not login succeeded, so the system session never outlives
            // verify. The user session stays set on the request.
            if(session != null)
            {
                session.flagForTermination();
                session.release();
                session = null;
            }
        }


    }
}
