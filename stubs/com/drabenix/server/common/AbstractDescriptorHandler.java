/* Stand-in for the host product's AbstractDescriptorHandler (server.common): the base of objects
 * whose descriptor carries grants; sets, grants and revokes permissions on the subclass's grant
 * list and has the subclass save it. */
package com.drabenix.server.common;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.Grant;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.xquery.QueryRuntime;

/**
 * An object with grants.
 */
public abstract class AbstractDescriptorHandler {

    protected AbstractDescriptorHandler() {
    }

    /**
     * @return the object's grants
     */
    public abstract GrantList getGrantList() throws TLException;

    /**
     * Keeps the grants as the object's grants and stores the object.
     */
    protected abstract void save(QueryRuntime queryRuntime, GrantList permissions);

    /**
     * Replaces the object's grants and stores the object.
     */
    public void setPermissions(QueryRuntime queryRuntime, GrantList permissions) throws TLException {
        setPermissions(queryRuntime, permissions, true);
    }

    /**
     * Replaces the object's grants.
     *
     * @param persist true to store the object
     */
    public void setPermissions(QueryRuntime queryRuntime, GrantList permissions, boolean persist) throws TLException {
        GrantList own = getGrantList();
        if (own == null) {
            save(queryRuntime, permissions);
            return;
        }
        if (permissions != null && permissions != own) {
            own.clearGrant();
            for (int i = 0; i < permissions.getGrantCount(); i++) {
                own.addGrant(permissions.getGrant(i));
            }
        }
        if (persist) {
            save(queryRuntime, own);
        }
    }

    /**
     * Adds the groups of the given grants to the object's grants of the same permissions.
     */
    public void grantPermissions(GrantList grants) throws TLException {
        GrantList own = getGrantList();
        for (int i = 0; i < grants.getGrantCount(); i++) {
            Grant grant = grants.getGrant(i);
            Grant existing = find(own, grant);
            if (existing == null) {
                own.addGrant(grant);
                continue;
            }
            for (String group : grant.getGroup()) {
                if (!contains(existing.getGroup(), group)) {
                    existing.addGroup(group);
                }
            }
        }
    }

    /**
     * Removes the groups of the given grants from the object's grants of the same permissions.
     */
    public void revokePermissions(GrantList grants) throws TLException {
        GrantList own = getGrantList();
        for (int i = 0; i < grants.getGrantCount(); i++) {
            Grant existing = find(own, grants.getGrant(i));
            if (existing != null) {
                for (String group : grants.getGrant(i).getGroup()) {
                    existing.removeGroup(group);
                }
            }
        }
    }

    private static Grant find(GrantList list, Grant grant) {
        for (int i = 0; i < list.getGrantCount(); i++) {
            if (list.getGrant(i).getPermission() == grant.getPermission()) {
                return list.getGrant(i);
            }
        }
        return null;
    }

    private static boolean contains(String[] groups, String group) {
        for (String g : groups) {
            if (g.equals(group)) {
                return true;
            }
        }
        return false;
    }
}
