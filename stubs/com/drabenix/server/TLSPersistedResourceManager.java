/* Stand-in for the host product's TLSPersistedResourceManager (server): keeps named XML resources
 * as documents <collection>/<name> of one collection (the subclass's CollectionName). Created and
 * updated resources are written through an OutputSequence that serializes the events and stores
 * the document at setComplete, in the calling thread's transaction. */
package com.drabenix.server;

import com.drabenix.error.TLException;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.CollectionName;
import com.drabenix.util.CharString;
import com.drabenix.util.log.ErrorPriority;
import com.drabenix.util.log.Priority;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Keeps named resources in a collection.
 */
public abstract class TLSPersistedResourceManager {

    /**
     * @return the collection of the resources
     */
    protected abstract CollectionName getResourceCollectionName();

    /**
     * @param name the resource's name; null for a new unique name
     * @return where to write the new resource; it is stored when complete
     * @throws TLException if the resource exists already
     */
    public OutputSequence createResource(QueryRuntime queryRuntime, String name) throws TLException {
        String uri = getURI(name == null ? UUID.randomUUID().toString() : name);
        if (DocumentStore.getInstance().exists(uri)) {
            throw new TLException("server-resource-00001", "The resource " + uri + " exists already");
        }
        return ResourceOutputSequence.open(uri);
    }

    /**
     * @return where to write the resource's new content; it is stored when complete
     * @throws TLException if there is no such resource
     */
    public OutputSequence updateResource(QueryRuntime queryRuntime, String name) throws TLException {
        String uri = getURI(name);
        if (!DocumentStore.getInstance().exists(uri)) {
            throw new TLException("server-resource-00002", "There is no resource " + uri);
        }
        return ResourceOutputSequence.open(uri);
    }

    /**
     * @return false if there was no such resource
     */
    public boolean dropResource(QueryRuntime queryRuntime, String name) throws TLException {
        return DocumentStore.getInstance().delete(getURI(name));
    }

    public boolean resourceExists(QueryRuntime queryRuntime, String name) throws TLException {
        return DocumentStore.getInstance().exists(getURI(name));
    }

    /**
     * @return the stored resource, read by the query runtime
     */
    public InputSequence retrieveResource(QueryRuntime queryRuntime, String name) throws TLException {
        return queryRuntime.getQueriable(new CharString(getURI(name))).loadDocument(queryRuntime, LoadOptions.DEFAULT);
    }

    /**
     * Creates the folder of a collection if it does not exist.
     */
    public void ensureCollectionExist(QueryRuntime queryRuntime, CollectionId collectionId) {
        DocumentStore.getInstance().createCollection(collectionId.getURI());
    }

    private String getURI(String name) {
        return getResourceCollectionName().getURI() + "/" + name;
    }

    /**
     * Serializes the events into a buffer and stores them as the document at setComplete (once),
     * unless an error was notified.
     */
    private static final class ResourceOutputSequence extends OutputSequenceSerializer {

        private final String m_uri;

        private final ByteArrayOutputStream m_buffer;

        private boolean m_failed;

        private boolean m_complete;

        private ResourceOutputSequence(String uri, ByteArrayOutputStream buffer) throws UnsupportedEncodingException {
            super(buffer, "UTF-8");
            m_uri = uri;
            m_buffer = buffer;
        }

        static ResourceOutputSequence open(String uri) {
            try {
                return new ResourceOutputSequence(uri, new ByteArrayOutputStream());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        public void notify(Priority priority, TLException exception) throws TLException {
            if (priority.getLevel() >= ErrorPriority.ERROR.getLevel()) {
                m_failed = true;
            }
        }

        public void setComplete() throws TLException {
            if (m_complete) {
                return;
            }
            m_complete = true;
            super.setComplete();
            if (!m_failed) {
                DocumentStore.getInstance().write(m_uri, m_buffer.toByteArray());
            }
        }
    }
}
