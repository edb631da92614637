/* Stand-in for the host product's Action (server.action): a piece of server work (doExecute) whose
 * outcome is recorded: execute() runs it and keeps what it threw. Wrapping actions run another
 * action in a mode (system session, anonymous session, transaction, ...). */
package com.drabenix.server.action;

import com.drabenix.error.TLException;

/**
 * A piece of server work.
 */
public abstract class Action {

    private Throwable m_error;

    private boolean m_executed;

    public Action() {
    }

    /**
     * The work.
     */
    protected abstract void doExecute() throws TLException;

    /**
     * Runs the work; what it throws is kept (getError).
     */
    public void execute() {
        m_error = null;
        m_executed = true;
        try {
            doExecute();
        } catch (Exception e) {
            m_error = e;
        } catch (Error e) {
            m_error = e;
        }
    }

    /**
     * @return true if the work ran and threw nothing
     */
    public boolean wasSuccessful() {
        return m_executed && m_error == null;
    }

    /**
     * @return what the work threw, null if nothing
     */
    public Throwable getError() {
        return m_error;
    }

    /**
     * Records that the work could not run.
     */
    void setError(Throwable error) {
        m_error = error;
    }

    /**
     * Runs another action and throws what it threw.
     */
    static void run(Action action) throws TLException {
        action.execute();
        Throwable error = action.getError();
        if (error instanceof TLException) {
            throw (TLException) error;
        }
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        if (error != null) {
            throw new TLException(error);
        }
    }
}
