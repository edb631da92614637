/* Stand-in for the host product's XMLParser (xml.parser): parses XML with the JDK's StAX (namespace aware,
 * coalescing, no DTD, no external entities) and sends the content to an OutputSequence. Per element at depth d
 * (the document element is at 0): storeElement(id, prefix, name, d, null, isNil), isNil true when the element
 * has xsi:nil="true", then storeNamespace at d + 1
 * per declaration (also recorded in the context's prefix mapping at d + 1, removed at the element's end), then
 * storeAttribute at d + 1 per attribute. Text (whitespace too, inside the document element), comments and
 * processing instructions go at d + 1; an XML declaration gives storeXMLDeclaration. Names are interned in the
 * context's QName table, and each value is a fresh CharString. parse() ends with setComplete(). */
package com.drabenix.xml.parser;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.facets.simple.XSDBoolean;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Streaming XML parser producing OutputSequence events.
 */
public class XMLParser {

    /**
     * Where the content goes.
     */
    protected OutputSequence m_outputSequence;

    /**
     * Where names are interned and namespace declarations recorded; may be null.
     */
    protected ParserContext m_parserContext;

    /**
     * The depth of the innermost open element, -1 outside the document element.
     */
    protected int m_depth = -1;

    private InputStream m_stream;
    private XMLStreamReader m_reader;
    private int m_nodeId;
    private QNameTable m_nameTable;
    private PrefixMapping m_prefixMapping;

    /**
     * @param outputSequence where the content goes
     */
    public XMLParser(OutputSequence outputSequence) {
        this(outputSequence, null, null);
    }

    /**
     * @param outputSequence where the content goes
     * @param parserContext where names are interned
     */
    public XMLParser(OutputSequence outputSequence, ParserContext parserContext) {
        this(outputSequence, null, parserContext);
    }

    /**
     * @param outputSequence where the content goes
     * @param stream the XML to parse
     */
    public XMLParser(OutputSequence outputSequence, InputStream stream) {
        this(outputSequence, stream, null);
    }

    /**
     * @param outputSequence where the content goes
     * @param stream the XML to parse
     * @param parserContext where names are interned
     */
    public XMLParser(OutputSequence outputSequence, InputStream stream, ParserContext parserContext) {
        m_outputSequence = outputSequence;
        m_parserContext = parserContext;
        setStream(stream);
    }

    /**
     * Sets the XML to parse next.
     */
    public void setStream(InputStream stream) {
        m_stream = stream;
        m_reader = null;
        m_depth = -1;
    }

    /**
     * Sends the following content to another sequence.
     */
    public void setOutputSequence(OutputSequence outputSequence) {
        m_outputSequence = outputSequence;
    }

    /**
     * Interns the following names in (and records declarations into) another context.
     */
    public void setParserContext(ParserContext parserContext) {
        m_parserContext = parserContext;
    }

    /**
     * Parses the rest of the input, then completes the output sequence.
     *
     * @throws IOException if the input cannot be read
     * @throws TLException if the input is not well-formed XML, or an output sequence fails
     */
    public void parse() throws IOException, TLException {
        while (step()) {
            // every event has been handled
        }
        m_outputSequence.setComplete();
    }

    /**
     * @return the prefix mapping declarations are recorded in: the context's, or the parser's own
     */
    public PrefixMapping getPrefixMapping() {
        PrefixMapping prefixMapping = m_parserContext != null ? m_parserContext.getPrefixMapping() : null;
        if (prefixMapping == null) {
            if (m_prefixMapping == null) {
                m_prefixMapping = new PrefixMapping();
            }
            prefixMapping = m_prefixMapping;
        }
        return prefixMapping;
    }

    private QNameTable getNameTable() {
        QNameTable nameTable = m_parserContext != null ? m_parserContext.getNameTable() : null;
        if (nameTable == null) {
            if (m_nameTable == null) {
                m_nameTable = new QNameTable();
            }
            nameTable = m_nameTable;
        }
        return nameTable;
    }

    private static XMLStreamReader newReader(InputStream stream) throws XMLStreamException {
        XMLInputFactory factory = XMLInputFactory.newDefaultFactory();
        factory.setProperty(XMLInputFactory.IS_NAMESPACE_AWARE, Boolean.TRUE);
        factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
        factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
        factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
        return factory.createXMLStreamReader(stream);
    }

    private static TLException wrap(XMLStreamException e) throws IOException {
        if (e.getNestedException() instanceof IOException) {
            throw (IOException) e.getNestedException();
        }
        return new TLException("XML_PARSE_ERROR", e.getMessage(), e);
    }

    /**
     * One parse event, as read from the StAX reader.
     */
    protected static final class Event {
        int m_type;
        boolean m_isNil;
        String m_prefix;
        String m_namespace;
        /** The local name of an element, the target of a processing instruction. */
        String m_name;
        /** Text, comment, processing instruction data, XML version. */
        String m_text;
        String m_standalone;
        /** {prefix, uri} */
        final List<String[]> m_namespaces = new ArrayList<>();
        /** {prefix, namespace, local name, value} */
        final List<String[]> m_attributes = new ArrayList<>();
    }

