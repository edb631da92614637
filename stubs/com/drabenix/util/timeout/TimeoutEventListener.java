/* Stand-in for the host product's TimeoutEventListener (util.timeout): receives timeout events. */
package com.drabenix.util.timeout;

/**
 * Told when a Timeoutable is registered (0), used (2) or ended (3).
 */
public interface TimeoutEventListener {

    /**
     * @param timeoutEvent the event
     * @param timeoutable the object it is about
     */
    void notifyTimeoutEvent(TimeoutEvent timeoutEvent, Timeoutable timeoutable);
}
