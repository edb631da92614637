/* Stand-in for the host product's TimeoutEvents (util.timeout): the four timeout events by cause. */
package com.drabenix.util.timeout;

/**
 * The timeout events: 0 = registered, 1 = timed out, 2 = activity, 3 = ended.
 */
public class TimeoutEvents {

    /** A Timeoutable starts being watched */
    public static final int REGISTERED = 0;
    /** A Timeoutable has been idle for its idle timeout */
    public static final int TIMED_OUT = 1;
    /** A Timeoutable was used */
    public static final int ACTIVITY = 2;
    /** A Timeoutable ended and is no longer watched */
    public static final int ENDED = 3;

    private static final TimeoutEvent[] EVENTS = {
        new TimeoutEvent(REGISTERED), new TimeoutEvent(TIMED_OUT),
        new TimeoutEvent(ACTIVITY), new TimeoutEvent(ENDED) };

    private TimeoutEvents() {
    }

    /**
     * @param cause 0..3
     * @return the event of that cause
     */
    public static TimeoutEvent getTimeoutEvent(int cause) {
        return EVENTS[cause];
    }
}
