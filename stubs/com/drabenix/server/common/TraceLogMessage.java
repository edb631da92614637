/* Stand-in for the host product's TraceLogMessage (server.common): writes messages to the server's
 * trace log (the log listener "TraceLog"; standard error when there is none). */
package com.drabenix.server.common;

import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.nlog.LogListener;
import com.drabenix.util.nlog.LogManager;

/**
 * Trace log messages.
 */
public class TraceLogMessage {

    private TraceLogMessage() {
    }

    public static void error(Exception exception) {
        log(LogEvent.ERROR, null, exception);
    }

    public static void error(String message, Exception exception) {
        log(LogEvent.ERROR, message, exception);
    }

    public static void debug(Exception exception) {
        log(LogEvent.DEBUG, null, exception);
    }

    private static void log(LogEvent level, String message, Exception exception) {
        LogListener log;
        try {
            log = LogManager.getInstance().getLogListener("TraceLog");
        } catch (RuntimeException e) {
            log = null;
        }
        if (log == null) {
            if (level != LogEvent.DEBUG) {
                System.err.println(level.getLevelName() + " " + (message == null ? "" : message + ": ") + exception);
            }
            return;
        }
        if (log.isEnabledFor(level)) {
            LogEvent event = level.newFor(log);
            if (message != null) {
                event.set("message", message);
            }
            event.set("exception", exception);
            log.log(event);
        }
    }
}
