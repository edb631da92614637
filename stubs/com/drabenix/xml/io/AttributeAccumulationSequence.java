/* Stand-in for the host product's AttributeAccumulationSequence (xml.io): gathers an element start and the
 * namespace and attribute events that follow it into one Attributes list, and hands them over together through
 * storeElementImpl() once the next other event (or setComplete) shows the list is complete. Every other event
 * goes on to the wrapped sequence. */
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
 * Turns element + namespace/attribute events into single element-with-attributes events.
 */
public abstract class AttributeAccumulationSequence implements OutputSequence {

    private final OutputSequence m_outputSequence;

    // The element waiting for its attributes
    private boolean m_isPending;
    private int m_nodeId;
    private CharArrayReference m_prefix;
    private QName m_name;
    private int m_depth;
    private ElementAnnotation m_annotation;
    private boolean m_isEmpty;
    private Attributes m_attributes;

    /**
     * @param outputSequence where the non-element events go
     */
    public AttributeAccumulationSequence(OutputSequence outputSequence) {
        m_outputSequence = outputSequence;
    }

    /**
     * @return the wrapped sequence
     */
    public OutputSequence getOutputSequence() {
        return m_outputSequence;
    }

    /**
     * Receives each element together with all its namespaces and attributes.
     */
    protected abstract void storeElementImpl(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, Attributes attributes, boolean isEmpty) throws TLException;

    /**
     * Hands over the pending element, if any.
     */
    private void flush() throws TLException {
        if (m_isPending) {
            m_isPending = false;
            Attributes attributes = m_attributes;
            m_attributes = null;
            storeElementImpl(m_nodeId, m_prefix, m_name, m_depth, m_annotation, attributes, m_isEmpty);
        }
    }

    private static CharArrayReference copy(CharArrayReference value) {
        return value == null ? null : value.copy(false);
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, boolean isEmpty) throws TLException {
        flush();
        m_isPending = true;
        m_nodeId = nodeId;
        m_prefix = copy(prefix);
        m_name = name;
        m_depth = depth;
        m_annotation = annotation;
        m_isEmpty = isEmpty;
        m_attributes = new Attributes();
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, Attributes attributes, boolean isEmpty) throws TLException {
        flush();
        storeElementImpl(nodeId, prefix, name, depth, annotation, attributes, isEmpty);
    }

    public void storeNamespace(int nodeId, CharArrayReference prefix, CharArrayReference namespaceURI, int depth,
            AttributeMarkup markup, boolean isComplete) throws TLException {
        if (m_isPending) {
            m_attributes.addNamespace(copy(prefix), copy(namespaceURI), depth);
        } else {
            m_outputSequence.storeNamespace(nodeId, prefix, namespaceURI, depth, markup, isComplete);
        }
    }

    public void storeAttribute(int nodeId, CharArrayReference prefix, QName name, CharArrayReference value,
            int depth, TypeAnnotation annotation, AttributeMarkup markup, boolean isComplete) throws TLException {
        if (m_isPending) {
            m_attributes.add(copy(prefix), name, copy(value), depth, annotation);
        } else {
            m_outputSequence.storeAttribute(nodeId, prefix, name, value, depth, annotation, markup, isComplete);
        }
    }

    public void identify(CharArrayReference systemId, PropertyAccessor properties) throws TLException {
        flush();
        m_outputSequence.identify(systemId, properties);
    }

    public void storeDocument(CharArrayReference baseURI) throws TLException {
        flush();
        m_outputSequence.storeDocument(baseURI);
    }

    public void storeDocument(CharArrayReference baseURI, PropertyAccessor properties) throws TLException {
        flush();
        m_outputSequence.storeDocument(baseURI, properties);
    }

    public void storeXMLDeclaration(int nodeId, CharArrayReference version, CharArrayReference encoding,
            CharArrayReference standalone, CharArrayReference trailer) throws TLException {
        flush();
        m_outputSequence.storeXMLDeclaration(nodeId, version, encoding, standalone, trailer);
    }

    public void storeDocTypeDeclaration(int nodeId, CharArrayReference name, CharArrayReference publicId,
            CharArrayReference systemId, DocTypeMarkup markup, boolean hasInternalSubset) throws TLException {
        flush();
        m_outputSequence.storeDocTypeDeclaration(nodeId, name, publicId, systemId, markup, hasInternalSubset);
    }

    public void storeText(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
        flush();
        m_outputSequence.storeText(nodeId, text, depth, isComplete);
    }

    public void storeWhiteSpace(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
        flush();
        m_outputSequence.storeWhiteSpace(nodeId, text, depth, isComplete);
    }

    public void storeCData(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
        flush();
        m_outputSequence.storeCData(nodeId, text, depth, isComplete);
    }

    public void storeComment(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
        flush();
        m_outputSequence.storeComment(nodeId, text, depth, isComplete);
    }

    public void storePI(int nodeId, CharArrayReference target, CharArrayReference data, int depth,
            CharArrayReference separator, boolean isComplete) throws TLException {
        flush();
        m_outputSequence.storePI(nodeId, target, data, depth, separator, isComplete);
    }

    public void storeBinary(int nodeId, CharArrayReference mediaType, byte[] data, int start, int length,
            int depth, boolean isComplete) throws TLException {
        flush();
        m_outputSequence.storeBinary(nodeId, mediaType, data, start, length, depth, isComplete);
    }

    public void storeTypedValue(TypedValue value) throws TLException {
        flush();
        m_outputSequence.storeTypedValue(value);
    }

    public QNameTable getNameTable() {
        return m_outputSequence.getNameTable();
    }

    public void notify(Priority priority, TLException exception) throws TLException {
        m_outputSequence.notify(priority, exception);
    }

    public void setComplete() throws TLException {
        flush();
        m_outputSequence.setComplete();
    }
}
