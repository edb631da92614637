/* Stand-in for the host product's LogListenerToLogAdapter (util.nlog): a util.log.Log that sends each message to a
 * LogListener as a LogEvent with "message" (and "exception") fields. A null listener logs nothing. */
package com.drabenix.util.nlog;

import com.drabenix.util.log.Log;

/**
 * A Log over a LogListener.
 */
public class LogListenerToLogAdapter implements Log {

    private final LogListener m_listener;

    /**
     * @param listener the listener written to (may be null)
     */
    public LogListenerToLogAdapter(LogListener listener) {
        m_listener = listener;
    }

    private boolean enabled(LogEvent level) {
        return m_listener != null && m_listener.isEnabledFor(level);
    }

    private void log(LogEvent level, String message, Throwable cause) {
        if (enabled(level)) {
            LogEvent event = level.newFor(m_listener);
            event.set("message", message);
            if (cause instanceof Exception) {
                event.set("exception", (Exception) cause);
            }
            else if (cause != null) {
                event.set("exception", new Exception(cause));
            }
            m_listener.log(event);
        }
    }

    public boolean isLoggingEnabledForDebug() {
        return enabled(LogEvent.DEBUG);
    }

    public boolean isLoggingEnabledForInfo() {
        return enabled(LogEvent.INFO);
    }

    public boolean isLoggingEnabledForError() {
        return enabled(LogEvent.ERROR);
    }

    public void debug(String message) {
        log(LogEvent.DEBUG, message, null);
    }

    public void debug(String message, Throwable cause) {
        log(LogEvent.DEBUG, message, cause);
    }

    public void info(String message) {
        log(LogEvent.INFO, message, null);
    }

    public void warn(String message) {
        log(LogEvent.WARN, message, null);
    }

    public void error(String message) {
        log(LogEvent.ERROR, message, null);
    }

    public void error(String message, Throwable cause) {
        log(LogEvent.ERROR, message, cause);
    }
}
