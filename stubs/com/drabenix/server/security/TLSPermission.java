/* Stand-in for the host product's TLSPermission (server.security): checks a permission of the
 * request's session against the grants of an object. The system session, a session in system
 * mode and members of the group "admin" hold every permission; others need a grant of the
 * permission to one of their groups (and system mode where the grant requires it). */
package com.drabenix.server.security;

import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.dataobjects.Grant;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.server.session.Session;

import java.security.AccessControlException;
import java.util.Arrays;
import java.util.List;

/**
 * A permission asked on an object with grants.
 */
public class TLSPermission {

    /** The group that holds every permission */
    public static final String ADMIN_GROUP = "admin";

    private final GrantList m_grantList;

    private final TLSPermissionConstant m_permission;

    /**
     * @param grantList the grants of the object
     * @param permission the permission asked
     */
    public TLSPermission(GrantList grantList, TLSPermissionConstant permission) {
        m_grantList = grantList;
        m_permission = permission;
    }

    /**
     * @throws AccessControlException if the request's session does not hold the permission
     */
    public static void checkPermission(TLSPermission permission) {
        checkPermission(permission.m_grantList, permission.m_permission);
    }

    /**
     * @throws AccessControlException if the request's session does not hold the permission
     */
    public static void checkPermission(GrantList grantList, TLSPermissionConstant permission) {
        Session session = RequestStateManager.getUserSession();
        if (session == null) {
            throw new AccessControlException("Permission " + permission + " denied: no session");
        }
        if (session.isSystemMode()) {
            return;
        }
        List<String> groups = Arrays.asList(session.getUser().getGroupMembership().getGroup());
        if (groups.contains(ADMIN_GROUP)) {
            return;
        }
        int count = grantList == null ? 0 : grantList.getGrantCount();
        for (int i = 0; i < count; i++) {
            Grant grant = grantList.getGrant(i);
            if (grant.getPermission() != permission || grant.getSystemModeRequired()) {
                continue;
            }
            for (String group : grant.getGroup()) {
                if (groups.contains(group)) {
                    return;
                }
            }
        }
        throw new AccessControlException("Permission " + permission + " denied to user "
            + session.getUser().getLoginName());
    }
}
