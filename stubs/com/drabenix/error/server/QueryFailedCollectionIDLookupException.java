/* Stand-in for the host product's QueryFailedCollectionIDLookupException (error.server): a URI names no collection or document of the database. */
package com.drabenix.error.server;

import com.drabenix.error.TLException;

/**
 * A URI names no collection or document of the database.
 */
public class QueryFailedCollectionIDLookupException extends TLException {

    private static final long serialVersionUID = 1L;

    public QueryFailedCollectionIDLookupException(String uri) {
        super("server-query-00001", "No collection or document " + uri);
    }
}
