/* Stand-in for the host product's TLSPermissionConstant (server.security): the registry of
 * permission names; one constant per name, so constants compare by identity. */
package com.drabenix.server.security;

import com.drabenix.error.server.InvalidPermissionException;

import java.util.HashMap;
import java.util.Map;

/**
 * A permission.
 */
public final class TLSPermissionConstant {

    private static final Map<String, TLSPermissionConstant> CONSTANTS = new HashMap<String, TLSPermissionConstant>();

    /** No permission */
    public static final TLSPermissionConstant NONE_PERMISSION = add("None");

    /** The permission to create web services, granted on the server */
    public static final TLSPermissionConstant CREATE_WEBSERVICE_PERMISSION = add("Create_Webservice");

    private final String m_name;

    private TLSPermissionConstant(String name) {
        m_name = name;
    }

    /**
     * Registers a permission.
     *
     * @return the permission of that name (the one registered before, if any)
     */
    public static synchronized TLSPermissionConstant add(String name) {
        TLSPermissionConstant constant = CONSTANTS.get(name);
        if (constant == null) {
            constant = new TLSPermissionConstant(name);
            CONSTANTS.put(name, constant);
        }
        return constant;
    }

    /**
     * @return the permission of that name, null if none is registered
     */
    public static synchronized TLSPermissionConstant get(String name) {
        return CONSTANTS.get(name);
    }

    /**
     * @return the permission of that name
     * @throws InvalidPermissionException if none is registered
     */
    public static TLSPermissionConstant verifyExists(String name) throws InvalidPermissionException {
        TLSPermissionConstant constant = get(name);
        if (constant == null) {
            throw new InvalidPermissionException(name);
        }
        return constant;
    }

    public String getName() {
        return m_name;
    }

    public String toString() {
        return m_name;
    }
}
