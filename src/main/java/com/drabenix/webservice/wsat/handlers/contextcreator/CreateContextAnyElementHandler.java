/*
 * Handles wildcard elements while a CreateCoordinationContext request is parsed, in order to pick
 * up its transaction type. When an element's parent is the request itself, endElement records that
 * request in the global context under a fixed key. For any other parent, the finished AnyElement
 * is checked, and a matching element's value becomes the transaction type of the recorded request.
 * A match is therefore applied only to a request that an earlier endElement call has stored.
 */
package com.drabenix.webservice.wsat.handlers.contextcreator;

import com.drabenix.error.TLException;
import com.drabenix.util.Strings;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.wsat.handlers.AbstractAnyElementHandler;
import com.drabenix.webservice.wscoor.dataobjects.CreateCoordinationContextType;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * ElementHandler for Any element for AT
 */
public class CreateContextAnyElementHandler
    extends AbstractAnyElementHandler
{
    private static final CreateContextAnyElementHandler HANDLER_INSTANCE =
        new CreateContextAnyElementHandler();

    /**
     * key to store the current create coordination context object
     */
    private static final String CREATE_COORDINATION_CONTEXT = "CREATE_COORDINATION_CONTEXT";

    /**
     * Constructor for CreateContextAnyElementHandler.
     */
    private CreateContextAnyElementHandler()
    {
        super();
    }

    /**
     * Provides an instance of CreateContextAnyElementHandler 
     */
    public static ElementHandler getInstance()
    {
        return HANDLER_INSTANCE;
    }

    /**
     * @see com.drabenix.xml.semtex.AbstractElementHandler#endElement(com.drabenix.xml.semtex.GlobalContext, java.lang.Object, java.lang.Object)
     */
    public void endElement(GlobalContext context, Object parent, Object object)
        throws TLException
    {

        // When the parent is the request, this element is a direct child of it. The request is
        // stored so that later calls with other parents can still reach it.
        if (parent instanceof CreateCoordinationContextType)
        {
            //set the current create object in global context
            context.set(
                CREATE_COORDINATION_CONTEXT,
                (CreateCoordinationContextType) parent);
        }
        else
        {
            //object is AnyElement
            AnyElement any = (AnyElement) object;
            // Only the local name is compared, and case is ignored, so the namespace plays no
            // part. A non-AnyElement object fails at the cast above.
            if (Strings
                .equalsIgnoreCase(
                    any.getQName().getLocalName(),
                    CoordinationConstants.TYPE_ELEMENT_NAME))
            {
                ((CreateCoordinationContextType) context.get(CREATE_COORDINATION_CONTEXT))
                    .setTransactionType(any.getValue());
            }

        }
    }

}
