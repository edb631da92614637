/*
 * Defines the signature error for a requested signature algorithm that does not exist, and carries
 * the algorithm name to fill {0} in the message template. The template comes from a static locale
 * map, and the name is set by the one-string constructor or by setArguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No such signature algorithm: [{0}].
 * @Message
 */
public class NoSuchSignatureAlgorithmException extends SignatureException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    /**
     * Per-instance argument store. Null after the no-argument or Throwable constructors until
     * setArguments is called.
     */
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -1295144428L;
    static {
        m_localeMap.put("en_us", "No such signature algorithm: [{0}].");
    }

    public NoSuchSignatureAlgorithmException()
    {
        super("webservice-signature-00016", null, null);
    }
    
    public NoSuchSignatureAlgorithmException(final Throwable e)
    {
        super("webservice-signature-00016", null, e);
    }
    
    public NoSuchSignatureAlgorithmException(final String algorithm)
    {
        super("webservice-signature-00016", null, null);
        m_arguments = new Object[] {algorithm};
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
     * Overwrites rather than appends, so a second call with "B" after "A" leaves just {"B"}.
     */
    public void setArguments(final String algorithm)
    {
        final List<String> args = new ArrayList<String>();
        args.add(algorithm);
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
