/* Stand-in for the host product's XMLInputSequence (xquery.streaming): an XML document read from a stream, as a
 * one-item InputSequence (parsed by Saxon, written as a document). */
package com.drabenix.xquery.streaming;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.saxon.XdmEmitter;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmNode;

import javax.xml.transform.stream.StreamSource;
import java.io.InputStream;

/**
 * A streamed document.
 */
public class XMLInputSequence extends InputSequence {

    private final QueryRuntime m_runtime;
    private final InputStream m_stream;
    private XdmNode m_document;
    private boolean m_isRead;

    public XMLInputSequence(QueryRuntime runtime, InputStream stream) {
        m_runtime = runtime;
        m_stream = stream;
    }

    /**
     * Parses the document (once).
     */
    public boolean next() throws TLException {
        if (m_isRead) {
            m_document = null;
            return false;
        }
        m_isRead = true;
        try {
            m_document = m_runtime.getXQueryEngine().getProcessor().newDocumentBuilder()
                .build(new StreamSource(m_stream));
        } catch (SaxonApiException e) {
            throw new TLException("XQUERY_PARSE", e.getMessage(), e);
        }
        return true;
    }

    public void storeAll(OutputSequence out, int depth) throws TLException {
        if (m_document != null) {
            XdmEmitter.emit(m_document, out, depth);
        }
    }

    public boolean isEmpty() {
        return m_document == null;
    }
}
