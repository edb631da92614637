/*
 * Resolves one shared log listener when the class loads, trying the webservices log first and the
 * trace log second, then caches which levels that listener has enabled. Static helpers wrap a
 * message or an exception in an event of a fixed level and pass it to the listener. Each helper
 * does nothing when no listener was found, so callers can log without checking first. Static
 * blocks and field initializers run in source order, so the level flags are read only after the
 * listener lookup has finished.
 */
package com.drabenix.webservice.log;

import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.nlog.LogListener;
import com.drabenix.util.nlog.LogManager;

public class LogHandler
{
    /**
     * Null when neither listener could be obtained; every method checks it before use, which turns
     * logging off without errors.
     */
    private static LogListener WEBSERVICE_LOG = null;

    static
    {
        try
        {
            WEBSERVICE_LOG = LogManager.getInstance().getLogListener("WebservicesLog");
        }
        catch (Exception ex)
        {
            // Any exception from the first lookup triggers this fallback. A failure here is
            // swallowed too, which leaves the listener null.
            try
            {
                WEBSERVICE_LOG = LogManager.getInstance().getLogListener("TraceLog");
            }
            catch (Exception ex2)
            {
            }
        }
    }

    /**
     * Snapshot taken once at class load, so later changes to the listener's levels are not seen
     * here; isLoggingEnabled asks the listener on each call instead.
     */
    public static boolean IS_ERROR_ENABLED = false;
    public static boolean IS_WARN_ENABLED = false;
    public static boolean IS_INFO_ENABLED = false;
    public static boolean IS_DEBUG_ENABLED = false;

    static
    {
        // Must stay below the lookup block and the false initializers above it. If it were moved
        // above them, it would see a null listener, or its results would be reset to false.
        if (WEBSERVICE_LOG != null)
        {
            IS_DEBUG_ENABLED = WEBSERVICE_LOG.isEnabledFor(LogEvent.DEBUG);
            IS_ERROR_ENABLED = WEBSERVICE_LOG.isEnabledFor(LogEvent.ERROR);
            IS_INFO_ENABLED = WEBSERVICE_LOG.isEnabledFor(LogEvent.INFO);
            IS_WARN_ENABLED = WEBSERVICE_LOG.isEnabledFor(LogEvent.WARN);
        }
    }

    public static void logException(Exception ex)
    {
        logException(ex, null);
    }

    public static void logException(Exception ex, String additionalMsg)
    {
        if (WEBSERVICE_LOG != null)
        {
            LogEvent logEvent = LogEvent.ERROR.newFor(WEBSERVICE_LOG);
            logEvent.set("exception", ex);
            // The message key is set only when text is given, so the one-argument overload logs an
            // event that carries only the exception.
            if (additionalMsg != null)
            {
                logEvent.set("message", additionalMsg);
            }
            WEBSERVICE_LOG.log(logEvent);
        }
    }

    public static void logWarning(String message)
    {
        if (WEBSERVICE_LOG != null)
        {
            LogEvent logEvent = LogEvent.WARN.newFor(WEBSERVICE_LOG);
            logEvent.set("message", message);
            WEBSERVICE_LOG.log(logEvent);
        }
    }

    public static void logInfo(String message)
    {
        if (WEBSERVICE_LOG != null)
        {
            LogEvent logEvent = LogEvent.INFO.newFor(WEBSERVICE_LOG);
            logEvent.set("message", message);
            WEBSERVICE_LOG.log(logEvent);
        }
    }

    public static void logDebug(String message)
    {
        if (WEBSERVICE_LOG != null)
        {
            LogEvent logEvent = LogEvent.DEBUG.newFor(WEBSERVICE_LOG);
            logEvent.set("message", message);
            WEBSERVICE_LOG.log(logEvent);
        }
    }

    public static boolean isLoggingEnabled(LogEvent logEvent)
    {
        if (WEBSERVICE_LOG != null)
        {
            // Asked live for the given level rather than read from the cached flags; false when
            // there is no listener.
            return WEBSERVICE_LOG.isEnabledFor(logEvent);
        }
        return false;
    }
}
