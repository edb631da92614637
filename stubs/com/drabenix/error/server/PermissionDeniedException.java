/* Stand-in for the host product's PermissionDeniedException (error.server): the user lacks a permission on a resource. */
package com.drabenix.error.server;

import com.drabenix.error.TLException;

/**
 * The user lacks a permission on a resource.
 */
public class PermissionDeniedException extends TLException {

    private static final long serialVersionUID = 1L;

    public PermissionDeniedException(String permission, String resourceUri) {
        super("server-security-00002", "Permission " + permission + " denied on " + resourceUri);
    }
}
