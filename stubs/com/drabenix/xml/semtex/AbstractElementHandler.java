/* Stand-in for the host product's AbstractElementHandler (xml.semtex): an ElementHandler that passes the
 * parent's data object on and ignores everything else. */
package com.drabenix.xml.semtex;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;

/**
 * Base of the element handlers: startElement returns the parent's data object, the other calls do nothing,
 * and streaming is allowed.
 */
public abstract class AbstractElementHandler implements ElementHandler {

    protected AbstractElementHandler() {
    }

    /**
     * @return the parent's data object
     */
    public Object startElement(GlobalContext context, Object parent, CharArrayReference prefix, QName name,
            SchemaComponent declaration, Attributes attributes, boolean isEmpty) throws TLException {
        return parent;
    }

    public void attribute(GlobalContext context, Object data, CharArrayReference prefix, QName name,
            SchemaComponent declaration, CharArrayReference value, boolean isComplete) throws TLException {
    }

    public void namespace(GlobalContext context, Object data, CharArrayReference prefix, CharArrayReference uri,
            boolean isComplete) throws TLException {
    }

    public void text(GlobalContext context, Object data, CharArrayReference text, boolean isComplete)
            throws TLException {
    }

    public void endElement(GlobalContext context, Object parent, Object data) throws TLException {
    }

    public boolean isAttributeStreamingAllowed() {
        return true;
    }

    public boolean isContentStreamingAllowed() {
        return true;
    }

    public int getHandlerType() {
        return 0;
    }
}
