/* Stand-in for the host product's SynchronizationManager (server.database.concurrent): name locks,
 * which reserve a name in a collection for the calling thread's transaction (an exclusive lock on
 * the document of that name). */
package com.drabenix.server.database.concurrent;

import com.drabenix.error.TLException;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.lock.ExclusiveDocumentLock;
import com.drabenix.server.names.DocumentId;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Takes name locks.
 */
public class SynchronizationManager {

    private final AtomicLong m_lockIds = new AtomicLong();

    public SynchronizationManager() {
    }

    /**
     * Locks a name in a collection until the calling thread's transaction completes, waiting while
     * another transaction holds it.
     *
     * @param collection the collection
     * @param name the name
     * @param mode the lock mode; every mode is exclusive here
     * @param wait the lock is always waited for
     * @return the id of the lock
     */
    public long acquireNameLock(InternalEntryId collection, String name, int mode, boolean wait) throws TLException {
        new ExclusiveDocumentLock(new InternalEntryId(new DocumentId(collection.getCollectionId(), name))).acquire();
        return m_lockIds.incrementAndGet();
    }
}
