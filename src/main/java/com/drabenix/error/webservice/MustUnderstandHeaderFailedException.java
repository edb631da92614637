/*
 * Defines the error for a mustUnderstand header property that a webservice request cannot support,
 * and holds the request resource and the property as message arguments. The template prints {1}
 * before {0}, so argument order and text order differ.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @mustUnderstand property [{1}] is not supported for webservice request [{0}].
 * @Message
 */
public class MustUnderstandHeaderFailedException extends WsException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -537551447L;
    static {
        m_localeMap.put("en_us", "@mustUnderstand property [{1}] is not supported for webservice request [{0}].");
    }

    public MustUnderstandHeaderFailedException()
    {
        super("webservice-ws-00020", null, null);
    }
    
    public MustUnderstandHeaderFailedException(final Throwable e)
    {
        super("webservice-ws-00020", null, e);
    }
    
    public MustUnderstandHeaderFailedException(final String resource, final String property)
    {
        super("webservice-ws-00020", null, null);
        // Resource goes to index 0 and property to index 1. With ("getOrder", "Timeout"), the
        // message names property "Timeout" first and request "getOrder" second.
        m_arguments = new Object[] {resource, property};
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
        if (super.userFacingHasBeenDisabled())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Keep this order matching the constructor; swapping the two adds would put the resource in
     * the property slot.
     */
    public void setArguments(final String resource, final String property)
    {
        final List<String> args = new ArrayList<String>();
        args.add(resource);
        args.add(property);
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
