/* Stand-in for the host product's Schedulable (util.scheduler): a job the Scheduler runs at the
 * times it gives. */
package com.drabenix.util.scheduler;

/**
 * A job run by the {@link Scheduler}.
 */
public interface Schedulable {

    /**
     * @return the id the job is registered under
     */
    String getIdentifer();

    /**
     * @return the next run; a negative begin means "never again"
     * @throws SchedulerException if the job cannot be scheduled
     */
    TimeResult schedule() throws SchedulerException;

    /**
     * Runs the job.
     */
    void execute();

    /**
     * @return true if the job is to be scheduled again after a run
     */
    boolean isRecurrent();
}
