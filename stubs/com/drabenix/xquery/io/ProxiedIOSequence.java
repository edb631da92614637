/* Stand-in for the host product's ProxiedIOSequence (xquery.io): a node sequence that keeps the events it is
 * written (a SOAP part, an HTTP parameter parsed as XML) or that an OutputSequenceProvider writes when it is
 * read (a WSDL document, a stored procedure's result), and replays them when read. After includeMetaNode the
 * written content starts at depth 1 (below the virtual root); it is read back with its top at the reader's
 * depth. One next() reads all that was written (or what the provider wrote on that call). */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.log.Priority;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.generic.GenericSchemaDefinition;

import static com.drabenix.xquery.io.EventBuffer.copy;

/**
 * A recorded or provided node sequence.
 */
public class ProxiedIOSequence extends InputSequence implements ProxySequence {

    /** The runtime the sequence belongs to. */
    protected QueryRuntime m_queryRuntime;

    private final OutputSequenceProvider m_provider;
    private final EventBuffer m_events = new EventBuffer();
    private int m_baseDepth;
    private boolean m_hasBeenRead;
    private boolean m_hasCurrent;

    /**
     * A sequence filled by writing to it.
     */
    public ProxiedIOSequence(QueryRuntime queryRuntime) {
        this(queryRuntime, null, null);
    }

    /**
     * A sequence filled by the provider each time it is read.
     */
    public ProxiedIOSequence(QueryRuntime queryRuntime, OutputSequenceProvider provider,
                             GenericSchemaDefinition definition) {
        m_queryRuntime = queryRuntime;
        m_provider = provider;
    }

    // ---------------------------------------------------------------- reading

    public void includeMetaNode(int id, int depth) {
        m_baseDepth = depth + 1;
    }

    public boolean next() throws TLException {
        if (m_provider != null) {
            m_events.clear();
            m_hasCurrent = m_provider.next(m_queryRuntime);
            if (m_hasCurrent) {
                m_provider.provide(m_queryRuntime, this);
            }
        } else {
            m_hasCurrent = !m_hasBeenRead && !m_events.isEmpty();
            m_hasBeenRead = true;
        }
        return m_hasCurrent;
    }

    public void storeAll(OutputSequence out, int depth) throws TLException {
        m_events.replay(out, depth - m_baseDepth);
    }

    public boolean isEmpty() {
        return m_events.isEmpty();
    }

    public void end() {
        m_events.clear();
        if (m_provider != null) {
            try {
                m_provider.release();
            } catch (TLException e) {
                // nothing left to release
            }
        }
    }

    // ---------------------------------------------------------------- writing

    public void setComplete() throws TLException {
    }

    public void endDocument() throws TLException {
    }

    public void storeDocument(CharArrayReference baseUri) throws TLException {
    }

    public void storeDocument(CharArrayReference baseUri, PropertyAccessor properties) throws TLException {
    }

    public void storeXMLDeclaration(int id, CharArrayReference version, CharArrayReference encoding,
                                    CharArrayReference standalone, CharArrayReference trailer) throws TLException {
    }

    public void storeDocTypeDeclaration(int id, CharArrayReference name, CharArrayReference publicId,
                                        CharArrayReference systemId, DocTypeMarkup markup, boolean complete)
        throws TLException {
    }

    public void identify(CharArrayReference systemId, PropertyAccessor properties) throws TLException {
    }

    public void notify(Priority priority, TLException exception) throws TLException {
    }

    public QNameTable getNameTable() {
        return m_queryRuntime != null ? m_queryRuntime.getNameTable() : null;
    }

    public void storeElement(int id, CharArrayReference prefix, QName name, int depth,
                             ElementAnnotation annotation, boolean isEmpty) throws TLException {
        final CharArrayReference p = copy(prefix);
        m_events.add((out, delta) -> out.storeElement(id, p, name, depth + delta, null, isEmpty));
    }

    public void storeElement(int id, CharArrayReference prefix, QName name, int depth,
                             ElementAnnotation annotation, Attributes attributes, boolean isEmpty)
        throws TLException {
        storeElement(id, prefix, name, depth, annotation, isEmpty);
        if (attributes != null) {
            attributes.store(this, id);
        }
    }

    public void storeNamespace(int id, CharArrayReference prefix, CharArrayReference uri, int depth,
                               AttributeMarkup markup, boolean complete) throws TLException {
        final CharArrayReference p = copy(prefix);
        final CharArrayReference u = copy(uri);
        m_events.add((out, delta) -> out.storeNamespace(id, p, u, depth + delta, null, complete));
    }

    public void storeAttribute(int id, CharArrayReference prefix, QName name, CharArrayReference value,
                               int depth, TypeAnnotation annotation, AttributeMarkup markup, boolean complete)
        throws TLException {
        final CharArrayReference p = copy(prefix);
        final CharArrayReference v = copy(value);
        m_events.add((out, delta) -> out.storeAttribute(id, p, name, v, depth + delta, null, null, complete));
    }

    public void storeText(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        final CharArrayReference t = copy(text);
        m_events.add((out, delta) -> out.storeText(id, t, depth + delta, complete));
    }

    public void storeWhiteSpace(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        final CharArrayReference t = copy(text);
        m_events.add((out, delta) -> out.storeWhiteSpace(id, t, depth + delta, complete));
    }

    public void storeCData(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        final CharArrayReference t = copy(text);
        m_events.add((out, delta) -> out.storeCData(id, t, depth + delta, complete));
    }

    public void storeComment(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        final CharArrayReference t = copy(text);
        m_events.add((out, delta) -> out.storeComment(id, t, depth + delta, complete));
    }

    public void storePI(int id, CharArrayReference target, CharArrayReference data, int depth,
                        CharArrayReference separator, boolean complete) throws TLException {
        final CharArrayReference t = copy(target);
        final CharArrayReference d = copy(data);
        final CharArrayReference s = copy(separator);
        m_events.add((out, delta) -> out.storePI(id, t, d, depth + delta, s, complete));
    }

    public void storeBinary(int id, CharArrayReference mediaType, byte[] bytes, int start, int length, int depth,
                            boolean complete) throws TLException {
        final CharArrayReference m = copy(mediaType);
        final byte[] b = java.util.Arrays.copyOfRange(bytes, start, start + length);
        m_events.add((out, delta) -> out.storeBinary(id, m, b, 0, b.length, depth + delta, complete));
    }

    public void storeTypedValue(TypedValue value) throws TLException {
        final TypedValue v = value.copyValue(true);
        m_events.add((out, delta) -> out.storeTypedValue(v));
    }
}
