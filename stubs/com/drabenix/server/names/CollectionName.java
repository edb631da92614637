/* Stand-in for the host product's CollectionName (server.names): the name (URI) of a collection;
 * the constants name the collections of the web-services plug-in. */
package com.drabenix.server.names;

/**
 * The name of a collection.
 */
public final class CollectionName {

    public static final CollectionName WS_CONTEXT_COLLECTION = new CollectionName("tig:///admin/wscontext");

    public static final CollectionName WS_POLICY_COLLECTION = new CollectionName("tig:///admin/wspolicy");

    public static final CollectionName WS_WSDL_COLLECTION = new CollectionName("tig:///admin/wsdl");

    public static final CollectionName WS_MONITOR_COLLECTION = new CollectionName("tig:///admin/wsmonitor");

    private final String m_uri;

    private CollectionName(String uri) {
        m_uri = uri;
    }

    /**
     * @return the collection's URI
     */
    public String getURI() {
        return m_uri;
    }

    public String toString() {
        return m_uri;
    }
}
