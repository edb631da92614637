/*
 * Defines the signature error raised when an IOException occurs during public key creation. No
 * placeholders appear in the message, so no arguments are carried, and the throwable constructor
 * keeps the IOException as the cause.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * IOException occured during public key creation.
 * @Message
 */
public class PublicKeyCreateIoException extends SignatureException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    /**
     * Null until setArguments replaces it with an empty array.
     */
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -1295144433L;
    static {
        m_localeMap.put("en_us", "IOException occured during public key creation.");
    }

    public PublicKeyCreateIoException()
    {
        super("webservice-signature-00011", null, null);
    }
    
    public PublicKeyCreateIoException(final Throwable e)
    {
        // Same code as the no-argument form, with the throwable attached.
        super("webservice-signature-00011", null, e);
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
        // False only when the parent's disabled check says so.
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
        
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
