/*
 * Runs WS-AT transactions on the local transaction manager: it begins, commits, rolls back and
 * marks them, and builds coordination identifiers. commit, rollback and timeOutTransaction set the
 * Xid as the active one on the RequestStateManager for the call and clear it in a finally block.
 * With an idle timeout above zero, begin, keep-alive, commit and rollback each send a
 * TransactionTimeout for the Xid to the registered listeners. With the default of zero, no
 * listener is registered or notified. The timeout must therefore be set before listeners are
 * added.
 */
package com.drabenix.webservice.wsat.coordination.localimpl;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.WsatCommitFailedException;
import com.drabenix.error.webservice.WsatRollbackFailedException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.transaction.TLTransactionManager;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.timeout.TimeoutEvent;
import com.drabenix.util.timeout.TimeoutEventListener;
import com.drabenix.util.timeout.TimeoutEvents;
import com.drabenix.util.timeout.Timeoutable;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.wsat.TransactionTimeout;
import com.drabenix.webservice.wsat.coordination.Coordinator;
import com.drabenix.webservice.wsat.participant.Participant;
import com.drabenix.webservice.wscoor.activation.ATCoordinationContextCreator;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.webservice.wscoor.dataobjects.Identifier;
import com.drabenix.xml.types.XSBase64Binary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.xa.Xid;

/**
 * Local implementation of the Coordinator.
 */

public class ATLocalCoordinator extends ATCoordinationContextCreator implements Coordinator {

    /**
     * Shared manager obtained once in the constructor; all begin, commit and rollback work is
     * handed to it.
     */
    private TLTransactionManager m_transactionManager;
    /**
     * Listeners in registration order, filled only by addTimeoutEventListener while the timeout is
     * above zero.
     */
    private List m_timeOutEventListeners;
    /**
     * Idle timeout given to each new TransactionTimeout. Zero or a negative value turns off every
     * timeout notification and listener registration.
     */
    private long m_transactionTimeOutTime = 0L;

    public ATLocalCoordinator() {
        m_transactionManager = TLTransactionManager.getInstance();
        m_timeOutEventListeners = new ArrayList(1);
    }

    public Xid beginTransaction(CreateCoordinationContextType createCoordinationContext) throws TLException, SystemException,
            NotSupportedException {
        Xid xid = m_transactionManager.beginTransaction();
        if (m_transactionTimeOutTime > 0) {
            // Registered with the configured idle timeout under event code 0, and only when
            // timeouts are enabled.
            TransactionTimeout timeoutable = new TransactionTimeout(xid);
            timeoutable.setIdleTimeOut(m_transactionTimeOutTime);
            notifyTimeOutListeners(TimeoutEvents.getTimeoutEvent(0), timeoutable);
        }
        return xid;
    }

    public CharArrayReference getSourceURI() {
        return CoordinationConstants.TWO_PC_LOCAL_TRANSACTION_REQUEST_TYPE;
    }

    /**
     * This creates the identifier for the context.
     *
     * @param base64Binary encoded acivityId
     * @return Identifier the created identifier
     * @see ATCoordinationContextCreator#getIdentifier(XSBase64Binary,String)
     */
    public Identifier getIdentifier(XSBase64Binary base64Binary, String initiatorIdentifier) {
        // Builds the identifier as base URL, then initiator, then local request type, then encoded
        // activity id, in that order.
        UnsyncStringBuffer buffer = new UnsyncStringBuffer();
        buffer.append(CoordinationConstants.HTTP_BASE_URL);
        buffer.append(initiatorIdentifier);
        buffer.append(CoordinationConstants.TWO_PC_LOCAL_TRANSACTION_REQUEST_TYPE);
        buffer.append(base64Binary);
        Identifier identifier = new Identifier(buffer);
        // The buffer is cleared only after the Identifier has been built from it.
        buffer.clear();
        return identifier;
    }

    public boolean commit(Xid xid) throws RollbackException, HeuristicMixedException,
            HeuristicRollbackException, SecurityException, IllegalStateException,
            SystemException, TLException {
        boolean result = false;
        // Set before the hasTransaction check and cleared in finally, so the active Xid is reset
        // even when the check, commit or rollback throws.
        RequestStateManager.getInstance().setActiveXid(xid);
        try {
            if (!m_transactionManager.hasTransaction()) {
                throw new WsatCommitFailedException();
            }
            // A transaction marked by setRollbackOnly is rolled back instead of committed. commit
            // then returns false rather than throwing.
            if (m_transactionManager.getTransaction(xid).getStatus() == Status.STATUS_MARKED_ROLLBACK) {
                m_transactionManager.rollback(xid);
            } else {
                m_transactionManager.commit(xid);
                result = true;
            }
            if (m_transactionTimeOutTime > 0) {
                // A fresh TransactionTimeout lets listeners match the registered one, because
                // TransactionTimeout equality and hash code depend only on the Xid. Event code 3
                // is sent after either outcome.
                notifyTimeOutListeners(TimeoutEvents.getTimeoutEvent(3), new TransactionTimeout(xid));
            }
        } finally {
            RequestStateManager.getInstance().setActiveXid(null);
        }

        return result;
    }

