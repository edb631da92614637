/* Part of the XQuery engine stand-in (Saxon-HE glue): an OutputSequence that builds Saxon XDM items from the
 * events written to it (a bound SOAP part, a module function's result, a redirected canonicaliser's output).
 * Nesting comes from depths only: a node at depth d closes the open elements of depth >= d; namespaces and
 * attributes belong to the last element opened. Nodes with no open parent are the items (built in one
 * document whose children they become); typed values and binary values outside any element are atomic items. A binary
 * value may come in chunks: they are joined up to the one marked complete. */
package com.drabenix.xquery.saxon;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;

import net.sf.saxon.s9api.BuildingStreamWriter;
import net.sf.saxon.s9api.ItemType;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XdmAtomicValue;
import net.sf.saxon.s9api.XdmItem;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XdmValue;

import javax.xml.stream.XMLStreamException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Events to XDM.
 */
public class XdmRecorder extends AbstractOutputSequence {

    private final Processor m_processor;
    private final List<XdmItem> m_items = new ArrayList<>();
    private final Deque<Integer> m_open = new ArrayDeque<>();
    private final Set<String> m_declared = new HashSet<>();
    private final java.io.ByteArrayOutputStream m_binary = new java.io.ByteArrayOutputStream();
    private BuildingStreamWriter m_writer;
    private boolean m_inStartTag;
    private boolean m_isDocument;

    public XdmRecorder(Processor processor) {
        m_processor = processor;
    }

    /**
     * @return the items recorded so far
     */
    public XdmValue getValue() throws TLException {
        flush();
        return new XdmValue(m_items);
    }

    /**
     * @return one document node holding copies of the given nodes
     */
    static XdmValue document(XdmValue nodes, Processor processor) throws TLException {
        XdmRecorder recorder = new XdmRecorder(processor);
        recorder.storeDocument(null);
        XdmEmitter.emit(nodes, recorder, 0);
        return recorder.getValue();
    }

    // ------------------------------------------------------------ events

    public void storeDocument(CharArrayReference baseUri) throws TLException {
        flush();
        m_isDocument = true;
    }

    public void storeElement(int id, CharArrayReference prefix, QName name, int depth,
                             ElementAnnotation annotation, boolean isEmpty) throws TLException {
        try {
            open(depth);
            String p = prefix == null ? "" : prefix.toString();
            String uri = ns(name);
            m_writer.writeStartElement(p, name.getLocalName().toString(), uri);
            m_declared.clear();
            m_inStartTag = true;
            m_open.push(depth);
            declare(p, uri);
        } catch (XMLStreamException e) {
            throw error(e);
        }
    }

    public void storeNamespace(int id, CharArrayReference prefix, CharArrayReference uri, int depth,
                               AttributeMarkup markup, boolean complete) throws TLException {
        if (m_inStartTag) {
            try {
                declare(prefix == null ? "" : prefix.toString(), uri == null ? "" : uri.toString());
            } catch (XMLStreamException e) {
                throw error(e);
            }
        }
    }

    public void storeAttribute(int id, CharArrayReference prefix, QName name, CharArrayReference value,
                               int depth, TypeAnnotation annotation, AttributeMarkup markup, boolean complete)
        throws TLException {
        try {
            boolean isTopLevel = !m_inStartTag;
            if (isTopLevel) {
                flush();
                open(depth);
                m_writer.writeStartElement("attribute-holder");
                m_inStartTag = true;
            }
            String p = prefix == null ? "" : prefix.toString();
            String uri = ns(name);
            if (!uri.isEmpty() && p.isEmpty()) {
                p = "ns" + m_declared.size();
            }
            if (!uri.isEmpty()) {
                declare(p, uri);
            }
            m_writer.writeAttribute(p, uri, name.getLocalName().toString(), value == null ? "" : value.toString());
            if (isTopLevel) {
                m_writer.writeEndElement();
                XdmNode holder = finish().children().iterator().next();
                m_items.add(holder.axisIterator(net.sf.saxon.s9api.Axis.ATTRIBUTE).next());
                m_inStartTag = false;
            }
        } catch (XMLStreamException e) {
            throw error(e);
        }
    }

    public void storeText(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        characters(text, depth);
    }

