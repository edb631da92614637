package com.drabenix.util.timeout;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The WS-AT idle timeouts rest on these rules of the TimeoutMonitor: an object idle past its
 * timeout is told (cause 1) once; activity restarts its clock; an ended object is never told.
 */
public class TimeoutMonitorTest {

    /** Records the causes it is told about. */
    private static class Recorder extends TimeoutableImpl {
        final List<Integer> m_causes = new ArrayList<Integer>();

        Recorder(long idle) {
            setIdleTimeOut(idle);
        }

        public synchronized void update(TimeoutEvent event) {
            m_causes.add(event.getTimeOutCause());
            if (event.getTimeOutCause() == 2) {
                m_lastActivityTime = System.currentTimeMillis();
            }
        }

        synchronized List<Integer> causes() {
            return new ArrayList<Integer>(m_causes);
        }
    }

    private TimeoutMonitor m_monitor;

    @Before
    public void start() {
        m_monitor = new TimeoutMonitor();
        Thread thread = new Thread(m_monitor);
        thread.setDaemon(true);
        thread.start();
        m_monitor.setMonitorThread(thread);
    }

    @After
    public void stop() {
        m_monitor.shutDown();
    }

    @Test
    public void anIdleObjectIsToldOnceWhenItsTimeoutPasses() throws Exception {
        Recorder r = new Recorder(100);
        m_monitor.notifyTimeoutEvent(TimeoutEvents.getTimeoutEvent(0), r);
        Thread.sleep(50);
        assertEquals(List.of(), r.causes());
        Thread.sleep(450);
        assertEquals(List.of(1), r.causes());
    }

    @Test
    public void activityRestartsTheClockAndAnEndedObjectIsNeverTold() throws Exception {
        Recorder r = new Recorder(200);
        m_monitor.notifyTimeoutEvent(TimeoutEvents.getTimeoutEvent(0), r);
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            m_monitor.notifyTimeoutEvent(TimeoutEvents.getTimeoutEvent(2), r);
        }
        m_monitor.notifyTimeoutEvent(TimeoutEvents.getTimeoutEvent(3), r);
        Thread.sleep(400);
        assertEquals(List.of(2, 2, 2, 2, 3), r.causes());
    }
}