    public boolean rollback(Xid xid) throws SystemException, TLException {
        assert xid != null : "xid is null";
        boolean result = false;
        try {
            RequestStateManager.getInstance().setActiveXid(xid);
            if (!m_transactionManager.hasTransaction()) {
                // The exception carries the global transaction id bytes turned into a String with
                // the platform charset. The active Xid is still cleared by the finally block.
                throw new WsatRollbackFailedException(new String(xid.getGlobalTransactionId()));
            }
            m_transactionManager.rollback(xid);
            // Reached only once the manager's rollback returns without throwing.
            result = true;
            if (m_transactionTimeOutTime > 0) {
                notifyTimeOutListeners(TimeoutEvents.getTimeoutEvent(3), new TransactionTimeout(xid));
            }
        } finally {
            RequestStateManager.getInstance().setActiveXid(null);
        }
        return result;
    }

    public void setRollbackOnly(Xid xid) throws IllegalStateException, SystemException {
        m_transactionManager.getTransaction(xid).setRollbackOnly();
    }

    public void enListDurable2PCParticipant(Participant participant) {
        // Durable 2PC enlistment always throws, so this coordinator offers only the local
        // transaction path.
        throw new RuntimeException("NOT SUPPORTED");
    }

    /**
     * This method is invoked when the transaction is timed out due to inactivity
     * The transaction timed out is being rolled back
     *
     * @param xid transaction Id time out occured
     */
    public void timeOutTransaction(Xid xid) {
        assert xid != null : "xid is null";
        try {
            RequestStateManager.getInstance().setActiveXid(xid);
            // A SystemException from this rollback is logged at ERROR level and swallowed, so the
            // timeout caller never sees that failure.
            m_transactionManager.rollback(xid);
        } catch (SystemException systex) {
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(systex, "exception while rolling back the transaction during transaction timeout ");
        } finally {
            RequestStateManager.getInstance().setActiveXid(null);
        }
    }

    /**
     * This is called when an activity related to the transaction
     * happens, this causes the idle time out to be reset, and
     * effectively restarting the idle time out counter
     *
     * @param xid
     */
    public void keepActiveTransaction(Xid xid) {
        if (m_transactionTimeOutTime > 0) {
            // Sends event code 2 for this Xid so listeners can reset its idle countdown. It does
            // nothing while timeouts are turned off.
            notifyTimeOutListeners(TimeoutEvents.getTimeoutEvent(2), new TransactionTimeout(xid));
        }
    }

    /**
     * Adds a listener to the <code>m_timeOutEventListeners</code>
     * so the listener can be notified with the timeout
     *
     * @param timeoutEventListener
     */
    public void addTimeoutEventListener(TimeoutEventListener timeoutEventListener) {
        if (m_transactionTimeOutTime > 0) {
            // Listeners added while the timeout is zero are dropped silently, so
            // setTransactionIdleTimeOut must run first.
            m_timeOutEventListeners.add(timeoutEventListener);
        }
    }

    /**
     * Removes a listener to the <code>m_timeOutEventListeners</code>
     * so the listener will no longer be notified with the timeout
     *
     * @param timeoutEventListener
     */
    public void removeTimeoutEventListener(TimeoutEventListener timeoutEventListener) {
        // Removal uses the listener's equals. Removing a listener that was never added changes
        // nothing.
        m_timeOutEventListeners.remove(timeoutEventListener);
    }

    /**
     * Set the time out value for the transaction Idle time out
     */
    public void setTransactionIdleTimeOut(long transactionTimeOutTime) {
        // Listeners already registered and timeouts already sent are left as they are; only later
        // calls see the new value.
        this.m_transactionTimeOutTime = transactionTimeOutTime;
    }

    /**
     * Notifies all listener in <code>m_timeOutEventListeners</code> with the object
     *
     * @param timeoutEvent the timeout event
     * @param timeoutObject the object holds the data
     */
    private void notifyTimeOutListeners(TimeoutEvent timeoutEvent, Timeoutable timeoutObject) {
        // Listeners run one after another on the caller's thread. An exception from one ends the
        // loop, and later listeners are not notified.
        for (Iterator iterator = m_timeOutEventListeners.iterator(); iterator.hasNext();) {
            TimeoutEventListener timeoutEventListener = (TimeoutEventListener) iterator.next();
            timeoutEventListener.notifyTimeoutEvent(timeoutEvent, timeoutObject);
        }
    }
}
