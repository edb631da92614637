/* Stand-in for Castor's org.exolab.castor.mapping.UnmarshallingContentHandler, which the generated data
 * objects' clone() methods use and which is in no public Castor jar: a SAX ContentHandler that passes every
 * event on to a Castor UnmarshalHandler, so that marshalling an object into it builds the copy. */
package org.exolab.castor.mapping;

import org.exolab.castor.xml.UnmarshalHandler;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class UnmarshallingContentHandler implements ContentHandler {

    /** The Castor handler that receives the events and builds the object. */
    private final UnmarshalHandler m_handler;

    /**
     * @param handler the handler made by <code>Unmarshaller.createHandler()</code>
     */
    public UnmarshallingContentHandler(UnmarshalHandler handler) {
        m_handler = handler;
    }

    public void setDocumentLocator(Locator locator) {
        m_handler.setDocumentLocator(locator);
    }

    public void startDocument() throws SAXException {
        m_handler.startDocument();
    }

    public void endDocument() throws SAXException {
        m_handler.endDocument();
    }

    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        m_handler.startPrefixMapping(prefix, uri);
    }

    public void endPrefixMapping(String prefix) throws SAXException {
        m_handler.endPrefixMapping(prefix);
    }

    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        m_handler.startElement(uri, localName, qName, atts);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        m_handler.endElement(uri, localName, qName);
    }

    public void characters(char[] ch, int start, int length) throws SAXException {
        m_handler.characters(ch, start, length);
    }

    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        m_handler.ignorableWhitespace(ch, start, length);
    }

    public void processingInstruction(String target, String data) throws SAXException {
        m_handler.processingInstruction(target, data);
    }

    public void skippedEntity(String name) throws SAXException {
        m_handler.skippedEntity(name);
    }
}
