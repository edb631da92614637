/* Stand-in for the host product's ExclusiveDocumentLock (server.lock): an exclusive lock on a
 * document, taken for the calling thread's transaction and released when the transaction completes;
 * outside a transaction it holds nothing. */
package com.drabenix.server.lock;

import com.drabenix.error.TLException;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.transaction.TLTransactionManager;

import java.util.HashMap;
import java.util.Map;

import javax.transaction.Synchronization;
import javax.transaction.Transaction;

/**
 * An exclusive lock on a document.
 */
public class ExclusiveDocumentLock extends Lock {

    /** The owner of each locked document */
    private static final Map<String, Transaction> OWNERS = new HashMap<String, Transaction>();

    private final String m_uri;

    public ExclusiveDocumentLock(InternalEntryId entryId) {
        m_uri = entryId.getURI();
    }

    public void acquire() throws TLException {
        final Transaction transaction = TLTransactionManager.getInstance().getTransaction();
        if (transaction == null) {
            return;
        }
        synchronized (OWNERS) {
            Transaction owner;
            while ((owner = OWNERS.get(m_uri)) != null && owner != transaction) {
                try {
                    OWNERS.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new TLException("server-lock-00001", "Interrupted waiting for the lock on " + m_uri, e);
                }
            }
            if (owner == transaction) {
                return;
            }
            try {
                transaction.registerSynchronization(new Synchronization() {
                    public void beforeCompletion() {
                    }

                    public void afterCompletion(int status) {
                        release(m_uri, transaction);
                    }
                });
            } catch (Exception e) {
                throw new TLException("server-lock-00002", "Cannot lock " + m_uri + ": " + e.getMessage(), e);
            }
            OWNERS.put(m_uri, transaction);
        }
    }

    private static void release(String uri, Transaction transaction) {
        synchronized (OWNERS) {
            if (OWNERS.get(uri) == transaction) {
                OWNERS.remove(uri);
                OWNERS.notifyAll();
            }
        }
    }
}