    public void storeWhiteSpace(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        characters(text, depth);
    }

    public void storeCData(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        characters(text, depth);
    }

    public void storeComment(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        try {
            open(depth);
            m_writer.writeComment(text == null ? "" : text.toString());
        } catch (XMLStreamException e) {
            throw error(e);
        }
    }

    public void storePI(int id, CharArrayReference target, CharArrayReference data, int depth,
                        CharArrayReference separator, boolean complete) throws TLException {
        try {
            open(depth);
            m_writer.writeProcessingInstruction(target.toString(), data == null ? "" : data.toString());
        } catch (XMLStreamException e) {
            throw error(e);
        }
    }

    public void storeTypedValue(TypedValue value) throws TLException {
        if (!m_open.isEmpty()) {
            try {
                m_inStartTag = false;
                m_writer.writeCharacters(value.toString());
            } catch (XMLStreamException e) {
                throw error(e);
            }
        } else if (!value.isEmpty()) {
            flush();
            m_items.add(Types.atomic(value, value.getTypeId(), m_processor));
        }
    }

    public void storeBinary(int id, CharArrayReference mediaType, byte[] bytes, int start, int length, int depth,
                            boolean complete) throws TLException {
        m_binary.write(bytes, start, length);
        if (!complete) {
            return;
        }
        byte[] b = m_binary.toByteArray();
        m_binary.reset();
        if (!m_open.isEmpty()) {
            characters(Base64.getEncoder().encodeToString(b), depth);
        } else {
            flush();
            try {
                m_items.add(new XdmAtomicValue(Base64.getEncoder().encodeToString(b), ItemType.BASE64_BINARY));
            } catch (SaxonApiException e) {
                throw error(e);
            }
        }
    }

    public void setComplete() throws TLException {
    }

    // ------------------------------------------------------------ building

    private void characters(CharSequence text, int depth) throws TLException {
        if (text == null || text.length() == 0) {
            return;
        }
        try {
            open(depth);
            m_writer.writeCharacters(text.toString());
        } catch (XMLStreamException e) {
            throw error(e);
        }
    }

    /**
     * Closes the open elements at depth or deeper, and starts a document for a top-level node.
     */
    private void open(int depth) throws XMLStreamException, TLException {
        while (!m_open.isEmpty() && m_open.peek() >= depth) {
            m_writer.writeEndElement();
            m_open.pop();
        }
        m_inStartTag = false;
        if (m_writer == null) {
            try {
                m_writer = m_processor.newDocumentBuilder().newBuildingStreamWriter();
            } catch (SaxonApiException e) {
                throw error(e);
            }
            m_writer.writeStartDocument();
        }
    }

    private void declare(String prefix, String uri) throws XMLStreamException {
        if (m_declared.add(prefix)) {
            if (prefix.isEmpty()) {
                m_writer.writeDefaultNamespace(uri);
            } else {
                m_writer.writeNamespace(prefix, uri);
            }
        }
    }

    /**
     * Ends the current document, if any, and adds it (storeDocument) or its children as items.
     */
    private void flush() throws TLException {
        if (m_isDocument && m_writer == null) {
            try {
                open(0);
            } catch (XMLStreamException e) {
                throw error(e);
            }
        }
        if (m_writer != null) {
            XdmNode document = finish();
            if (m_isDocument) {
                m_items.add(document);
            } else {
                for (XdmNode child : document.children()) {
                    m_items.add(child);
                }
            }
        }
        m_isDocument = false;
    }

    private XdmNode finish() throws TLException {
        try {
            while (!m_open.isEmpty()) {
                m_writer.writeEndElement();
                m_open.pop();
            }
            m_writer.writeEndDocument();
            m_writer.close();
            XdmNode document = m_writer.getDocumentNode();
            m_writer = null;
            m_inStartTag = false;
            return document;
        } catch (XMLStreamException | SaxonApiException e) {
            throw error(e);
        }
    }

    private static String ns(QName name) {
        CharArrayReference uri = name.getNamespaceURI();
        return uri == null ? "" : uri.toString();
    }

    private static TLException error(Exception e) {
        return new TLException("XQUERY_BUILD", e.getMessage(), e);
    }
}
