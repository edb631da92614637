/* Stand-in for the host product's InternalEntryId (server.entryid): the server's handle on an entry
 * of the database (a document or a collection), which can read a stored document into a data
 * object: through the class's static unmarshal(Reader) (Castor-generated classes have one), else
 * through Castor's Unmarshaller. */
package com.drabenix.server.entryid;

import com.drabenix.error.TLException;
import com.drabenix.server.DocumentStore;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.DocumentId;
import com.drabenix.server.names.Id;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

import org.exolab.castor.xml.Unmarshaller;

/**
 * The handle on an entry.
 */
public class InternalEntryId {

    /** The entry, null for a handle on a collection given by setCollectionId */
    private final Id m_id;

    private CollectionId m_collectionId;

    public InternalEntryId() {
        m_id = null;
    }

    public InternalEntryId(Id id) {
        m_id = id;
    }

    /**
     * @return the collection of the entry: the entry itself if it is a collection (a URI with no
     *         document is taken as a collection), else the collection holding the document
     */
    public CollectionId getCollectionId() {
        if (m_collectionId != null) {
            return m_collectionId;
        }
        if (m_id instanceof CollectionId) {
            return (CollectionId) m_id;
        }
        if (m_id instanceof DocumentId) {
            return ((DocumentId) m_id).getCollectionId();
        }
        if (m_id == null || m_id.getURI() == null) {
            return null;
        }
        String uri = m_id.getURI();
        if (DocumentStore.getInstance().exists(uri)) {
            return new CollectionId(uri.substring(0, uri.lastIndexOf('/')));
        }
        return new CollectionId(uri);
    }

    public void setCollectionId(CollectionId collectionId) {
        m_collectionId = collectionId;
    }

    /**
     * @return the URI of the entry
     */
    public String getURI() {
        return m_id != null ? m_id.getURI() : m_collectionId == null ? null : m_collectionId.getURI();
    }

    /**
     * Reads the stored document into an object of a class.
     *
     * @throws TLException if there is no such document or it cannot be read into the class
     */
    public Object unmarshall(Class<?> type) throws TLException {
        String uri = getURI();
        byte[] document = uri == null ? null : DocumentStore.getInstance().read(uri);
        if (document == null) {
            throw new TLException("server-entry-00002", "No document " + uri);
        }
        Reader reader = new InputStreamReader(new ByteArrayInputStream(document), StandardCharsets.UTF_8);
        try {
            Method unmarshal;
            try {
                unmarshal = type.getMethod("unmarshal", Reader.class);
            } catch (NoSuchMethodException e) {
                unmarshal = null;
            }
            if (unmarshal != null && Modifier.isStatic(unmarshal.getModifiers())) {
                return unmarshal.invoke(null, reader);
            }
            return Unmarshaller.unmarshal(type, reader);
        } catch (InvocationTargetException e) {
            throw new TLException("server-entry-00003", "Cannot read document " + uri + " as " + type.getName()
                + ": " + e.getCause(), e.getCause());
        } catch (Exception e) {
            throw new TLException("server-entry-00003", "Cannot read document " + uri + " as " + type.getName()
                + ": " + e, e);
        }
    }

    public String toString() {
        return String.valueOf(getURI());
    }
}
