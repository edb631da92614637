/*
 * Defines the signature error for the case where no default digest algorithm was specified. The
 * message is fixed text with no slots, so both constructors pass the same code with a null second
 * argument; one of them also attaches a cause.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default digest algorithm is not specified.
 * @Message
 */
public class NoDefaultDigestAlgorithmException extends SignatureException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    /**
     * Fixed value that serialization uses to check class compatibility. Changing it breaks reading
     * instances serialized before the change.
     */
    private static final long serialVersionUID = -1295144461L;
    static {
        m_localeMap.put("en_us", "Default digest algorithm is not specified.");
    }

    public NoDefaultDigestAlgorithmException()
    {
        super("webservice-signature-00004", null, null);
    }
    
    public NoDefaultDigestAlgorithmException(final Throwable e)
    {
        super("webservice-signature-00004", null, e);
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
        final List<String> args = new ArrayList<String>();
        
        // An empty array rather than null, so getArguments returns length 0 afterwards.
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
