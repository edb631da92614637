package com.drabenix.webservice.wsat.handlers.contextcreator;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.webservice.wscoor.dataobjects.Expires;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Element handler for &lt;Expires&gt;
 * Only raw sax events are expected
 */
public class ExpiresElementHandler
    extends AbstractElementHandler
{

    /**
     * The handler is shared; each Expires element gets its own object created in startElement.
     */
    private static final ExpiresElementHandler HANDLER_INSTANCE = new ExpiresElementHandler();

    /**
     * Constructor for ExpiresElementHandler.
     */
    private ExpiresElementHandler()
    {
        super();
    }

    /**
     * Provides an instance of ExpiresElementHandler 
     */
    public static ElementHandler getInstance()
    {
        return HANDLER_INSTANCE;
    }

    /**
     * @see com.drabenix.xml.semtex.ElementHandler#isAttributeStreamingAllowed()
     */
    public boolean isAttributeStreamingAllowed()
    {
        // Attributes must arrive all together in startElement so that they can be copied onto the
        // Expires object at once.
        return false;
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

        //create an expires object
        //with the attributes
        Expires expires = new Expires();
        // The object returned here is passed back as obj to text() and endElement for this same
        // element.
        expires.setAnyAttributes(attributes);
        return expires;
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
        //attach the value from between the tags
        //to the expires object that was passed
        ((Expires) obj).attach(value);
    }

    /**
    * @see com.drabenix.xml.semtex.AbstractElementHandler#endElement(com.drabenix.xml.semtex.GlobalContext, java.lang.Object, java.lang.Object)
    */
    public void endElement(GlobalContext context, Object arg, Object obj)
        throws TLException
    {
        // Assumes Expires sits directly under CreateCoordinationContext; any other parent causes a
        // ClassCastException.
        CreateCoordinationContextType expiresObject = (CreateCoordinationContextType) arg;

        expiresObject.setExpires((Expires) obj);

    }

}
