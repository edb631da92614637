/* Stand-in for the host product's Timeoutable (util.timeout): something that times out when idle. */
package com.drabenix.util.timeout;

/**
 * An object watched by a {@link TimeoutMonitor}. Watched objects are found again by
 * <code>equals</code>, so an equal new instance can stand for a registered one in events.
 */
public interface Timeoutable {

    /**
     * Told of a timeout event about this object (cause 1: it timed out).
     *
     * @param timeoutEvent the event
     */
    void update(TimeoutEvent timeoutEvent);
}
