/* Stand-in for the host product's Lock (server.lock): a lock on an entry of the database, held by
 * the calling thread's transaction until it completes. */
package com.drabenix.server.lock;

import com.drabenix.error.TLException;

/**
 * A lock.
 */
public abstract class Lock {

    /**
     * Takes the lock, waiting while another transaction holds it.
     */
    public abstract void acquire() throws TLException;
}
