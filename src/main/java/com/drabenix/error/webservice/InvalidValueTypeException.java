/*
 * Defines the authentication error for a BinarySecurityToken whose value type is invalid, and
 * carries that value type as the single message argument. The template is looked up by locale from
 * a static map, and the value type fills its {0} slot.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Invalid value type in BinarySecurityToken: [{0}].
 * @Message
 */
public class InvalidValueTypeException extends AuthenticationException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    /**
     * Stays null after the no-argument and Throwable constructors unless setArguments is called.
     * In that case getArguments returns null rather than an empty array.
     */
    private Object[]                          m_arguments;
    private static final long serialVersionUID = 209029639L;
    static {
        m_localeMap.put("en_us", "Invalid value type in BinarySecurityToken: [{0}].");
    }

    public InvalidValueTypeException()
    {
        super("webservice-authentication-00000", null, null);
    }
    
    public InvalidValueTypeException(final Throwable e)
    {
        super("webservice-authentication-00000", null, e);
    }
    
    public InvalidValueTypeException(final String valueType)
    {
        super("webservice-authentication-00000", null, null);
        m_arguments = new Object[] {valueType};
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
     * Replaces any earlier arguments with a one-element array. A null valueType is still stored as
     * element 0.
     */
    public void setArguments(final String valueType)
    {
        final List<String> args = new ArrayList<String>();
        args.add(valueType);
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
