/* Stand-in for the host product's Permissible (server.security): an object of the database that
 * carries grants. */
package com.drabenix.server.security;

import com.drabenix.error.TLException;
import com.drabenix.server.dataobjects.GrantList;

/**
 * An object with grants.
 */
public interface Permissible {

    /**
     * @return the grants of the object
     */
    GrantList getGrantList() throws TLException;
}
