package com.drabenix.webservice.wsat.handlers.contextcreator;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * Element handler for &lt;Type&gt; after createCoordinationContext
 */
public class TypeElementHandler
    extends AbstractElementHandler
{

    /**
     * Stateless shared instance; the value goes onto the request object passed in.
     */
    private static final TypeElementHandler HANDLER_INSTANCE = new TypeElementHandler();

    /**
     * Constructor for TypeElementHandler.
     */
    private TypeElementHandler()
    {
        super();
    }

    /**
     * Provides an instance of TypeElementHandler 
     */
    public static ElementHandler getInstance()
    {
        return HANDLER_INSTANCE;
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
        //get the object tree for create coordination context call
        CreateCoordinationContextType startTransactionObject = (CreateCoordinationContextType) obj;
        // The parent must be a CreateCoordinationContextType, or the cast above fails. The text
        // is copied out of the parse buffer, as in CoordinationTypeElementHandler.
        startTransactionObject.setTransactionType(value.copy(false));

    }

}
