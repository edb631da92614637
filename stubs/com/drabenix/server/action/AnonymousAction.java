/* Stand-in for the host product's AnonymousAction (server.action): runs an action in a new
 * anonymous session when the request has no session, then removes it. */
package com.drabenix.server.action;

import com.drabenix.error.TLException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;

/**
 * Runs an action in an anonymous session.
 */
public class AnonymousAction extends Action {

    private final Action m_action;

    public AnonymousAction(Action action) {
        m_action = action;
    }

    protected void doExecute() throws TLException {
        if (RequestStateManager.getUserSession() != null) {
            run(m_action);
            return;
        }
        Session anonymous = SessionFactory.createAnonymousSession();
        RequestStateManager.setSession(anonymous);
        try {
            run(m_action);
        } finally {
            anonymous.flagForTermination();
            anonymous.release();
            RequestStateManager.setSession(null);
        }
    }
}
