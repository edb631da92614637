/*
 * Defines the policy-validation error for a webservice request that does not meet the policy
 * requirements, with a fixed message and no arguments. It passes its code to
 * PolicyValidationException as errorCode, with a null detail and, unless given one, a null cause.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The webservice request does not meet the policy requirements.
 * @Message
 */
public class PolicyInvalidException extends PolicyValidationException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    /**
     * Fixed so previously serialized instances can still be read.
     */
    private static final long serialVersionUID = -838098964L;
    static {
        m_localeMap.put("en_us", "The webservice request does not meet the policy requirements.");
    }

    public PolicyInvalidException()
    {
        super("webservice-policy-validation-00100", null, null);
    }
    
    public PolicyInvalidException(final Throwable e)
    {
        super("webservice-policy-validation-00100", null, e);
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
     * The template has no slots, so the argument list stays empty and the array has length 0.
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
