/*
 * Handles a TransactionType element by doing nothing of its own. startElement returns the parent
 * unchanged, so handlers for the nested content get the enclosing object rather than a new one. No
 * text or endElement override is shown, so any such events fall to the inherited
 * AbstractElementHandler behaviour.
 */
package com.drabenix.webservice.wsat.handlers.contextcreator;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Element handler for &lt;TransactionType&gt;
 * Only raw sax events are expected
 */
public class TransactionTypeElementHandler
    extends AbstractElementHandler
{

    private static final TransactionTypeElementHandler HANDLER_INSTANCE =
        new TransactionTypeElementHandler();

    /**
     * Constructor for TransactionTypeElementHandler.
     */
    private TransactionTypeElementHandler()
    {
        super();
    }

    /**
     * Provides an instance of TransactionTypeElementHandler 
     */
    public static ElementHandler getInstance()
    {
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
        // Returning the parent keeps the enclosing object as the target that nested handlers will
        // fill in.
        return parent;
    }

}
