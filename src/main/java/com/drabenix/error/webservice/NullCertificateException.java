/*
 * Defines the signature error raised for a null certificate; its fixed message has no
 * placeholders, so the class takes no arguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Certificate is null.
 * @Message
 */
public class NullCertificateException extends SignatureException {
    /**
     * Shared template table, filled once at class load with the single "en_us" entry.
     */
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -1295144457L;
    static {
        m_localeMap.put("en_us", "Certificate is null.");
    }

    public NullCertificateException()
    {
        super("webservice-signature-00008", null, null);
    }
    
    public NullCertificateException(final Throwable e)
    {
        super("webservice-signature-00008", null, e);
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
        // Returns false only when the parent reports that user-facing display was disabled.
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
     * Turns the arguments from null into a zero-length array; calling it again has the same
     * result.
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
