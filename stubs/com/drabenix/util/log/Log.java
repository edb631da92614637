/* Stand-in for the host product's Log (util.log): the logger interface the plug-in writes to. */
package com.drabenix.util.log;

/**
 * A logger.
 */
public interface Log {

    boolean isLoggingEnabledForDebug();

    boolean isLoggingEnabledForInfo();

    boolean isLoggingEnabledForError();

    void debug(String message);

    void debug(String message, Throwable cause);

    void info(String message);

    void warn(String message);

    void error(String message);

    void error(String message, Throwable cause);
}
