/* Stand-in for the host product's Id (server.names): the id of an entry of the database
 * (a collection or a document), which names it by URI. */
package com.drabenix.server.names;

/**
 * The id of an entry.
 */
public class Id {

    /** No entry */
    public static final Id NO_ID = new Id(null);

    private final String m_id;

    /**
     * @param id the id; for collections and external ids the entry's URI
     */
    protected Id(String id) {
        m_id = id;
    }

    public String getId() {
        return m_id;
    }

    /**
     * @return the URI of the entry, e.g. tig:///admin/wscontext/svc
     */
    public String getURI() {
        return m_id;
    }

    public String toString() {
        return String.valueOf(getURI());
    }
}
