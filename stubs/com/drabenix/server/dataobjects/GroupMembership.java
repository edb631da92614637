/* Stand-in for the host product's GroupMembership (server.dataobjects): the groups a user belongs
 * to. */
package com.drabenix.server.dataobjects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The groups of a user.
 */
public class GroupMembership {

    private final List<String> m_groups = new ArrayList<String>();

    public GroupMembership() {
    }

    public void addGroup(String group) {
        m_groups.add(group);
    }

    public String[] getGroup() {
        return m_groups.toArray(new String[m_groups.size()]);
    }

    public Enumeration<String> enumerateGroup() {
        return Collections.enumeration(new ArrayList<String>(m_groups));
    }
}
