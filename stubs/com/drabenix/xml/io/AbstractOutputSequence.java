/* Stand-in for the host product's AbstractOutputSequence (xml.io): an OutputSequence that ignores every
 * event, for subclasses that handle only a few of them. */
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
 * Base OutputSequence whose methods do nothing.
 */
public abstract class AbstractOutputSequence implements OutputSequence {

    public void identify(CharArrayReference systemId, PropertyAccessor properties) throws TLException {
    }

    public void storeDocument(CharArrayReference baseURI) throws TLException {
    }

    public void storeDocument(CharArrayReference baseURI, PropertyAccessor properties) throws TLException {
    }

    public void storeXMLDeclaration(int nodeId, CharArrayReference version, CharArrayReference encoding,
            CharArrayReference standalone, CharArrayReference trailer) throws TLException {
    }

    public void storeDocTypeDeclaration(int nodeId, CharArrayReference name, CharArrayReference publicId,
            CharArrayReference systemId, DocTypeMarkup markup, boolean hasInternalSubset) throws TLException {
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, boolean isEmpty) throws TLException {
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, Attributes attributes, boolean isEmpty) throws TLException {
    }

    public void storeNamespace(int nodeId, CharArrayReference prefix, CharArrayReference namespaceURI, int depth,
            AttributeMarkup markup, boolean isComplete) throws TLException {
    }

    public void storeAttribute(int nodeId, CharArrayReference prefix, QName name, CharArrayReference value,
            int depth, TypeAnnotation annotation, AttributeMarkup markup, boolean isComplete) throws TLException {
    }

    public void storeText(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
    }

    public void storeWhiteSpace(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
    }

    public void storeCData(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
    }

    public void storeComment(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
    }

    public void storePI(int nodeId, CharArrayReference target, CharArrayReference data, int depth,
            CharArrayReference separator, boolean isComplete) throws TLException {
    }

    public void storeBinary(int nodeId, CharArrayReference mediaType, byte[] data, int start, int length,
            int depth, boolean isComplete) throws TLException {
    }

    public void storeTypedValue(TypedValue value) throws TLException {
    }

    /**
     * @return null: there is no name table here
     */
    public QNameTable getNameTable() {
        return null;
    }

    public void notify(Priority priority, TLException exception) throws TLException {
    }

    public void setComplete() throws TLException {
    }
}
