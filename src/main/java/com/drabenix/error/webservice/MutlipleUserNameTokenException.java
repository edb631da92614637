/*
 * Defines the authentication error for a request carrying more than one UserNameToken. The
 * template has no placeholders, so the class needs no arguments, and the constructors differ only
 * in whether a cause is attached.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multiple UserNameToken is not allowed.
 * @Message
 */
public class MutlipleUserNameTokenException extends AuthenticationException {
    /**
     * Static and keyed only by "en_us"; every other locale key, and null, returns null.
     */
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    private static final long serialVersionUID = 209029643L;
    static {
        m_localeMap.put("en_us", "Multiple UserNameToken is not allowed.");
    }

    public MutlipleUserNameTokenException()
    {
        super("webservice-authentication-00004", null, null);
    }
    
    public MutlipleUserNameTokenException(final Throwable e)
    {
        super("webservice-authentication-00004", null, e);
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
        // Stays user-facing unless the parent reports it disabled.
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
     * Sets an empty array, so getArguments changes from null to a length-0 array.
     */
    public void setArguments()
    {
        final List<String> args = new ArrayList<String>();
        
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
