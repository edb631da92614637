/* Stand-in for the host product's Writeable (xquery): a document or collection URI of the document store to
 * write: an OutputSequence that stores the document written to it when it is completed, or clearing a
 * collection. */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.DocumentStore;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.saxon.XdmRecorder;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;

import java.io.ByteArrayOutputStream;

/**
 * A document or collection URI to write.
 */
public class Writeable {

    private final CharArrayReference m_uri;

    public Writeable(CharArrayReference uri) {
        m_uri = uri;
    }

    /**
     * Deletes every document of the collection at this URI.
     * @return true
     */
    public boolean clear(QueryRuntime runtime) throws TLException {
        DocumentStore store = DocumentStore.getInstance();
        for (String uri : store.list(m_uri.toString())) {
            store.delete(uri);
        }
        return true;
    }

    /**
     * @return a sequence whose content, once completed, is stored as the document at this URI
     */
    public OutputSequence getOutputSequence(QueryRuntime runtime, int options, XSString contentType)
        throws TLException {
        final String uri = m_uri.toString();
        return new XdmRecorder(XQueryEngine.getInstance().getProcessor()) {
            private boolean m_isStored;

            public void setComplete() throws TLException {
                if (m_isStored) {
                    return;
                }
                m_isStored = true;
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try {
                    Serializer serializer = XQueryEngine.getInstance().getProcessor().newSerializer(bytes);
                    serializer.setOutputProperty(Serializer.Property.METHOD, "xml");
                    serializer.serializeXdmValue(getValue());
                } catch (SaxonApiException e) {
                    throw new TLException("XQUERY_SERIALIZE", e.getMessage(), e);
                }
                DocumentStore.getInstance().write(uri, bytes.toByteArray());
            }
        };
    }

    public void release(QueryRuntime runtime, OutputSequence sequence) throws TLException {
        sequence.setComplete();
    }
}
