/* Stand-in for the host product's TLUserTransaction (server.transaction): the
 * javax.transaction.UserTransaction of the server (java:comp/UserTransaction), a transaction
 * bound to the calling thread in TLTransactionManager. */
package com.drabenix.server.transaction;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Demarcates the calling thread's transaction.
 */
public class TLUserTransaction implements UserTransaction {

    public TLUserTransaction() {
    }

    public void begin() throws NotSupportedException, SystemException {
        TLTransactionManager.getInstance().begin();
    }

    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException,
        SecurityException, IllegalStateException, SystemException {
        current().commit();
    }

    public void rollback() throws IllegalStateException, SecurityException, SystemException {
        current().rollback();
    }

    public void setRollbackOnly() throws IllegalStateException, SystemException {
        TLTransaction transaction = TLTransactionManager.getInstance().getThreadTransaction();
        if (transaction == null) {
            throw new IllegalStateException("The thread has no transaction");
        }
        transaction.setRollbackOnly();
    }

    public int getStatus() throws SystemException {
        return TLTransactionManager.getInstance().getThreadStatus();
    }

    /**
     * Transactions of the server do not time out.
     */
    public void setTransactionTimeout(int seconds) throws SystemException {
    }

    /**
     * Unbinds the thread's transaction for completion.
     */
    private static TLTransaction current() {
        TLTransaction transaction = TLTransactionManager.getInstance().unbind();
        if (transaction == null) {
            throw new IllegalStateException("The thread has no transaction");
        }
        return transaction;
    }
}
