/*
 * Defines the signature error for a Reference whose URI is null. The message is fixed, so the
 * class carries no arguments, and the constructors differ only in whether a cause is attached.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * URI is null for the Reference.
 * @Message
 */
public class NullUriException extends SignatureException {
    /**
     * Static, so every instance shares the one "en_us" template.
     */
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -1295144459L;
    static {
        m_localeMap.put("en_us", "URI is null for the Reference.");
    }

    public NullUriException()
    {
        super("webservice-signature-00006", null, null);
    }
    
    public NullUriException(final Throwable e)
    {
        super("webservice-signature-00006", null, e);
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
        // Mirrors the parent's disabled flag: disabled means false, otherwise true.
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
        final List<String> args = new ArrayList<String>();
        
        // Produces an empty Object[], so the arguments are no longer null.
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
