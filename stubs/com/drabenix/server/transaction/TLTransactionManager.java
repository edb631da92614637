/* Stand-in for the host product's TLTransactionManager (server.transaction): the server's
 * in-process transaction manager. It keeps the live transactions by id (WS-AtomicTransaction
 * begins, commits and rolls back by id, and requests work under the active id of
 * RequestStateManager) and one transaction bound to each thread (TLUserTransaction,
 * InternalTransactionHandler). */
package com.drabenix.server.transaction;

import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.workunit.UtilXid;
import com.drabenix.xml.types.XSBase64Binary;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.Xid;

/**
 * The transaction manager of the server.
 */
public class TLTransactionManager {

    private static final TLTransactionManager INSTANCE = new TLTransactionManager();

    /** The live transactions by id */
    private final Map<Xid, TLTransaction> m_transactions = new ConcurrentHashMap<Xid, TLTransaction>();

    /** The transaction bound to each thread */
    private final ThreadLocal<TLTransaction> m_threadTransaction = new ThreadLocal<TLTransaction>();

    private final SecureRandom m_random = new SecureRandom();

    private TLTransactionManager() {
    }

    public static TLTransactionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Begins a transaction that is not bound to the calling thread; work joins it through the
     * active transaction id of the request (RequestStateManager.setActiveXid).
     *
     * @return the new transaction's id, with a random 16-byte global transaction id
     */
    public Xid beginTransaction() {
        return create().getXid();
    }

    /**
     * @return true if the request's active transaction id names a live transaction
     */
    public boolean hasTransaction() {
        Xid xid = RequestStateManager.getActiveXid();
        return xid != null && m_transactions.containsKey(xid);
    }

    /**
     * @return the calling thread's transaction: that of the request's active transaction id, else
     *         the one bound to the thread; null if none
     */
    public Transaction getTransaction() {
        Xid xid = RequestStateManager.getActiveXid();
        if (xid != null) {
            return m_transactions.get(xid);
        }
        return getThreadTransaction();
    }

    /**
     * @throws IllegalStateException if no live transaction has that id
     */
    public Transaction getTransaction(Xid xid) {
        TLTransaction transaction = xid == null ? null : m_transactions.get(xid);
        if (transaction == null) {
            throw new IllegalStateException("No transaction " + xid);
        }
        return transaction;
    }

    /**
     * Commits a transaction in two phases.
     */
    public void commit(Xid xid) throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
        SecurityException, IllegalStateException, SystemException {
        ((TLTransaction) getTransaction(xid)).commit();
    }

    /**
     * Rolls back a transaction.
     *
     * @throws SystemException if no live transaction has that id
     */
    public void rollback(Xid xid) throws SystemException {
        try {
            ((TLTransaction) getTransaction(xid)).rollback();
        } catch (IllegalStateException e) {
            SystemException systemException = new SystemException(e.getMessage());
            systemException.initCause(e);
            throw systemException;
        }
    }

    /**
     * Begins a transaction bound to the calling thread.
     *
     * @throws NotSupportedException if the thread has one already (no nested transactions)
     */
    TLTransaction begin() throws NotSupportedException {
        if (getThreadTransaction() != null) {
            throw new NotSupportedException("The thread has a transaction already");
        }
        TLTransaction transaction = create();
        m_threadTransaction.set(transaction);
        return transaction;
    }

    /**
     * @return the transaction bound to the calling thread, null if none or if it has completed
     */
    TLTransaction getThreadTransaction() {
        TLTransaction transaction = m_threadTransaction.get();
        if (transaction != null && !m_transactions.containsKey(transaction.getXid())) {
            m_threadTransaction.remove();
            transaction = null;
        }
        return transaction;
    }

    /**
     * Unbinds the calling thread's transaction.
     *
     * @return it, or null if none
     */
    TLTransaction unbind() {
        TLTransaction transaction = getThreadTransaction();
        m_threadTransaction.remove();
        return transaction;
    }

    /**
     * Drops a completed transaction.
     */
    void forget(TLTransaction transaction) {
        m_transactions.remove(transaction.getXid());
    }

    private TLTransaction create() {
        byte[] gtrid = new byte[16];
        m_random.nextBytes(gtrid);
        TLTransaction transaction = new TLTransaction(this, new UtilXid(new XSBase64Binary(gtrid)));
        m_transactions.put(transaction.getXid(), transaction);
        return transaction;
    }

    /**
     * @return the status of the thread's transaction, STATUS_NO_TRANSACTION if none
     */
    int getThreadStatus() {
        TLTransaction transaction = getThreadTransaction();
        return transaction == null ? Status.STATUS_NO_TRANSACTION : transaction.getStatus();
    }
}
