/* Stand-in for the host product's SystemAction (server.action): runs an action in the system
 * session, then puts the request's session back. */
package com.drabenix.server.action;

import com.drabenix.error.TLException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;

/**
 * Runs an action with the rights of the system.
 */
public class SystemAction extends Action {

    private final Action m_action;

    public SystemAction(Action action) {
        this(action, false);
    }

    /**
     * @param action the action
     * @param internal accepted as given; the action runs the same way either way
     */
    public SystemAction(Action action, boolean internal) {
        m_action = action;
    }

    protected void doExecute() throws TLException {
        Session saved = RequestStateManager.getUserSession();
        Session system = SessionFactory.createSystemSession();
        RequestStateManager.setSession(system);
        try {
            run(m_action);
        } finally {
            system.flagForTermination();
            system.release();
            RequestStateManager.setSession(saved);
        }
    }
}
