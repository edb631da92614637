/* Stand-in for the host product's SchedulerException (util.scheduler): a Schedulable cannot be
 * scheduled. */
package com.drabenix.util.scheduler;

/**
 * Thrown when a {@link Schedulable} cannot be scheduled.
 */
public class SchedulerException extends Exception {

    private static final long serialVersionUID = 1L;
}
