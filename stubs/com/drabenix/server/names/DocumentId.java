/* Stand-in for the host product's DocumentId (server.names): the id of a document, its name in its
 * collection. */
package com.drabenix.server.names;

/**
 * The id of a document.
 */
public class DocumentId extends Id {

    private final CollectionId m_collectionId;

    /**
     * @param collectionId the document's collection
     * @param id the document's name in the collection
     */
    public DocumentId(CollectionId collectionId, String id) {
        super(id);
        m_collectionId = collectionId;
    }

    /**
     * @return the document's collection
     */
    public CollectionId getCollectionId() {
        return m_collectionId;
    }

    public String getURI() {
        return m_collectionId.getURI() + "/" + getId();
    }
}
