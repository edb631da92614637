/* Stand-in for the host product's Resource (server.transaction): a named XA resource through which
 * a participant of an outside transaction (WS-AT Durable2PC) works on one branch. */
package com.drabenix.server.transaction;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * An XA resource with a name.
 */
public class Resource {

    private final XAResource m_resource;

    private final String m_id;

    /**
     * @param resource the XA resource
     * @param id the resource's name
     */
    public Resource(XAResource resource, String id) {
        m_resource = resource;
        m_id = id;
    }

    public void start(Xid xid, int flags) throws XAException {
        m_resource.start(xid, flags);
    }

    public int prepare(Xid xid) throws XAException {
        return m_resource.prepare(xid);
    }

    public void commit(Xid xid, boolean onePhase) throws XAException {
        m_resource.commit(xid, onePhase);
    }

    public void rollback(Xid xid) throws XAException {
        m_resource.rollback(xid);
    }

    public String toString() {
        return "Resource[" + m_id + "]";
    }
}
