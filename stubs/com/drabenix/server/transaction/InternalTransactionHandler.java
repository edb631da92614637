/* Stand-in for the host product's InternalTransactionHandler (server.transaction): lets server code
 * run its changes in a transaction of its own unless the calling thread already has one. */
package com.drabenix.server.transaction;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;

/**
 * Begins, commits and rolls back the calling thread's transaction.
 */
public class InternalTransactionHandler {

    private static final InternalTransactionHandler INSTANCE = new InternalTransactionHandler();

    private InternalTransactionHandler() {
    }

    public static InternalTransactionHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Begins a transaction bound to the calling thread, unless the thread already works in one
     * (its own, or that of the request's active transaction id).
     *
     * @return true if this call began a transaction (the caller then commits or rolls it back)
     */
    public boolean begin() {
        TLTransactionManager manager = TLTransactionManager.getInstance();
        if (manager.getTransaction() != null) {
            return false;
        }
        try {
            manager.begin();
        } catch (NotSupportedException e) {
            return false;
        }
        return true;
    }

    /**
     * Commits the transaction bound to the calling thread.
     *
     * @throws IllegalStateException if the thread has none
     */
    public void commit() throws RollbackException, HeuristicMixedException, HeuristicRollbackException {
        TLTransaction transaction = TLTransactionManager.getInstance().unbind();
        if (transaction == null) {
            throw new IllegalStateException("The thread has no transaction");
        }
        transaction.commit();
    }

    /**
     * Rolls back the transaction bound to the calling thread, if any (it may have rolled back
     * already when its commit failed).
     */
    public void rollback() {
        TLTransaction transaction = TLTransactionManager.getInstance().unbind();
        if (transaction != null) {
            transaction.rollback();
        }
    }
}
