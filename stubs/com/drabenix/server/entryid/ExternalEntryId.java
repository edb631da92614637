/* Stand-in for the host product's ExternalEntryId (server.entryid): the id of an entry of the
 * database given by its URI (scheme:///path). */
package com.drabenix.server.entryid;

import com.drabenix.error.TLException;
import com.drabenix.server.names.Id;
import com.drabenix.xquery.QueryRuntime;

/**
 * An entry id given by URI.
 */
public class ExternalEntryId extends Id {

    /**
     * @param queryRuntime the runtime of the caller
     * @param uri the entry's URI
     * @throws TLException if the URI is not of the form scheme:///path
     */
    public ExternalEntryId(QueryRuntime queryRuntime, String uri) throws TLException {
        super(uri);
        if (uri == null || !uri.contains(":///")) {
            throw new TLException("server-entry-00001", "Not a database URI: " + uri);
        }
    }
}
