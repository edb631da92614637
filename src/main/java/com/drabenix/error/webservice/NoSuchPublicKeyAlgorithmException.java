/*
 * Defines the signature error for an unknown public-key algorithm. Unlike the digest and signature
 * algorithm errors here, its message names no algorithm, so it carries no arguments and
 * setArguments can only reset them to an empty array.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No such PublicKey algorithm.
 * @Message
 */
public class NoSuchPublicKeyAlgorithmException extends SignatureException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    /**
     * Kept fixed so serialized instances stay readable by this class.
     */
    private static final long serialVersionUID = -1295144432L;
    static {
        m_localeMap.put("en_us", "No such PublicKey algorithm.");
    }

    public NoSuchPublicKeyAlgorithmException()
    {
        super("webservice-signature-00012", null, null);
    }
    
    public NoSuchPublicKeyAlgorithmException(final Throwable e)
    {
        super("webservice-signature-00012", null, e);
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
        // Reads the parent's disabled flag on every call rather than caching it.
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
        // No values are added because the template has no placeholders.
        final List<String> args = new ArrayList<String>();
        
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
