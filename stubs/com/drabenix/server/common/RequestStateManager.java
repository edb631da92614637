/* Stand-in for the host product's RequestStateManager (server.common): the state of the request
 * that the calling thread works on: its user session (the session set last), the active transaction
 * id and the XA resource of an outside transaction it takes part in. */
package com.drabenix.server.common;

import com.drabenix.error.TLException;
import com.drabenix.server.session.Session;
import com.drabenix.server.transaction.Resource;

import javax.transaction.xa.Xid;

/**
 * Per-thread request state. The methods are static; getInstance() serves callers that go through
 * an instance.
 */
public class RequestStateManager {

    private static final RequestStateManager INSTANCE = new RequestStateManager();

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

    private static final ThreadLocal<Xid> ACTIVE_XID = new ThreadLocal<Xid>();

    private static final ThreadLocal<Resource> PARTICIPATING_RESOURCE = new ThreadLocal<Resource>();

    private RequestStateManager() {
    }

    public static RequestStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return the session the request works in, null if none
     */
    public static Session getUserSession() {
        return SESSION.get();
    }

    /**
     * Sets the session the request works in (null: none).
     */
    public static void setSession(Session session) {
        if (session == null) {
            SESSION.remove();
        } else {
            SESSION.set(session);
        }
    }

    /**
     * Starts the request's work in a session.
     *
     * @throws TLException if the session has been released
     */
    public static void beginWork(Session session) throws TLException {
        if (session.isReleased()) {
            throw new TLException("server-session-00002", "The session has been released");
        }
        setSession(session);
    }

    /**
     * @return the transaction id the request works under, null if none
     */
    public static Xid getActiveXid() {
        return ACTIVE_XID.get();
    }

    /**
     * Sets the transaction id the request works under; null also clears the participating resource.
     */
    public static void setActiveXid(Xid xid) {
        if (xid == null) {
            ACTIVE_XID.remove();
            PARTICIPATING_RESOURCE.remove();
        } else {
            ACTIVE_XID.set(xid);
        }
    }

    /**
     * Sets the XA resource through which the request takes part in an outside transaction.
     */
    public static void setParticipatingXAResource(Resource resource) {
        PARTICIPATING_RESOURCE.set(resource);
    }
}
