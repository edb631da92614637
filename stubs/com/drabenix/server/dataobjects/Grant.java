/* Stand-in for the host product's Grant (server.dataobjects): a permission granted to groups of
 * users, with privileges and whether system mode is required. */
package com.drabenix.server.dataobjects;

import com.drabenix.server.security.TLSPermissionConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission granted to groups.
 */
public class Grant {

    private TLSPermissionConstant m_permission;

    private boolean m_systemModeRequired;

    private final List<String> m_groups = new ArrayList<String>();

    private final List<PrivilegeName> m_privileges = new ArrayList<PrivilegeName>();

    public Grant() {
    }

    public TLSPermissionConstant getPermission() {
        return m_permission;
    }

    public void setPermission(TLSPermissionConstant permission) {
        m_permission = permission;
    }

    public boolean getSystemModeRequired() {
        return m_systemModeRequired;
    }

    public void setSystemModeRequired(boolean systemModeRequired) {
        m_systemModeRequired = systemModeRequired;
    }

    public void addGroup(String group) {
        m_groups.add(group);
    }

    /**
     * @return false if the group was not in the grant
     */
    public boolean removeGroup(String group) {
        return m_groups.remove(group);
    }

    public String getGroup(int index) {
        return m_groups.get(index);
    }

    public String[] getGroup() {
        return m_groups.toArray(new String[m_groups.size()]);
    }

    public int getGroupCount() {
        return m_groups.size();
    }

    public void addPrivilege(PrivilegeName privilege) {
        m_privileges.add(privilege);
    }

    public PrivilegeName getPrivilege(int index) {
        return m_privileges.get(index);
    }

    public int getPrivilegeCount() {
        return m_privileges.size();
    }
}
