/* Stand-in for the host product's ElementHandler (xml.semtex): what the SemTEX compiler calls for an element
 * whose schema declaration names a handler. Handlers are singletons got with a static getInstance(). */
package com.drabenix.xml.semtex;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;

/**
 * Handles the elements bound to it. For each element the compiler calls startElement, then namespace and
 * attribute (when attribute streaming is allowed), then text and the children, then endElement.
 */
public interface ElementHandler {

    /**
     * @param context the document's global context
     * @param parent the data object of the parent element (null for the root)
     * @param prefix the element's prefix, or null
     * @param name the element's name
     * @param declaration the element's schema component; the stand-in passes null
     * @param attributes all the element's attributes and namespace declarations
     * @param isEmpty true for an element without content
     * @return the element's data object, passed to the other calls for the element and to its children
     */
    Object startElement(GlobalContext context, Object parent, CharArrayReference prefix, QName name,
            SchemaComponent declaration, Attributes attributes, boolean isEmpty) throws TLException;

    /**
     * @param context the document's global context
     * @param data the element's data object
     * @param prefix the attribute's prefix, or null
     * @param name the attribute's name
     * @param declaration the attribute's schema component; the stand-in passes null
     * @param value the attribute's value
     * @param isComplete true: the whole value (always, in the stand-in)
     */
    void attribute(GlobalContext context, Object data, CharArrayReference prefix, QName name,
            SchemaComponent declaration, CharArrayReference value, boolean isComplete) throws TLException;

    /**
     * @param context the document's global context
     * @param data the element's data object
     * @param prefix the declared prefix, null for the default namespace
     * @param uri the namespace URI
     * @param isComplete true: the whole value (always, in the stand-in)
     */
    void namespace(GlobalContext context, Object data, CharArrayReference prefix, CharArrayReference uri,
            boolean isComplete) throws TLException;

    /**
     * @param context the document's global context
     * @param data the element's data object
     * @param text a run of character content (text and CDATA) between two child elements
     * @param isComplete true: the whole run (always, in the stand-in)
     */
    void text(GlobalContext context, Object data, CharArrayReference text, boolean isComplete) throws TLException;

    /**
     * @param context the document's global context
     * @param parent the data object of the parent element
     * @param data the element's data object
     */
    void endElement(GlobalContext context, Object parent, Object data) throws TLException;

    /** @return true to get the attributes and namespace declarations one by one, after startElement */
    boolean isAttributeStreamingAllowed();

    /** @return true if the content may come in pieces (the stand-in always delivers whole runs) */
    boolean isContentStreamingAllowed();

    /** @return the kind of handler; 0 for an element handler */
    int getHandlerType();
}
