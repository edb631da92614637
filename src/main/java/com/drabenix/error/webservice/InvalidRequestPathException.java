/*
 * Defines the error for a request path that is invalid under the current request context, and
 * holds the path and context as message arguments. The raw English template comes from a static
 * locale map, and getArguments supplies the values that fill its {0} and {1} slots.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request path [{0}] is not valid under the current request context, [{1}].
 * @Message
 */
public class InvalidRequestPathException extends WsException {
    /**
     * Holds one entry, keyed "en_us". Lookups are exact, so "en_US" or a null locale returns null.
     */
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -537551446L;
    static {
        m_localeMap.put("en_us", "Request path [{0}] is not valid under the current request context, [{1}].");
    }

    public InvalidRequestPathException()
    {
        super("webservice-ws-00021", null, null);
    }
    
    public InvalidRequestPathException(final Throwable e)
    {
        super("webservice-ws-00021", null, e);
    }
    
    public InvalidRequestPathException(final String requestPath, final String requestContext)
    {
        super("webservice-ws-00021", null, null);
        // Order matters: the path fills {0} and the context fills {1}. For example, ("/orders",
        // "admin") yields {"/orders", "admin"}.
        m_arguments = new Object[] {requestPath, requestContext};
    }
    
    

    @Override
    public String getUnformatedMessage(final String locale)
    {
        return m_localeMap.get(locale);
    }

    @Override
    public boolean isInternationalizable()
    {
        return true;
    }

    @Override
    public boolean isUserFacing()
    {
        // User-facing by default; only the flag in the parent class turns it off.
        if (super.userFacingHasBeenDisabled())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setArguments(final String requestPath, final String requestContext)
    {
        final List<String> args = new ArrayList<String>();
        args.add(requestPath);
        args.add(requestContext);
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
