/*
 * Defines the signature error for a digest value that is null, with a fixed message and no
 * arguments. Both constructors use the same error code, and the second one also keeps the
 * throwable that led to it.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Digest value should not be null.
 * @Message
 */
public class NullDigestValueException extends SignatureException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    /**
     * Serialization identifier; keep it unchanged while the class stays compatible.
     */
    private static final long serialVersionUID = -1295144398L;
    static {
        m_localeMap.put("en_us", "Digest value should not be null.");
    }

    public NullDigestValueException()
    {
        super("webservice-signature-00025", null, null);
    }
    
    public NullDigestValueException(final Throwable e)
    {
        super("webservice-signature-00025", null, e);
    }
    
    

    @Override
    public String getUnformatedMessage(final String locale)
    {
        // Any locale other than "en_us", including null, gives null.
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
        final List<String> args = new ArrayList<String>();
        
        // The result has length 0; getArguments returns null before this runs.
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
