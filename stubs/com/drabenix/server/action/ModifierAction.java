/* Stand-in for the host product's ModifierAction (server.action): runs an action between two hooks:
 * preAction (false: the action does not run), then postAction after success or onError after a
 * failure. */
package com.drabenix.server.action;

import com.drabenix.error.TLException;

/**
 * Runs an action between hooks.
 */
public class ModifierAction extends Action {

    private final Action m_action;

    public ModifierAction() {
        this(null);
    }

    public ModifierAction(Action action) {
        m_action = action;
    }

    /**
     * Runs preAction, the action, then postAction or onError.
     */
    public void execute() {
        if (!preAction()) {
            TLException error = new TLException("server-action-00001", "The action could not be prepared");
            setError(error);
            if (m_action != null) {
                m_action.setError(error);
            }
            return;
        }
        super.execute();
        Throwable error = getError();
        if (error == null) {
            postAction();
        } else {
            onError(error instanceof Exception ? (Exception) error : new TLException(error));
        }
    }

    protected void doExecute() throws TLException {
        if (m_action != null) {
            run(m_action);
        }
    }

    /**
     * @return false to skip the action
     */
    protected boolean preAction() {
        return true;
    }

    protected void postAction() {
    }

    /**
     * Called with what the action threw.
     */
    protected void onError(Exception error) {
    }
}
