/*
 * Defines the SOAP-binding error for a requested multi-dimensional array type that is not
 * supported. Its template has no placeholders, so the class takes no message arguments, and
 * setArguments only swaps the null arguments field for an empty array.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * the requested multi dimensional array type is not supported.
 * @Message
 */
public class MultiDimensionalArrayUnsupportedException extends SoapbindingException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    /**
     * Null unless setArguments has run; after that it is a zero-length array. Callers of
     * getArguments therefore see either null or length 0.
     */
    private Object[]                          m_arguments;
    private static final long serialVersionUID = 1564435286L;
    static {
        m_localeMap.put("en_us", "the requested multi dimensional array type is not supported.");
    }

    public MultiDimensionalArrayUnsupportedException()
    {
        super("webservice-soapbinding-00005", null, null);
    }
    
    public MultiDimensionalArrayUnsupportedException(final Throwable e)
    {
        super("webservice-soapbinding-00005", null, e);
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

    public void setArguments()
    {
        // Left empty because the template has no slots to fill.
        final List<String> args = new ArrayList<String>();
        
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
