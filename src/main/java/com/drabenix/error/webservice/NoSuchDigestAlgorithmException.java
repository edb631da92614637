/*
 * Defines the signature error for a requested digest algorithm that does not exist, with the
 * algorithm name as the single message argument. The name can come through the constructor or
 * setArguments, and getArguments hands it out to fill {0} in the template from the locale map.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No such digest algorithm: [{0}].
 * @Message
 */
public class NoSuchDigestAlgorithmException extends SignatureException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    /**
     * Null after the no-argument or Throwable constructors.
     */
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -1295144430L;
    static {
        m_localeMap.put("en_us", "No such digest algorithm: [{0}].");
    }

    public NoSuchDigestAlgorithmException()
    {
        super("webservice-signature-00014", null, null);
    }
    
    public NoSuchDigestAlgorithmException(final Throwable e)
    {
        super("webservice-signature-00014", null, e);
    }
    
    public NoSuchDigestAlgorithmException(final String algorithm)
    {
        super("webservice-signature-00014", null, null);
        // For example, "SHA-999" becomes the one-element array {"SHA-999"}.
        m_arguments = new Object[] {algorithm};
    }
    
    

    @Override
    public String getUnformatedMessage(final String locale)
    {
        // Exact key match on the static map: "en_us" gives the template, and anything else gives
        // null.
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
