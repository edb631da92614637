/* Stand-in for the host product's GrantList (server.dataobjects): the grants of a permissible
 * object. */
package com.drabenix.server.dataobjects;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of grants.
 */
public class GrantList {

    private final List<Grant> m_grants = new ArrayList<Grant>();

    public GrantList() {
    }

    public void addGrant(Grant grant) {
        m_grants.add(grant);
    }

    public Grant getGrant(int index) {
        return m_grants.get(index);
    }

    public int getGrantCount() {
        return m_grants.size();
    }

    public void clearGrant() {
        m_grants.clear();
    }
}
