/* Stand-in for the host product's TimeoutMonitor (util.timeout): a Runnable that watches the
 * Timeoutables it is told about and tells each one (cause 1) once it has been idle too long. */
package com.drabenix.util.timeout;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches Timeoutables. Events it receives:
 * <ul>
 * <li>0 (registered): starts watching the object; if its last activity time is 0 the clock
 * starts now;</li>
 * <li>2 (activity): the watched object equal to the given one gets <code>update(2)</code>;</li>
 * <li>3 (ended): the watched object equal to the given one gets <code>update(3)</code> and is no
 * longer watched.</li>
 * </ul>
 * While running, a watched object whose last activity time is above 0 and at least its idle
 * timeout in the past is no longer watched and gets <code>update(1)</code>, once.
 */
public class TimeoutMonitor implements TimeoutEventListener, Runnable {

    /** The longest wait between two checks (ms) */
    private static final long MAX_CHECK_INTERVAL = 100;

    /** The watched objects; the lock of the monitor */
    private final List<TimeoutableImpl> m_watched = new ArrayList<TimeoutableImpl>();

    /** False once shut down */
    private boolean m_running = true;

    /** The thread that runs this monitor */
    private Thread m_monitorThread;

    /**
     * @param monitorThread the thread that runs this monitor (interrupted by shutDown)
     */
    public void setMonitorThread(Thread monitorThread) {
        m_monitorThread = monitorThread;
    }

    /**
     * Stops the monitor: run() returns and nothing is watched any more.
     */
    public void shutDown() {
        synchronized (m_watched) {
            m_running = false;
            m_watched.clear();
            m_watched.notifyAll();
        }
        if (m_monitorThread != null && m_monitorThread != Thread.currentThread()) {
            m_monitorThread.interrupt();
        }
    }

    public void notifyTimeoutEvent(TimeoutEvent timeoutEvent, Timeoutable timeoutable) {
        if (!(timeoutable instanceof TimeoutableImpl)) {
            throw new IllegalArgumentException("Not a TimeoutableImpl: " + timeoutable);
        }
        TimeoutableImpl watched = null;
        synchronized (m_watched) {
            int index = m_watched.indexOf(timeoutable);
            if (index >= 0) {
                watched = m_watched.get(index);
            }
            switch (timeoutEvent.getTimeOutCause()) {
                case TimeoutEvents.REGISTERED:
                    if (watched == null) {
                        watched = (TimeoutableImpl) timeoutable;
                        m_watched.add(watched);
                    }
                    if (watched.m_lastActivityTime == 0) {
                        watched.m_lastActivityTime = System.currentTimeMillis();
                    }
                    m_watched.notifyAll();
                    return;
                case TimeoutEvents.ENDED:
                    if (watched != null) {
                        m_watched.remove(index);
                    }
                    break;
                case TimeoutEvents.ACTIVITY:
                    break;
                default:
                    return;
            }
        }
        if (watched != null) {
            watched.update(timeoutEvent);
        }
    }

    /**
     * Checks the watched objects until shut down.
     */
    public void run() {
        while (true) {
            List<TimeoutableImpl> timedOut = new ArrayList<TimeoutableImpl>();
            synchronized (m_watched) {
                if (!m_running) {
                    return;
                }
                long now = System.currentTimeMillis();
                long interval = MAX_CHECK_INTERVAL;
                for (int i = m_watched.size() - 1; i >= 0; i--) {
                    TimeoutableImpl watched = m_watched.get(i);
                    long idle = watched.m_idleTimeOut;
                    if (idle <= 0) {
                        continue;
                    }
                    interval = Math.max(1, Math.min(interval, idle / 4));
                    long last = watched.m_lastActivityTime;
                    if (last > 0 && now - last >= idle) {
                        m_watched.remove(i);
                        timedOut.add(watched);
                    }
                }
                if (timedOut.isEmpty()) {
                    try {
                        m_watched.wait(interval);
                    } catch (InterruptedException e) {
                        if (!m_running) {
                            return;
                        }
                    }
                    continue;
                }
            }
            // Told outside the lock: update may take long (a rollback) or send events back.
            for (TimeoutableImpl watched : timedOut) {
                try {
                    watched.update(TimeoutEvents.getTimeoutEvent(TimeoutEvents.TIMED_OUT));
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
