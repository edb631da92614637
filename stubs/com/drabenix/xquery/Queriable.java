/* Stand-in for the host product's Queriable (xquery): a readable document or collection of the document store
 * (tig:/// URIs), loaded as an InputSequence of documents. */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.DocumentStore;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.generic.GenericSchemaDefinition;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.InputSequenceProperties;
import com.drabenix.xquery.io.LoadOptions;
import com.drabenix.xquery.saxon.XdmEmitter;

import net.sf.saxon.s9api.SaxonApiException;

import javax.xml.transform.stream.StreamSource;
import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.List;

/**
 * A document or collection URI to read.
 */
public class Queriable {

    /**
     * Whether a document is there.
     */
    public static final class Availability {
        private final boolean m_isAvailable;

        Availability(boolean isAvailable) {
            m_isAvailable = isAvailable;
        }

        public boolean isDocAvailable() {
            return m_isAvailable;
        }
    }

    private final CharArrayReference m_uri;

    /**
     * @param uri the document or collection URI (null for virtual content)
     */
    public Queriable(CharArrayReference uri) {
        m_uri = uri;
    }

    /**
     * @return whether the document at this URI exists
     */
    public Availability documentExists(QueryRuntime runtime, LoadOptions options) throws TLException {
        return new Availability(m_uri != null && DocumentStore.getInstance().exists(m_uri.toString()));
    }

    /**
     * @return the document at this URI (one item)
     */
    public InputSequence loadDocument(QueryRuntime runtime, LoadOptions options) throws TLException {
        if (!DocumentStore.getInstance().exists(m_uri.toString())) {
            throw new TLException("XQUERY_DOCUMENT_NOT_FOUND", "No document " + m_uri);
        }
        return new Documents(Collections.singletonList(m_uri.toString()), options);
    }

    /**
     * @return the documents of the collection at this URI, one item each
     */
    public InputSequence loadCollection(QueryRuntime runtime, LoadOptions options) throws TLException {
        return new Documents(DocumentStore.getInstance().list(m_uri.toString()), options);
    }

    public void release(InputSequence sequence) {
    }

    /**
     * @return the schema definition of the content
     */
    public GenericSchemaDefinition getSchemaDefinition() {
        return new GenericSchemaDefinition();
    }

    /**
     * Stored documents read one by one: XML is parsed and written as a document, other media types (asked
     * for in the load options) are written as binary.
     */
    private static final class Documents extends InputSequence {

        private final List<String> m_uris;
        private final String m_contentType;
        private int m_position = -1;

        Documents(List<String> uris, LoadOptions options) {
            m_uris = uris;
            m_contentType = options == null ? null : options.getContentType();
        }

        public boolean next() {
            return ++m_position < m_uris.size();
        }

        public boolean isEmpty() {
            return m_position >= m_uris.size();
        }

        public void storeAll(OutputSequence out, int depth) throws TLException {
            String uri = m_uris.get(m_position);
            byte[] bytes = DocumentStore.getInstance().read(uri);
            if (bytes == null) {
                return;
            }
            final String contentType = m_contentType == null ? "" : m_contentType;
            out.storeDocument(new CharString(uri), (value, name) -> value.attach(
                InputSequenceProperties.ORIGINAL_CONTENT_TYPE.equals(name) ? contentType : ""));
            if (m_contentType != null && !m_contentType.contains("xml")) {
                out.storeBinary(1, new CharString(m_contentType), bytes, 0, bytes.length, depth, true);
                return;
            }
            try {
                XdmEmitter.emit(XQueryEngine.getInstance().getProcessor().newDocumentBuilder()
                                    .build(new StreamSource(new ByteArrayInputStream(bytes), uri)), out, depth);
            } catch (SaxonApiException e) {
                throw new TLException("XQUERY_PARSE", e.getMessage(), e);
            }
        }
    }
}
