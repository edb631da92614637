/* Stand-in for the host product's TLXXAResource (server.transaction.tlx): the XA resource of the
 * document store. A branch (one per transaction id) journals the old content of each document
 * changed under it; prepare votes read-only when nothing changed, commit forgets the journal and
 * rollback puts the old contents back. */
package com.drabenix.server.transaction.tlx;

import com.drabenix.server.DocumentStore;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.transaction.TLTransaction;
import com.drabenix.server.transaction.TLTransactionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * An XA resource over the document store. Branches live in the store, not in the instance, so any
 * instance can complete a branch started by another.
 */
public class TLXXAResource implements XAResource {

    /** The open branches by transaction id */
    private static final Map<Xid, Branch> BRANCHES = new HashMap<Xid, Branch>();

    /** Set while a rollback puts old contents back, so that these writes are not journaled */
    private static final ThreadLocal<Boolean> RESTORING = new ThreadLocal<Boolean>();

    public TLXXAResource() {
    }

    /**
     * Journals the old content of a document about to change, in the branch of the calling
     * thread's transaction: the branch of the request's active transaction id, else of the
     * thread's own transaction. Without a transaction the change is not journaled (auto-commit).
     *
     * @param uri the document
     * @param oldContent its content before the change, null if it does not exist yet
     * @throws IllegalStateException if the active transaction id names no transaction
     */
    public static void journal(String uri, byte[] oldContent) {
        if (RESTORING.get() != null) {
            return;
        }
        Xid xid = RequestStateManager.getActiveXid();
        Branch branch = xid == null ? null : branch(xid);
        if (branch == null) {
            TLTransaction transaction = xid != null
                ? (TLTransaction) TLTransactionManager.getInstance().getTransaction(xid)
                : (TLTransaction) TLTransactionManager.getInstance().getTransaction();
            if (transaction == null) {
                return;
            }
            branch = branch(transaction.enlistStore());
        }
        synchronized (BRANCHES) {
            if (branch.m_prepared) {
                throw new IllegalStateException("Transaction " + branch.m_xid + " is prepared: no more changes");
            }
            if (!branch.m_journal.containsKey(uri)) {
                branch.m_journal.put(uri, oldContent);
            }
        }
    }

    private static Branch branch(Xid xid) {
        synchronized (BRANCHES) {
            return BRANCHES.get(xid);
        }
    }

    /**
     * Starts a branch (TMNOFLAGS) or joins an open one (TMJOIN, TMRESUME).
     */
    public void start(Xid xid, int flags) throws XAException {
        synchronized (BRANCHES) {
            Branch branch = BRANCHES.get(xid);
            if (flags == TMNOFLAGS) {
                if (branch != null) {
                    throw new XAException(XAException.XAER_DUPID);
                }
                BRANCHES.put(xid, new Branch(xid));
            } else if (branch == null) {
                throw new XAException(XAException.XAER_NOTA);
            }
        }
    }

    /**
     * Ends the work of a thread on a branch; TMFAIL marks the branch rollback-only.
     */
    public void end(Xid xid, int flags) throws XAException {
        Branch branch = get(xid);
        if (flags == TMFAIL) {
            branch.m_rollbackOnly = true;
        }
    }

    /**
     * @return XA_RDONLY if nothing changed under the branch (which is then forgotten), else XA_OK
     * @throws XAException XA_RBROLLBACK if the branch is unknown or rollback-only (it is rolled back)
     */
    public int prepare(Xid xid) throws XAException {
        Branch branch;
        synchronized (BRANCHES) {
            branch = BRANCHES.get(xid);
            if (branch == null) {
                throw new XAException(XAException.XA_RBROLLBACK);
            }
            if (!branch.m_rollbackOnly) {
                if (branch.m_journal.isEmpty()) {
                    BRANCHES.remove(xid);
                    return XA_RDONLY;
                }
                branch.m_prepared = true;
                return XA_OK;
            }
        }
        rollback(xid);
        throw new XAException(XAException.XA_RBROLLBACK);
    }

    /**
     * Keeps the changes of the branch. Two-phase commit needs a prepared branch.
     */
    public void commit(Xid xid, boolean onePhase) throws XAException {
        Branch branch;
        synchronized (BRANCHES) {
            branch = get(xid);
            if (!onePhase && !branch.m_prepared) {
                throw new XAException(XAException.XAER_PROTO);
            }
            BRANCHES.remove(xid);
        }
        if (branch.m_rollbackOnly) {
            restore(branch);
            throw new XAException(XAException.XA_RBROLLBACK);
        }
    }

    /**
     * Puts back the old contents of the documents changed under the branch.
     */
    public void rollback(Xid xid) throws XAException {
        Branch branch;
        synchronized (BRANCHES) {
            branch = get(xid);
            BRANCHES.remove(xid);
        }
        restore(branch);
    }

    public void forget(Xid xid) throws XAException {
        synchronized (BRANCHES) {
            get(xid);
            BRANCHES.remove(xid);
        }
    }

    /**
     * @return the prepared branches
     */
    public Xid[] recover(int flag) throws XAException {
        List<Xid> xids = new ArrayList<Xid>();
        synchronized (BRANCHES) {
            for (Branch branch : BRANCHES.values()) {
                if (branch.m_prepared) {
                    xids.add(branch.m_xid);
                }
            }
        }
        return xids.toArray(new Xid[xids.size()]);
    }

    public boolean isSameRM(XAResource other) throws XAException {
        return other instanceof TLXXAResource;
    }

    public int getTransactionTimeout() throws XAException {
        return 0;
    }

    public boolean setTransactionTimeout(int seconds) throws XAException {
        return false;
    }

    private static Branch get(Xid xid) throws XAException {
        synchronized (BRANCHES) {
            Branch branch = BRANCHES.get(xid);
            if (branch == null) {
                throw new XAException(XAException.XAER_NOTA);
            }
            return branch;
        }
    }

    private static void restore(Branch branch) {
        DocumentStore store = DocumentStore.getInstance();
        RESTORING.set(Boolean.TRUE);
        try {
            for (Map.Entry<String, byte[]> entry : branch.m_journal.entrySet()) {
                if (entry.getValue() == null) {
                    store.delete(entry.getKey());
                } else {
                    store.write(entry.getKey(), entry.getValue());
                }
            }
        } finally {
            RESTORING.remove();
        }
    }

    /** One transaction branch: the old content of each document it changed */
    private static final class Branch {
        final Xid m_xid;
        final Map<String, byte[]> m_journal = new LinkedHashMap<String, byte[]>();
        boolean m_prepared;
        boolean m_rollbackOnly;

        Branch(Xid xid) {
            m_xid = xid;
        }
    }
}
