/* Stand-in for the host product's OutputSequenceDecorator (xquery.io): forwards every event to another
 * OutputSequence with a depth delta added (e.g. to re-base the SOAP Body's content at depth 0). */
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

/**
 * Depth-shifting forwarder.
 */
public class OutputSequenceDecorator implements OutputSequence {

    /** The target. */
    protected OutputSequence m_outputSequence;
    /** The delta added to every depth. */
    protected int m_depth;

    public OutputSequenceDecorator(OutputSequence outputSequence, int depthDelta) {
        m_outputSequence = outputSequence;
        m_depth = depthDelta;
    }

    public void setOutputSequence(OutputSequence outputSequence) {
        m_outputSequence = outputSequence;
    }

    /**
     * Forwards to out from now on, with depth as the delta.
     */
    public void target(OutputSequence out, int depth) throws TLException {
        setOutputSequence(out);
        setDepthDelta(depth);
    }

    public void setDepthDelta(int depthDelta) {
        m_depth = depthDelta;
    }

    public QNameTable getNameTable() {
        return m_outputSequence.getNameTable();
    }

    public void identify(CharArrayReference systemId, PropertyAccessor properties) throws TLException {
        m_outputSequence.identify(systemId, properties);
    }

    public void notify(Priority priority, TLException exception) throws TLException {
        m_outputSequence.notify(priority, exception);
    }

    public void setComplete() throws TLException {
        m_outputSequence.setComplete();
    }

    public void storeDocument(CharArrayReference baseUri) throws TLException {
        m_outputSequence.storeDocument(baseUri);
    }

    public void storeDocument(CharArrayReference baseUri, PropertyAccessor properties) throws TLException {
        m_outputSequence.storeDocument(baseUri, properties);
    }

    public void storeXMLDeclaration(int id, CharArrayReference version, CharArrayReference encoding,
                                    CharArrayReference standalone, CharArrayReference trailer) throws TLException {
        m_outputSequence.storeXMLDeclaration(id, version, encoding, standalone, trailer);
    }

    public void storeDocTypeDeclaration(int id, CharArrayReference name, CharArrayReference publicId,
                                        CharArrayReference systemId, DocTypeMarkup markup, boolean complete)
        throws TLException {
        m_outputSequence.storeDocTypeDeclaration(id, name, publicId, systemId, markup, complete);
    }

    public void storeElement(int id, CharArrayReference prefix, QName name, int depth,
                             ElementAnnotation annotation, boolean isEmpty) throws TLException {
        m_outputSequence.storeElement(id, prefix, name, depth + m_depth, annotation, isEmpty);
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
        m_outputSequence.storeNamespace(id, prefix, uri, depth + m_depth, markup, complete);
    }

    public void storeAttribute(int id, CharArrayReference prefix, QName name, CharArrayReference value,
                               int depth, TypeAnnotation annotation, AttributeMarkup markup, boolean complete)
        throws TLException {
        m_outputSequence.storeAttribute(id, prefix, name, value, depth + m_depth, annotation, markup, complete);
    }

    public void storeText(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        m_outputSequence.storeText(id, text, depth + m_depth, complete);
    }

    public void storeWhiteSpace(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        m_outputSequence.storeWhiteSpace(id, text, depth + m_depth, complete);
    }

    public void storeCData(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        m_outputSequence.storeCData(id, text, depth + m_depth, complete);
    }

    public void storeComment(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        m_outputSequence.storeComment(id, text, depth + m_depth, complete);
    }

    public void storePI(int id, CharArrayReference target, CharArrayReference data, int depth,
                        CharArrayReference separator, boolean complete) throws TLException {
        m_outputSequence.storePI(id, target, data, depth + m_depth, separator, complete);
    }

    public void storeBinary(int id, CharArrayReference mediaType, byte[] bytes, int start, int length, int depth,
                            boolean complete) throws TLException {
        m_outputSequence.storeBinary(id, mediaType, bytes, start, length, depth + m_depth, complete);
    }

    public void storeTypedValue(TypedValue value) throws TLException {
        m_outputSequence.storeTypedValue(value);
    }
}
