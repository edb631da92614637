/* Stand-in for the host product's DelegatingOutputSequence (xml.io): an OutputSequence that passes every
 * event unchanged to a target sequence, for filters that override a few events. */
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.log.Priority;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;

/**
 * Forwards every event to its target.
 */
public class DelegatingOutputSequence implements OutputSequence {

    /**
     * Where the events go; may be null until target() is called.
     */
    private OutputSequence m_target;

    /**
     * @param target where the events go, or null to set it later with target()
     */
    public DelegatingOutputSequence(OutputSequence target) {
        m_target = target;
    }

    /**
     * Sends the following events to another sequence.
     */
    public void target(OutputSequence target) {
        m_target = target;
    }

    public void identify(CharArrayReference systemId, PropertyAccessor properties) throws TLException {
        m_target.identify(systemId, properties);
    }

    public void storeDocument(CharArrayReference baseURI) throws TLException {
        m_target.storeDocument(baseURI);
    }

    public void storeDocument(CharArrayReference baseURI, PropertyAccessor properties) throws TLException {
        m_target.storeDocument(baseURI, properties);
    }

    public void storeXMLDeclaration(int nodeId, CharArrayReference version, CharArrayReference encoding,
            CharArrayReference standalone, CharArrayReference trailer) throws TLException {
        m_target.storeXMLDeclaration(nodeId, version, encoding, standalone, trailer);
    }

    public void storeDocTypeDeclaration(int nodeId, CharArrayReference name, CharArrayReference publicId,
            CharArrayReference systemId, DocTypeMarkup markup, boolean hasInternalSubset) throws TLException {
        m_target.storeDocTypeDeclaration(nodeId, name, publicId, systemId, markup, hasInternalSubset);
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, boolean isEmpty) throws TLException {
        m_target.storeElement(nodeId, prefix, name, depth, annotation, isEmpty);
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, Attributes attributes, boolean isEmpty) throws TLException {
        m_target.storeElement(nodeId, prefix, name, depth, annotation, attributes, isEmpty);
    }

    public void storeNamespace(int nodeId, CharArrayReference prefix, CharArrayReference namespaceURI, int depth,
            AttributeMarkup markup, boolean isComplete) throws TLException {
        m_target.storeNamespace(nodeId, prefix, namespaceURI, depth, markup, isComplete);
    }

    public void storeAttribute(int nodeId, CharArrayReference prefix, QName name, CharArrayReference value,
            int depth, TypeAnnotation annotation, AttributeMarkup markup, boolean isComplete) throws TLException {
        m_target.storeAttribute(nodeId, prefix, name, value, depth, annotation, markup, isComplete);
    }

    public void storeText(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
        m_target.storeText(nodeId, text, depth, isComplete);
    }

    public void storeWhiteSpace(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
        m_target.storeWhiteSpace(nodeId, text, depth, isComplete);
    }

    public void storeCData(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
        m_target.storeCData(nodeId, text, depth, isComplete);
    }

    public void storeComment(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
        m_target.storeComment(nodeId, text, depth, isComplete);
    }

    public void storePI(int nodeId, CharArrayReference target, CharArrayReference data, int depth,
            CharArrayReference separator, boolean isComplete) throws TLException {
        m_target.storePI(nodeId, target, data, depth, separator, isComplete);
    }

    public void storeBinary(int nodeId, CharArrayReference mediaType, byte[] data, int start, int length,
            int depth, boolean isComplete) throws TLException {
        m_target.storeBinary(nodeId, mediaType, data, start, length, depth, isComplete);
    }

    public void storeTypedValue(TypedValue value) throws TLException {
        m_target.storeTypedValue(value);
    }

    public QNameTable getNameTable() {
        return m_target.getNameTable();
    }

    public void notify(Priority priority, TLException exception) throws TLException {
        m_target.notify(priority, exception);
    }

    public void setComplete() throws TLException {
        m_target.setComplete();
    }
}
