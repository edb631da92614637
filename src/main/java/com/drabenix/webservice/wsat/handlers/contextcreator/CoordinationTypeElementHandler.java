/*
 * Handles a CoordinationType element that sits inside either a CreateCoordinationContext request
 * or a CoordinationContext. startElement makes no object of its own and returns the parent, so the
 * text callback receives that same parent. The text callback copies the element's character data
 * out of the parse buffer and stores it on the parent as an XSAnyURI. A parent of any other type
 * is silently left as it is. The handler has no fields, so one shared instance serves every parse,
 * and all state lives in the objects that are passed in.
 */
package com.drabenix.webservice.wsat.handlers.contextcreator;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSAnyURI;

/**
 * Element handler for &lt;CoordinationType&gt;
 * Only raw sax events are expected
 */
public class CoordinationTypeElementHandler
    extends AbstractElementHandler
{

    /**
     * This is an eager singleton that holds no per-parse state; everything it touches comes in
     * through the callback arguments.
     */
    private static final CoordinationTypeElementHandler HANDLER_INSTANCE =
        new CoordinationTypeElementHandler();

    /**
     * Constructor for CoordinationTypeElementHandler.
     */
    private CoordinationTypeElementHandler()
    {

        super();
    }

    /**
     * Provides an instance of CoordinationTypeElementHandler 
     */
    public static ElementHandler getInstance()
    {
        // The instance is returned as the ElementHandler interface, so callers depend only on the
        // callback contract.
        return HANDLER_INSTANCE;
    }

    /**
     * @see com.drabenix.xml.semtex.ElementHandler#startElement(com.drabenix.xml.semtex.GlobalContext, java.lang.Object, com.drabenix.util.CharArrayReference, com.drabenix.util.xml.QName, com.drabenix.validation.SchemaComponent, com.drabenix.xml.parser.common.Attributes, boolean)
     */
    public Object startElement(
        GlobalContext context,
        Object parent,
        CharArrayReference namespace,
        QName elementName,
        SchemaComponent model,
        Attributes attributes,
        boolean empty)
        throws TLException
    {

        //pass on the parent--not interested in
        return parent;
    }

    /**
     * @see com.drabenix.xml.semtex.ElementHandler#text(com.drabenix.xml.semtex.GlobalContext, java.lang.Object, com.drabenix.util.CharArrayReference, boolean)
     */
    public void text(
        GlobalContext context,
        Object obj,
        CharArrayReference value,
        boolean cdata)
        throws TLException
    {
        //set the coordination type on the object
        //that was passed
        if (obj instanceof CreateCoordinationContextType)
        {
            ((CreateCoordinationContextType) obj).setCoordinationType(new XSAnyURI(value.copy(false)));
        }
        else if (obj instanceof CoordinationContext)
        {
            ((CoordinationContext) obj).setCoordinationType(new XSAnyURI(value.copy(false)));
        }

    }

}
