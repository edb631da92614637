/* Stand-in for the host product's OutputSequence (xml.io): the push-style event model of XML content.
 * There is no end-element event: structure is carried by depth alone. The document element is at depth 0,
 * its children, text, attributes and namespaces at depth 1, and so on; an element ends at the next event whose
 * depth is not greater than its own, or at setComplete(). */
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
 * Receiver of XML content events. Every store method takes a node id (increasing per event) first.
 * The last flag of storeElement means "the element is nil" (xsi:nil="true"); on the other events it means
 * "this is the last (or only) chunk of the value".
 */
public interface OutputSequence {

    /**
     * Names the source of the following content.
     *
     * @param systemId the source's URI, or null
     * @param properties access to the source's properties, or null
     */
    void identify(CharArrayReference systemId, PropertyAccessor properties) throws TLException;

    /**
     * Starts a document node.
     *
     * @param baseURI the document's base URI, or null
     */
    void storeDocument(CharArrayReference baseURI) throws TLException;

    /**
     * Starts a document node whose properties can be read.
     */
    void storeDocument(CharArrayReference baseURI, PropertyAccessor properties) throws TLException;

    /**
     * The XML declaration; null parts were absent.
     */
    void storeXMLDeclaration(int nodeId, CharArrayReference version, CharArrayReference encoding,
            CharArrayReference standalone, CharArrayReference trailer) throws TLException;

    /**
     * The document type declaration.
     */
    void storeDocTypeDeclaration(int nodeId, CharArrayReference name, CharArrayReference publicId,
            CharArrayReference systemId, DocTypeMarkup markup, boolean hasInternalSubset) throws TLException;

    /**
     * Starts an element; its namespaces and attributes follow at depth + 1.
     *
     * @param prefix the prefix as written, null for none
     * @param isNil true if the element is nil (xsi:nil="true")
     */
    void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, boolean isNil) throws TLException;

    /**
     * Starts an element whose namespaces and attributes are all given at once.
     */
    void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, Attributes attributes, boolean isEmpty) throws TLException;

    /**
     * A namespace declaration of the element at depth - 1.
     *
     * @param prefix the declared prefix, null for the default namespace
     */
    void storeNamespace(int nodeId, CharArrayReference prefix, CharArrayReference namespaceURI, int depth,
            AttributeMarkup markup, boolean isComplete) throws TLException;

    /**
     * An attribute of the element at depth - 1.
     */
    void storeAttribute(int nodeId, CharArrayReference prefix, QName name, CharArrayReference value, int depth,
            TypeAnnotation annotation, AttributeMarkup markup, boolean isComplete) throws TLException;

    /**
     * Character content.
     */
    void storeText(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException;

    /**
     * Whitespace-only character content that may be dropped.
     */
    void storeWhiteSpace(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException;

    /**
     * A CDATA section.
     */
    void storeCData(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException;

    /**
     * A comment.
     */
    void storeComment(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException;

    /**
     * A processing instruction.
     *
     * @param separator what separates target and data (for example a space), or null
     */
    void storePI(int nodeId, CharArrayReference target, CharArrayReference data, int depth,
            CharArrayReference separator, boolean isComplete) throws TLException;

    /**
     * Binary content.
     *
     * @param mediaType the media type of the bytes, or null
     */
    void storeBinary(int nodeId, CharArrayReference mediaType, byte[] data, int start, int length, int depth,
            boolean isComplete) throws TLException;

    /**
     * An atomic value at the current position.
     */
    void storeTypedValue(TypedValue value) throws TLException;

    /**
     * An atomic value that is an item of a sequence whose items stand at depth; by default written as
     * storeTypedValue(value), at the current position.
     */
    default void storeTypedValue(TypedValue value, int depth) throws TLException {
        storeTypedValue(value);
    }

    /**
     * @return the QName table names are interned in, or null
     */
    QNameTable getNameTable();

    /**
     * Reports a problem met while producing the content.
     */
    void notify(Priority priority, TLException exception) throws TLException;

    /**
     * Ends the content: every open element is closed.
     */
    void setComplete() throws TLException;
}
