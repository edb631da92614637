package com.drabenix.webservice.wsat.coordination;

import com.drabenix.error.TLException;
import com.drabenix.util.timeout.TimeoutEventListener;
import com.drabenix.webservice.wsat.participant.Participant;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.xa.Xid;

public interface Coordinator {

    /**
     * Returns true only when the transaction actually committed. A transaction that was rolled
     * back instead yields false.
     */
    boolean commit(Xid xid) throws RollbackException, HeuristicMixedException,
            HeuristicRollbackException, SecurityException, IllegalStateException,
            SystemException, TLException;

    /**
     * Returns true once the rollback has completed. When no transaction is present, an exception
     * is thrown instead of returning false.
     */
    boolean rollback(Xid xid) throws SystemException, TLException;

    /**
     * The outcome is not decided here. A transaction marked this way is rolled back by a later
     * commit call.
     */
    void setRollbackOnly(Xid xid) throws IllegalStateException, SystemException;

    /**
     * enlists the subordinate coordinator as a durable participant the
     * coordinator coordinating the transaction
     *
     * @param participant the 2PC participant
     */

    public void enListDurable2PCParticipant(Participant participant);

    /**
     * This method sets a <code>TimeutEventListener</code>
     *
     * @param timeoutEventListener
     */
    void addTimeoutEventListener(TimeoutEventListener timeoutEventListener);

    /**
     * This method removes a given <code>TimeutEventListener</code>
     *
     * @param timeoutEventListener
     */
    void removeTimeoutEventListener(TimeoutEventListener timeoutEventListener);

    /**
     * This method sets the transaction idle time out
     *
     * @param transactionTimeOutTime
     */
    void setTransactionIdleTimeOut(long transactionTimeOutTime);

    /**
     * This method is invoked when the transaction is timed out due to inactivity
     * The transaction timed out is being rolled back
     *
     * @param xid       transaction Id time out occured
     */
    void timeOutTransaction(Xid xid);

    /**
     * This is called when an activity related to the transaction
     * happens, this causes the idle time out to be reset, and
     * effectively restarting the idle time out counter
     *
     * @param xid
     */
    void keepActiveTransaction(Xid xid);
}
