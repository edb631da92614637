package com.drabenix.webservice.wsat;

import com.drabenix.error.TLException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.timeout.TimeoutEvent;
import com.drabenix.util.timeout.TimeoutableImpl;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.wsat.coordination.ATCoordinationFactory;
import com.drabenix.webservice.wsat.coordination.Coordinator;

import javax.transaction.xa.Xid;

/**
 * This class represents timeout event for a transaction.
 * If there is no further action performed before the "idle" timeout
 * happens the transaction is going to be rolled back.
 *
 */
public class TransactionTimeout extends TimeoutableImpl {

    private Xid m_xid;

    public TransactionTimeout(Xid xid) {
        this.m_xid = xid;
    }

    /**
     * Prepares the timeoutable object for a notification.
     * This method determines the event and prepares the data according to it.
     *
     * @param timeoutEvent
     * @see Timeoutable#update(TimeoutEvent)
     */
    public synchronized void update(TimeoutEvent timeoutEvent) {
        // Cause 1 rolls the transaction back. Cause 2 records activity and so restarts the idle
        // period. Any other cause clears the last activity time.
        if (timeoutEvent.getTimeOutCause() == 1) {
            rollbackOnTimeout();
        } else if (timeoutEvent.getTimeOutCause() == 2) {
            // Keeping the last activity time current is what stops the idle timeout from firing
            // while the transaction is in use.
            m_lastActivityTime = System.currentTimeMillis();
        } else {
            m_lastActivityTime = 0;
        }
    }


    /**
     * @param o object to compare
     * @return boolean is equals
     * @see com.drabenix.util.timeout.Timeoutable#equals(Object)
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final TransactionTimeout transactionTimeout = (TransactionTimeout) o;

        // Equality and the hash code depend only on the xid. A new TransactionTimeout built for
        // the same xid therefore matches the one that was registered, and this is how keep-alive
        // and end events find it. The xid must not be null.
        if (!m_xid.equals(transactionTimeout.m_xid)) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        return m_xid.hashCode();
    }

    /**
     * Rolls back transaction with {@link TransactionTimeout#m_xid}.
     */
    private void rollbackOnTimeout() {

        Session systemSession = null;
        Session anonymousSession = null;
        Session session = RequestStateManager.getInstance().getUserSession();
        try {
            // A timeout fires outside any user request. When no user session is present, a system
            // session is installed and work is started so that the rollback runs with a session
            // context.
            if (session == null) {
                systemSession = SessionFactory.createSystemSession();
                RequestStateManager.getInstance().setSession(systemSession);
                anonymousSession = SessionFactory.createAnonymousSession();
                RequestStateManager.getInstance().beginWork(anonymousSession);
            }
            // The factory ignores the type it is given and always returns the local coordinator.
            Coordinator coordinator = ATCoordinationFactory.getInstance().getCoordinator("http://schemas.xmlsoap.org/ws/2004/10/wsat");
            coordinator.timeOutTransaction(m_xid);
        } catch (TLException te) {
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(te, "exception while rolling back the transaction during transaction update ");
        } finally {
            try {
                // Only a session created here is released. A user session that already existed is
                // left to its owner.
                if (systemSession != null) {
                    RequestStateManager.getInstance().setSession(null);
                    if (anonymousSession != null) {
                        anonymousSession.flagForTermination();
                        anonymousSession.release();
                    }
                    systemSession.flagForTermination();
                    systemSession.release();
                }
            } catch (Exception exc) {
                if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                    LogHandler.logException(exc, "exception while releasing the system session  ");
                //don't care at this point
            }
        }
    }
}
