/* Stand-in for the host product's ServerDescriptorHandler (server): the descriptor of the server
 * object, whose grants give the group "admin" the server-wide permissions (Create_Webservice). */
package com.drabenix.server;

import com.drabenix.server.dataobjects.Grant;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.server.security.Permissible;
import com.drabenix.server.security.TLSPermission;
import com.drabenix.server.security.TLSPermissionConstant;

/**
 * Gives the server's descriptor.
 */
public class ServerDescriptorHandler {

    private static final ServerDescriptor SERVER_DESCRIPTOR = new ServerDescriptor();

    public ServerDescriptorHandler() {
    }

    public ServerDescriptor getServerDescriptor() {
        return SERVER_DESCRIPTOR;
    }

    /** The server object: its grants */
    public static final class ServerDescriptor implements Permissible {

        private final GrantList m_permissions = new GrantList();

        ServerDescriptor() {
            Grant grant = new Grant();
            grant.setPermission(TLSPermissionConstant.CREATE_WEBSERVICE_PERMISSION);
            grant.addGroup(TLSPermission.ADMIN_GROUP);
            m_permissions.addGrant(grant);
        }

        public GrantList getPermissions() {
            return m_permissions;
        }

        public GrantList getGrantList() {
            return m_permissions;
        }
    }
}
