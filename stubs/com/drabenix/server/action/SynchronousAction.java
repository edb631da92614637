/* Stand-in for the host product's SynchronousAction (server.action): runs a system action at once,
 * on the calling thread. */
package com.drabenix.server.action;

import com.drabenix.error.TLException;

/**
 * Runs a system action on the calling thread.
 */
public class SynchronousAction extends Action {

    private final SystemAction m_action;

    public SynchronousAction(SystemAction action) {
        m_action = action;
    }

    protected void doExecute() throws TLException {
        run(m_action);
    }
}
