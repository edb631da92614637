/* Stand-in for the host product's PermissionIllegalOnObjectException (error.server): a permission that does not apply to a resource. */
package com.drabenix.error.server;

import com.drabenix.error.TLException;

/**
 * A permission that does not apply to a resource.
 */
public class PermissionIllegalOnObjectException extends TLException {

    private static final long serialVersionUID = 1L;

    public PermissionIllegalOnObjectException(String permission, String resourceUri) {
        super("server-security-00003", "Permission " + permission + " does not apply to " + resourceUri);
    }
}
