/* Stand-in for the host product's OutputSequenceDocumentHandler (xml.io): a SAX ContentHandler (what Castor's
 * marshal(ContentHandler) writes to) that turns SAX events into OutputSequence events, with the depth rule of
 * the event model (document element at depth 0). Namespaces may come as startPrefixMapping calls or as xmlns
 * attributes, and names with or without their namespace URI: both are handled. The caller completes the output
 * sequence itself. */
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;

import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX to OutputSequence adapter.
 */
public class OutputSequenceDocumentHandler implements ContentHandler {

    private final OutputSequence m_outputSequence;
    private final QNameTable m_nameTable;
    private int m_nodeId;
    private int m_depth = -1;

    /**
     * Declarations announced by startPrefixMapping for the next element: {prefix, uri}.
     */
    private final List<String[]> m_prefixMappings = new ArrayList<>();

    /**
     * Declarations in scope, innermost last: {prefix, uri, depth}.
     */
    private final List<Object[]> m_inScope = new ArrayList<>();

    /**
     * @param outputSequence where the events go
     */
    public OutputSequenceDocumentHandler(OutputSequence outputSequence) {
        m_outputSequence = outputSequence;
        QNameTable nameTable = outputSequence.getNameTable();
        m_nameTable = nameTable != null ? nameTable : new QNameTable();
    }

    private static CharArrayReference prefix(String prefix) {
        return prefix == null || prefix.isEmpty() ? null : new CharString(prefix);
    }

    private String resolve(String prefix) {
        for (int i = m_inScope.size() - 1; i >= 0; i--) {
            if (m_inScope.get(i)[0].equals(prefix)) {
                return (String) m_inScope.get(i)[1];
            }
        }
        return prefix.equals("xml") ? "http://www.w3.org/XML/1998/namespace" : null;
    }

    private static SAXException wrap(TLException e) {
        return new SAXException(e);
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void startDocument() throws SAXException {
    }

    public void endDocument() throws SAXException {
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        m_prefixMappings.add(new String[] {prefix == null ? "" : prefix, uri});
    }

    public void endPrefixMapping(String prefix) throws SAXException {
    }

    public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attributes)
            throws SAXException {
        m_depth++;
        List<String[]> declarations = new ArrayList<>(m_prefixMappings);
        m_prefixMappings.clear();
        for (int i = 0; i < attributes.getLength(); i++) {
            String name = attributes.getQName(i);
            if (name.equals("xmlns") || name.startsWith("xmlns:")) {
                String declared = name.length() > 5 ? name.substring(6) : "";
                boolean isKnown = false;
                for (String[] declaration : declarations) {
                    isKnown |= declaration[0].equals(declared);
                }
                if (!isKnown) {
                    declarations.add(new String[] {declared, attributes.getValue(i)});
                }
            }
        }
        for (String[] declaration : declarations) {
            m_inScope.add(new Object[] {declaration[0], declaration[1], m_depth});
        }

        int colon = qName.indexOf(':');
        String prefix = colon > 0 ? qName.substring(0, colon) : "";
        String local = localName != null && !localName.isEmpty() ? localName : qName.substring(colon + 1);
        String namespace = uri != null && !uri.isEmpty() ? uri : resolve(prefix);
        try {
            m_outputSequence.storeElement(++m_nodeId, prefix(prefix), m_nameTable.get(namespace, local),
                    m_depth, null, false);
            for (String[] declaration : declarations) {
                m_outputSequence.storeNamespace(++m_nodeId, prefix(declaration[0]), new CharString(declaration[1]),
                        m_depth + 1, null, true);
            }
            for (int i = 0; i < attributes.getLength(); i++) {
                String name = attributes.getQName(i);
                if (name.equals("xmlns") || name.startsWith("xmlns:")) {
                    continue;
                }
                colon = name.indexOf(':');
                String attributePrefix = colon > 0 ? name.substring(0, colon) : "";
                String attributeLocal = attributes.getLocalName(i);
                if (attributeLocal == null || attributeLocal.isEmpty()) {
                    attributeLocal = name.substring(colon + 1);
                }
                String attributeNamespace = attributes.getURI(i);
                if (attributeNamespace == null || attributeNamespace.isEmpty()) {
                    attributeNamespace = attributePrefix.isEmpty() ? null : resolve(attributePrefix);
                }
                m_outputSequence.storeAttribute(++m_nodeId, prefix(attributePrefix),
                        m_nameTable.get(attributeNamespace, attributeLocal), new CharString(attributes.getValue(i)),
                        m_depth + 1, null, null, true);
            }
        } catch (TLException e) {
            throw wrap(e);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        while (!m_inScope.isEmpty() && (Integer) m_inScope.get(m_inScope.size() - 1)[2] >= m_depth) {
            m_inScope.remove(m_inScope.size() - 1);
        }
        m_depth--;
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        try {
            m_outputSequence.storeText(++m_nodeId, new CharString(ch, start, length), m_depth + 1, true);
        } catch (TLException e) {
            throw wrap(e);
        }
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        try {
            m_outputSequence.storeWhiteSpace(++m_nodeId, new CharString(ch, start, length), m_depth + 1, true);
        } catch (TLException e) {
            throw wrap(e);
        }
    }

    public void processingInstruction(String target, String data) throws SAXException {
        try {
            m_outputSequence.storePI(++m_nodeId, new CharString(target), new CharString(data == null ? "" : data),
                    m_depth + 1, CharArrayReference.SPACE, true);
        } catch (TLException e) {
            throw wrap(e);
        }
    }

    public void skippedEntity(String name) throws SAXException {
    }
}
