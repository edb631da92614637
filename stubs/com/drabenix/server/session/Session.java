/* Stand-in for the host product's Session (server.session): a session of a user with the database
 * (the system session, an anonymous one or that of a logged-in user). It records its modes and
 * flags; transactions are held by TLTransactionManager, not by the session. */
package com.drabenix.server.session;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.UserDescriptor;

/**
 * A session with the database.
 */
public class Session {

    private final UserDescriptor m_user;

    private final boolean m_system;

    /** How many times system mode has been entered and not yet left */
    private int m_systemMode;

    private boolean m_flaggedForTermination;

    private boolean m_released;

    Session(UserDescriptor user, boolean system) {
        m_user = user;
        m_system = system;
    }

    /**
     * @return the user of the session
     */
    public UserDescriptor getUser() {
        return m_user;
    }

    /**
     * @return true for the system session, or while the session is in system mode
     */
    public synchronized boolean isSystemMode() {
        return m_system || m_systemMode > 0;
    }

    /**
     * Gives the session the rights of the system until returnToUserMode.
     */
    public synchronized void enterSystemMode() {
        m_systemMode++;
    }

    public synchronized void returnToUserMode() {
        if (m_systemMode > 0) {
            m_systemMode--;
        }
    }

    /** Nothing in this stand-in reads the session's commit mode or isolation level: the calls change nothing. */
    public synchronized void setAutoCommit(boolean autoCommit) {
    }

    public synchronized void setTransactionIsolationLevel(int level) {
    }

    /**
     * Flags the session to end when it is released.
     */
    public synchronized void flagForTermination() {
        m_flaggedForTermination = true;
    }

    /**
     * Flags the session to end when it is released, or (false) to stay open.
     */
    public synchronized void flagForTermination(boolean terminate) {
        m_flaggedForTermination = terminate;
    }

    /**
     * Releases the session; a session flagged for termination ends and cannot be used again.
     */
    public synchronized void release() throws TLException {
        if (m_flaggedForTermination) {
            m_released = true;
        }
    }

    /**
     * Releases the session; true also ends it.
     */
    public synchronized void release(boolean terminate) throws TLException {
        if (terminate) {
            m_flaggedForTermination = true;
        }
        release();
    }

    /**
     * @return true once the session has ended
     */
    public synchronized boolean isReleased() {
        return m_released;
    }

    public String toString() {
        return "Session[" + m_user.getLoginName() + "]";
    }
}
