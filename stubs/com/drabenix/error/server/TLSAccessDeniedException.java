/* Stand-in for the host product's TLSAccessDeniedException (error.server): an access check of the server failed. */
package com.drabenix.error.server;

import com.drabenix.error.TLException;

import java.security.AccessControlException;

/**
 * An access check of the server failed.
 */
public class TLSAccessDeniedException extends TLException {

    private static final long serialVersionUID = 1L;

    public TLSAccessDeniedException(AccessControlException cause) {
        super("server-security-00004", "Access denied: " + cause.getMessage(), cause);
    }
}
