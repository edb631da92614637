/* Stand-in for the host product's ErrorPriority (util.log): the error severities WARNING, ERROR, FATAL. */
package com.drabenix.util.log;

/**
 * Error severities.
 */
public final class ErrorPriority extends Priority {

    public static final ErrorPriority WARNING = new ErrorPriority("WARNING", 30);
    public static final ErrorPriority ERROR = new ErrorPriority("ERROR", 40);
    public static final ErrorPriority FATAL = new ErrorPriority("FATAL", 50);

    private ErrorPriority(String name, int level) {
        super(name, level);
    }
}
