/* Stand-in for the host product's TLSGrantList (server.security): grants handed to a permissible
 * object to grant, revoke or set. */
package com.drabenix.server.security;

import com.drabenix.server.dataobjects.GrantList;

/**
 * A list of grants.
 */
public class TLSGrantList {

    private final GrantList m_grantList;

    public TLSGrantList(GrantList grantList) {
        m_grantList = grantList;
    }

    public GrantList getGrantList() {
        return m_grantList;
    }
}
