/* Stand-in for the host product's CollectionId (server.names): the id of a collection, its URI;
 * the constants name the collections of the web-services plug-in. */
package com.drabenix.server.names;

/**
 * The id of a collection.
 */
public class CollectionId extends Id {

    public static final CollectionId WS_CONTEXT_COLLECTION = new CollectionId("tig:///admin/wscontext");

    public static final CollectionId WS_WSDL_COLLECTION = new CollectionId("tig:///admin/wsdl");

    public static final CollectionId WS_MONITOR_COLLECTION = new CollectionId("tig:///admin/wsmonitor");

    /**
     * @param uri the collection's URI
     */
    public CollectionId(String uri) {
        super(uri);
    }

    public boolean equals(Object other) {
        return other instanceof CollectionId && getURI().equals(((CollectionId) other).getURI());
    }

    public int hashCode() {
        return getURI().hashCode();
    }
}
