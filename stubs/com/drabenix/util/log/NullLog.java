/* Stand-in for the host product's NullLog (util.log): a Log that drops everything. */
package com.drabenix.util.log;

/**
 * A Log that writes nothing.
 */
public final class NullLog implements Log {

    private static final NullLog INSTANCE = new NullLog();

    private NullLog() {
    }

    /** @return the shared instance */
    public static Log getInstance() {
        return INSTANCE;
    }

    public boolean isLoggingEnabledForDebug() {
        return false;
    }

    public boolean isLoggingEnabledForInfo() {
        return false;
    }

    public boolean isLoggingEnabledForError() {
        return false;
    }

    public void debug(String message) {
    }

    public void debug(String message, Throwable cause) {
    }

    public void info(String message) {
    }

    public void warn(String message) {
    }

    public void error(String message) {
    }

    public void error(String message, Throwable cause) {
    }
}
