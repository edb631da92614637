/* Stand-in for the host product's TransactionAction (server.action): runs an action in a
 * transaction of its own (unless the thread already works in one), committed when the action
 * succeeds and rolled back when it fails. */
package com.drabenix.server.action;

import com.drabenix.error.TLException;
import com.drabenix.server.transaction.InternalTransactionHandler;

/**
 * Runs an action in a transaction.
 */
public class TransactionAction extends Action {

    private final Action m_action;

    public TransactionAction(Action action) {
        m_action = action;
    }

    protected void doExecute() throws TLException {
        InternalTransactionHandler transactions = InternalTransactionHandler.getInstance();
        boolean started = transactions.begin();
        boolean committed = false;
        try {
            run(m_action);
            if (started) {
                transactions.commit();
                committed = true;
            }
        } catch (javax.transaction.RollbackException e) {
            committed = true;
            throw new TLException("server-transaction-00001", "The transaction has been rolled back", e);
        } catch (javax.transaction.HeuristicMixedException e) {
            committed = true;
            throw new TLException("server-transaction-00002", "The transaction committed in part", e);
        } catch (javax.transaction.HeuristicRollbackException e) {
            committed = true;
            throw new TLException("server-transaction-00001", "The transaction has been rolled back", e);
        } finally {
            if (started && !committed) {
                transactions.rollback();
            }
        }
    }
}
