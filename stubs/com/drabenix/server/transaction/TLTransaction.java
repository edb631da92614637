/* Stand-in for the host product's TLTransaction (server.transaction): a javax.transaction
 * Transaction of the server's in-process transaction manager, completed in two phases over the
 * XA resources enlisted in it (the document store's TLXXAResource). */
package com.drabenix.server.transaction;

import com.drabenix.server.transaction.tlx.TLXXAResource;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * A transaction of the server.
 */
public class TLTransaction implements Transaction {

    private final TLTransactionManager m_manager;

    private final Xid m_xid;

    private int m_status = Status.STATUS_ACTIVE;

    private final List<XAResource> m_resources = new ArrayList<XAResource>();

    private final List<Synchronization> m_synchronizations = new ArrayList<Synchronization>();

    /** The branch of the document store, once enlisted */
    private TLXXAResource m_store;

    TLTransaction(TLTransactionManager manager, Xid xid) {
        m_manager = manager;
        m_xid = xid;
    }

    /**
     * @return the id of the transaction
     */
    public Xid getXid() {
        return m_xid;
    }

    /**
     * Enlists the document store in the transaction, once; the store journals its changes in the
     * branch of the returned id.
     *
     * @return the id of the transaction
     * @throws IllegalStateException if the transaction is no longer active
     */
    public synchronized Xid enlistStore() {
        if (m_store == null) {
            if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK) {
                throw new IllegalStateException("Transaction " + m_xid + " is not active");
            }
            TLXXAResource store = new TLXXAResource();
            try {
                store.start(m_xid, XAResource.TMNOFLAGS);
            } catch (XAException e) {
                throw new IllegalStateException("Cannot enlist the document store", e);
            }
            m_resources.add(store);
            m_store = store;
        }
        return m_xid;
    }

    public synchronized boolean enlistResource(XAResource resource)
        throws RollbackException, IllegalStateException, SystemException {
        checkActive();
        try {
            resource.start(m_xid, XAResource.TMNOFLAGS);
        } catch (XAException e) {
            throw systemException(e);
        }
        m_resources.add(resource);
        return true;
    }

    public synchronized boolean delistResource(XAResource resource, int flag)
        throws IllegalStateException, SystemException {
        if (!m_resources.contains(resource)) {
            return false;
        }
        try {
            resource.end(m_xid, flag);
        } catch (XAException e) {
            throw systemException(e);
        }
        return true;
    }

    public synchronized void registerSynchronization(Synchronization synchronization)
        throws RollbackException, IllegalStateException, SystemException {
        checkActive();
        m_synchronizations.add(synchronization);
    }

    public synchronized int getStatus() {
        return m_status;
    }

    public synchronized void setRollbackOnly() throws IllegalStateException {
        if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK) {
            throw new IllegalStateException("Transaction " + m_xid + " is not active");
        }
        m_status = Status.STATUS_MARKED_ROLLBACK;
    }

    /**
     * Commits in two phases: the synchronizations' beforeCompletion, then prepare of every
     * resource, then commit of those that voted XA_OK; if a resource fails to prepare, every
     * resource is rolled back and RollbackException is thrown. A rollback-only transaction is
     * rolled back.
     */
    public void commit() throws RollbackException, HeuristicMixedException, SecurityException, IllegalStateException {
        List<XAResource> resources;
        boolean rollbackOnly;
        synchronized (this) {
            if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK) {
                throw new IllegalStateException("Transaction " + m_xid + " is not active");
            }
            rollbackOnly = m_status == Status.STATUS_MARKED_ROLLBACK;
            m_status = Status.STATUS_PREPARING;
            resources = new ArrayList<XAResource>(m_resources);
        }
        if (!rollbackOnly) {
            try {
                for (Synchronization synchronization : synchronizations()) {
                    synchronization.beforeCompletion();
                }
            } catch (RuntimeException e) {
                rollbackOnly = true;
            }
        }
        if (rollbackOnly) {
            rollbackResources(resources, resources);
            throw new RollbackException("Transaction " + m_xid + " was marked rollback-only and has been rolled back");
        }
        List<XAResource> prepared = new ArrayList<XAResource>();
        for (XAResource resource : resources) {
            try {
                resource.end(m_xid, XAResource.TMSUCCESS);
                if (resource.prepare(m_xid) == XAResource.XA_OK) {
                    prepared.add(resource);
                }
            } catch (XAException e) {
                List<XAResource> others = new ArrayList<XAResource>(resources);
                others.remove(resource);
                rollbackResources(others, resources);
                RollbackException rollback = new RollbackException("Transaction " + m_xid
                    + " has been rolled back: a resource failed to prepare (XA error " + e.errorCode + ")");
                rollback.initCause(e);
                throw rollback;
            }
        }
        setStatus(Status.STATUS_COMMITTING);
        XAException failure = null;
        for (XAResource resource : prepared) {
            try {
                resource.commit(m_xid, false);
            } catch (XAException e) {
                failure = e;
            }
        }
        complete(Status.STATUS_COMMITTED);
        if (failure != null) {
            HeuristicMixedException mixed = new HeuristicMixedException("A resource of transaction " + m_xid
                + " failed to commit (XA error " + failure.errorCode + ")");
            mixed.initCause(failure);
            throw mixed;
        }
    }

    /**
     * Rolls back every resource.
     */
    public void rollback() throws IllegalStateException {
        List<XAResource> resources;
        synchronized (this) {
            if (m_status != Status.STATUS_ACTIVE && m_status != Status.STATUS_MARKED_ROLLBACK) {
                throw new IllegalStateException("Transaction " + m_xid + " is not active");
            }
            m_status = Status.STATUS_ROLLING_BACK;
            resources = new ArrayList<XAResource>(m_resources);
        }
        rollbackResources(resources, resources);
    }

    /**
     * Rolls back some resources (ending the work of all), then completes as rolled back.
     */
    private void rollbackResources(List<XAResource> toRollBack, List<XAResource> all) {
        setStatus(Status.STATUS_ROLLING_BACK);
        for (XAResource resource : all) {
            try {
                resource.end(m_xid, XAResource.TMFAIL);
            } catch (XAException e) {
                // the branch is already gone
            }
        }
        for (XAResource resource : toRollBack) {
            try {
                resource.rollback(m_xid);
            } catch (XAException e) {
                // the branch is already gone (it rolled back when it failed to prepare)
            }
        }
        complete(Status.STATUS_ROLLEDBACK);
    }

    private void complete(int status) {
        setStatus(status);
        m_manager.forget(this);
        for (Synchronization synchronization : synchronizations()) {
            synchronization.afterCompletion(status);
        }
    }

    private synchronized List<Synchronization> synchronizations() {
        return new ArrayList<Synchronization>(m_synchronizations);
    }

    private synchronized void setStatus(int status) {
        m_status = status;
    }

    private void checkActive() throws RollbackException {
        if (m_status == Status.STATUS_MARKED_ROLLBACK) {
            throw new RollbackException("Transaction " + m_xid + " is marked rollback-only");
        }
        if (m_status != Status.STATUS_ACTIVE) {
            throw new IllegalStateException("Transaction " + m_xid + " is not active");
        }
    }

    private static SystemException systemException(XAException e) {
        SystemException systemException = new SystemException("XA error " + e.errorCode);
        systemException.initCause(e);
        return systemException;
    }

    public String toString() {
        return "TLTransaction[" + m_xid + "]";
    }
}
