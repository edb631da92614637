/*
 * Schedulable job that, each time the scheduler runs it, saves its MonitorContext's data and then
 * moves its time window to start one poll interval after the current time. schedule() hands out
 * the latest window, and getTimeLimit() gives that window's length. terminate() collapses the
 * window and stops any further saves.
 */
package com.drabenix.webservice.monitor;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.event.Event;
import com.drabenix.util.event.EventListener;
import com.drabenix.util.scheduler.Schedulable;
import com.drabenix.util.scheduler.SchedulerException;
import com.drabenix.util.scheduler.TimeResult;

public class MonitorAction implements Schedulable {

	private long m_pollInterval;

	private CharArrayReference m_webServiceName;

	private long m_currentScheduleTime;

	private long m_nextScheduleTime;

	protected TimeResult m_lastResult;

	private MonitorContext m_monitorContext;

	private boolean m_isExecuting;

	private boolean m_isTerminated;

	private boolean m_isRecurrent;


	public MonitorAction(
		long pollInterval,
		CharArrayReference webServiceName,
		MonitorContext monitorContext) {
		m_pollInterval = pollInterval;
		m_webServiceName = webServiceName;
		// The window starts one interval from now and ends one interval later. For example, an
		// interval of 60000 at time T gives begin T+60000 and end T+120000, so getTimeLimit()
		// returns 60000.
		m_currentScheduleTime = System.currentTimeMillis() + pollInterval;
		m_nextScheduleTime = m_currentScheduleTime + pollInterval;
		m_lastResult =
			new TimeResult(m_currentScheduleTime, m_nextScheduleTime);
		m_monitorContext = monitorContext;
		m_isExecuting = false;
		m_isTerminated = false;
		m_isRecurrent = true;
	}

	public boolean isRecurrent() {
		return m_isRecurrent;
	}

	public long getTimeLimit() {
		// After terminate() both ends are -1, so this returns 0.
		return (m_lastResult.getTsEnd() - m_lastResult.getTsBegin());
	}

	public TimeResult schedule() throws SchedulerException {
		return m_lastResult;
	}

	public void execute() {
		if (!m_isTerminated) {
			m_isExecuting = true;
			try {
				m_monitorContext.persist();
			} finally {
				// The window is advanced inside finally, so a persist() that throws still moves
				// the schedule forward and clears m_isExecuting.
				m_currentScheduleTime = System.currentTimeMillis() + m_pollInterval;
				m_nextScheduleTime = m_currentScheduleTime + m_pollInterval;
				m_lastResult = new TimeResult(
						m_currentScheduleTime,
						m_nextScheduleTime);
				m_isExecuting = false;
			}
		}
	}

	public void stop() {
	}

	public void release() {
	}

	public boolean isExecuting() {
		return m_isExecuting;
	}

	public String getIdentifer() {
		return m_webServiceName.toString();
	}

	/**
	 * Marks the action as non-recurrent; any later execute() call does nothing.
	 */
	public void terminate() {
		m_lastResult.setTsBegin(-1);
		m_lastResult.setTsEnd(-1);
		m_isTerminated = true;
		m_isRecurrent = false;
	}

	public void addEventListener(EventListener listener) {
	}

	public void removeEventListener(EventListener listener) {
	}

	public void removeAllEventListeners() {
	}

	public void notifyEventListeners(Event event) {
	}
}
