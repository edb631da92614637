/* Stand-in for the host product's InvalidPermissionException (error.server): no permission of that name is registered. */
package com.drabenix.error.server;

import com.drabenix.error.TLException;

/**
 * No permission of that name is registered.
 */
public class InvalidPermissionException extends TLException {

    private static final long serialVersionUID = 1L;

    public InvalidPermissionException(String permission) {
        super("server-security-00001", "Unknown permission: " + permission);
    }
}
