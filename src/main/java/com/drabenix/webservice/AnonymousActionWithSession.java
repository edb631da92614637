package com.drabenix.webservice;

import com.drabenix.error.server.SessionException;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.ModifierAction;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;

/**
 * 
 * Class to allow access without existing session, but creates a new temporary,
 * anonymous one
 * 
 */
public class AnonymousActionWithSession extends ModifierAction {
	/**
	 * The session for the request
	 */
	private Session m_session;

	/**
	 * @see Action.Action()
	 */
	public AnonymousActionWithSession() {

	}

	/**
	 * Constructor.
	 * 
	 * @param action
	 *            the action to setup for later invocation
	 */
	public AnonymousActionWithSession(Action action) {
		super(action);
	}

	protected boolean preAction() {
		boolean success = true;
		try {
			// An existing user session is reused; an anonymous one is created and registered only
			// when none is bound to the request.
			m_session = RequestStateManager.getUserSession();
			if (m_session == null) {
				m_session = SessionFactory.createAnonymousSession();
				RequestStateManager.setSession(m_session);
			}
		} catch (SessionException e) {
			TraceLogMessage.error(e.getMessage(), e);
			// A session failure is logged and reported as false instead of being thrown, so the
			// caller decides whether the action runs.
			success = false;
		}
		return success;
	}

	protected void postAction() {

	}

	@Override
	protected void onError(Exception error) {
		// Runs the same cleanup hook as the normal path before the parent error handling, so both
		// paths end with postAction.
		postAction();
		super.onError(error);
	}
}
