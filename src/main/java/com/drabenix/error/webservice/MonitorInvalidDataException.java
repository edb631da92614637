/*
 * Defines the error raised when monitor data for a named webservice is invalid and could not be
 * loaded or stored, with the webservice name as the only message argument. getUnformatedMessage
 * returns the raw template for a locale key, and getArguments returns the value that fills its {0}
 * slot.
 */
package com.drabenix.error.webservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The monitor data for the webservice [{0}] specified is not valid and failed
 * to load or store to the database.
 * @Message
 */
public class MonitorInvalidDataException extends WsException {
    /**
     * Filled once by the static block when the class loads, and shared by every instance.
     */
    private static final Map<String, String> m_localeMap = new HashMap<String, String>();
    private Object[]                          m_arguments;
    private static final long serialVersionUID = -537551441L;
    static {
        m_localeMap.put("en_us", "The monitor data for the webservice [{0}] specified is not valid and failed to load or store to the database.");
    }

    public MonitorInvalidDataException()
    {
        super("webservice-ws-00026", null, null);
    }
    
    public MonitorInvalidDataException(final Throwable e)
    {
        super("webservice-ws-00026", null, e);
    }
    
    public MonitorInvalidDataException(final String webservice)
    {
        super("webservice-ws-00026", null, null);
        m_arguments = new Object[] {webservice};
    }
    
    

    @Override
    public String getUnformatedMessage(final String locale)
    {
        // Returns null for any key other than exactly "en_us".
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

    public void setArguments(final String webservice)
    {
        final List<String> args = new ArrayList<String>();
        args.add(webservice);
        // toArray on a one-element list gives a new Object[] of length 1; for example, "orders"
        // becomes {"orders"}.
        m_arguments = args.toArray();
    }

    @Override
    public Object[] getArguments()
    {
        return m_arguments;
    }

}
