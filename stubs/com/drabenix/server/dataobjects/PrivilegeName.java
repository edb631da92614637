/* Stand-in for the host product's PrivilegeName (server.dataobjects): a privilege of a grant, a
 * group and whether the privilege is active. */
package com.drabenix.server.dataobjects;

/**
 * A privilege of a grant.
 */
public class PrivilegeName {

    private boolean m_active;

    private String m_group;

    public PrivilegeName() {
    }

    public boolean getActive() {
        return m_active;
    }

    public void setActive(boolean active) {
        m_active = active;
    }

    public String getGroup() {
        return m_group;
    }

    public void setGroup(String group) {
        m_group = group;
    }
}
