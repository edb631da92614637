/* Stand-in for the host product's Scheduler (util.scheduler): runs registered Schedulables at the
 * times they give, on daemon threads. */
package com.drabenix.util.scheduler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs each registered {@link Schedulable} at the begin of its {@link TimeResult}, then again at
 * its next TimeResult while it is recurrent. A job whose begin is negative at its run time is
 * dropped; one replaced by a job of the same id is not run again.
 */
public class Scheduler {

    private static final Scheduler INSTANCE = new Scheduler();

    /** The registered jobs by id */
    private final Map<String, Schedulable> m_schedules = new ConcurrentHashMap<String, Schedulable>();

    /** Runs the jobs */
    private final ScheduledThreadPoolExecutor m_executor = new ScheduledThreadPoolExecutor(2, r -> {
        Thread thread = new Thread(r, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    private Scheduler() {
    }

    public static Scheduler getInstance() {
        return INSTANCE;
    }

    /**
     * @param id a job id
     * @return the job registered under the id, or null
     */
    public Schedulable getSchedule(String id) {
        return m_schedules.get(id);
    }

    /**
     * Registers a job under its id (replacing the job of that id) and schedules its first run.
     *
     * @param schedulable the job
     * @throws SchedulerException if the job gives no run time
     * @throws InterruptedException never by this stand-in (part of the host's signature)
     */
    public void register(Schedulable schedulable) throws SchedulerException, InterruptedException {
        TimeResult first = schedulable.schedule();
        m_schedules.put(schedulable.getIdentifer(), schedulable);
        scheduleNext(schedulable, first);
    }

    private void scheduleNext(Schedulable schedulable, TimeResult next) {
        if (next.getTsBegin() < 0) {
            m_schedules.remove(schedulable.getIdentifer(), schedulable);
            return;
        }
        long delay = Math.max(0, next.getTsBegin() - System.currentTimeMillis());
        m_executor.schedule(() -> run(schedulable), delay, TimeUnit.MILLISECONDS);
    }

    private void run(Schedulable schedulable) {
        if (m_schedules.get(schedulable.getIdentifer()) != schedulable) {
            return;
        }
        try {
            TimeResult now = schedulable.schedule();
            if (now.getTsBegin() > System.currentTimeMillis()) {
                scheduleNext(schedulable, now);
                return;
            }
            if (now.getTsBegin() >= 0) {
                try {
                    schedulable.execute();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            if (now.getTsBegin() >= 0 && schedulable.isRecurrent()) {
                scheduleNext(schedulable, schedulable.schedule());
            } else {
                m_schedules.remove(schedulable.getIdentifer(), schedulable);
            }
        } catch (SchedulerException e) {
            m_schedules.remove(schedulable.getIdentifer(), schedulable);
            e.printStackTrace();
        }
    }
}
