/* Stand-in for the host product's TimeoutEvent (util.timeout): what happened to a Timeoutable.
 * Causes: 0 = registered, 1 = timed out, 2 = activity, 3 = ended. */
package com.drabenix.util.timeout;

/**
 * A timeout event; instances come from {@link TimeoutEvents#getTimeoutEvent(int)}.
 */
public class TimeoutEvent {

    /** The cause */
    private final int m_cause;

    TimeoutEvent(int cause) {
        m_cause = cause;
    }

    /**
     * @return 0 registered, 1 timed out, 2 activity, 3 ended
     */
    public int getTimeOutCause() {
        return m_cause;
    }

    public String toString() {
        return "TimeoutEvent(" + m_cause + ")";
    }
}