    /**
     * Reads and handles one event.
     *
     * @return false if the input has ended
     */
    protected boolean step() throws IOException, TLException {
        Event event = new Event();
        try {
            if (m_reader == null) {
                if (m_stream == null) {
                    throw new IOException("no input to parse");
                }
                m_reader = newReader(m_stream);
            } else if (!m_reader.hasNext()) {
                return false;
            } else {
                m_reader.next();
            }
            XMLStreamReader reader = m_reader;
            event.m_type = reader.getEventType();
            switch (event.m_type) {
            case XMLStreamConstants.START_DOCUMENT:
                event.m_text = reader.getVersion();
                event.m_standalone = reader.standaloneSet() ? (reader.isStandalone() ? "yes" : "no") : null;
                break;
            case XMLStreamConstants.START_ELEMENT:
                event.m_prefix = reader.getPrefix();
                event.m_namespace = reader.getNamespaceURI();
                event.m_name = reader.getLocalName();
                for (int i = 0; i < reader.getNamespaceCount(); i++) {
                    String uri = reader.getNamespaceURI(i);
                    event.m_namespaces.add(new String[] {reader.getNamespacePrefix(i), uri == null ? "" : uri});
                }
                for (int i = 0; i < reader.getAttributeCount(); i++) {
                    event.m_attributes.add(new String[] {reader.getAttributePrefix(i), reader.getAttributeNamespace(i),
                            reader.getAttributeLocalName(i), reader.getAttributeValue(i)});
                }
                event.m_isNil = XSDBoolean.parse(reader.getAttributeValue(Namespaces.XSI_URI.toString(), "nil"), false);
                break;
            case XMLStreamConstants.CHARACTERS:
            case XMLStreamConstants.CDATA:
            case XMLStreamConstants.SPACE:
            case XMLStreamConstants.COMMENT:
                event.m_text = reader.getText();
                break;
            case XMLStreamConstants.PROCESSING_INSTRUCTION:
                event.m_name = reader.getPITarget();
                event.m_text = reader.getPIData() == null ? "" : reader.getPIData();
                break;
            default:
                break;
            }
        } catch (XMLStreamException e) {
            throw wrap(e);
        }
        handle(event);
        return true;
    }

    private static CharArrayReference prefix(String prefix) {
        return prefix == null || prefix.isEmpty() ? null : new CharString(prefix);
    }

    private static String namespace(String uri) {
        return uri == null || uri.isEmpty() ? null : uri;
    }

    /**
     * Sends one event to the output sequence.
     */
    protected void handle(Event event) throws TLException {
        switch (event.m_type) {
        case XMLStreamConstants.START_DOCUMENT:
            if (event.m_text != null) {
                m_outputSequence.storeXMLDeclaration(++m_nodeId, new CharString(event.m_text), null,
                        event.m_standalone != null ? new CharString(event.m_standalone) : null, null);
            }
            break;
        case XMLStreamConstants.START_ELEMENT:
            int depth = ++m_depth;
            QNameTable nameTable = getNameTable();
            PrefixMapping prefixMapping = getPrefixMapping();
            for (String[] declaration : event.m_namespaces) {
                prefixMapping.put(this, prefix(declaration[0]), new CharString(declaration[1]), depth + 1);
            }
            m_outputSequence.storeElement(++m_nodeId, prefix(event.m_prefix),
                    nameTable.get(namespace(event.m_namespace), event.m_name), depth, null, event.m_isNil);
            for (String[] declaration : event.m_namespaces) {
                m_outputSequence.storeNamespace(++m_nodeId, prefix(declaration[0]), new CharString(declaration[1]),
                        depth + 1, null, true);
            }
            for (String[] attribute : event.m_attributes) {
                QName name = nameTable.get(namespace(attribute[1]), attribute[2]);
                m_outputSequence.storeAttribute(++m_nodeId, prefix(attribute[0]), name, new CharString(attribute[3]),
                        depth + 1, null, null, true);
            }
            break;
        case XMLStreamConstants.END_ELEMENT:
            getPrefixMapping().unwind(this, m_depth + 1);
            m_depth--;
            break;
        case XMLStreamConstants.CHARACTERS:
        case XMLStreamConstants.CDATA:
        case XMLStreamConstants.SPACE:
            // outside the document element there is only ignorable whitespace
            if (m_depth >= 0) {
                m_outputSequence.storeText(++m_nodeId, new CharString(event.m_text), m_depth + 1, true);
            }
            break;
        case XMLStreamConstants.COMMENT:
            m_outputSequence.storeComment(++m_nodeId, new CharString(event.m_text), m_depth + 1, true);
            break;
        case XMLStreamConstants.PROCESSING_INSTRUCTION:
            m_outputSequence.storePI(++m_nodeId, new CharString(event.m_name), new CharString(event.m_text),
                    m_depth + 1, event.m_text.isEmpty() ? CharArrayReference.NULL_REFERENCE : CharArrayReference.SPACE,
                    true);
            break;
        default:
            // END_DOCUMENT (parse() completes the output), DTD and entity events carry no content here
            break;
        }
    }
}
