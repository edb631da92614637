/* Stand-in for the host product's SessionException (error.server): a session cannot be created or used. */
package com.drabenix.error.server;

import com.drabenix.error.TLException;

/**
 * A session cannot be created or used.
 */
public class SessionException extends TLException {

    private static final long serialVersionUID = 1L;

    public SessionException(String message) {
        super("server-session-00001", message);
    }
}
