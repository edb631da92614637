/*
 * Defines the error for a monitoring polling interval that includes a fraction of a second, and
 * carries the offending interval text as the message argument. The locale map supplies the
 * template and getArguments supplies the value for its {0} slot. The interval can be given to the
 * constructor or later through setArguments.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Illegal polling interval: the value [{0}] specified to
 * alter-webservice-monitoring( ...,$retention, $interval) include a fraction of
 * a second.
 * @Message
 */
public class MonitorPollingIntervalInvalidException extends WsException {
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    /**
     * Per-instance, unlike the shared template map. Null until an argument-taking constructor or
     * setArguments sets it.
     */
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -537551442L;
    static {
        m_localeMap.put("en_us", "Illegal polling interval: the value [{0}] specified to alter-webservice-monitoring( ...,$retention, $interval) include a fraction of a second.");
    }

    public MonitorPollingIntervalInvalidException()
    {
        super("webservice-ws-00025", null, null);
    }
    
    public MonitorPollingIntervalInvalidException(final Throwable e)
    {
        super("webservice-ws-00025", null, e);
    }
    
    public MonitorPollingIntervalInvalidException(final String interval)
    {
        super("webservice-ws-00025", null, null);
        // The interval is kept as the caller's string; for example, "2.5" becomes {"2.5"}. No
        // parsing or rounding happens here.
        m_arguments = new Object[] {interval};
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
        // Returns the negation of the parent's disabled flag.
        if (super.userFacingHasBeenDisabled())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setArguments(final String interval)
    {
        final List<String> args = new ArrayList<String>();
        args.add(interval);
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
