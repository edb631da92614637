/*
 * Collects per-webservice request statistics into a Status record and saves that record through
 * MonitorResourceManager. The Status's Log holds request and error counts, response times, and
 * input and output bytes and rates. updateMonitorData folds one MonitorEvent into the Log,
 * clearMonitorData empties it, and persist writes it when m_isDirty is set; all three hold
 * m_statusUpdateLock. Running totals kept in fields back the averages, and both the totals and the
 * Status are replaced once the retention period since the Status start time has passed. If
 * scheduler registration failed, it is retried from the next updateMonitorData.
 */
package com.drabenix.webservice.monitor;

import com.drabenix.error.TLException;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.DefaultWebserverContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.monitor.dataobjects.InputBytes;
import com.drabenix.webservice.monitor.dataobjects.InputRate;
import com.drabenix.webservice.monitor.dataobjects.Log;
import com.drabenix.webservice.monitor.dataobjects.OutputBytes;
import com.drabenix.webservice.monitor.dataobjects.OutputRate;
import com.drabenix.webservice.monitor.dataobjects.Requests;
import com.drabenix.webservice.monitor.dataobjects.ResponseTime;
import com.drabenix.webservice.monitor.dataobjects.Status;
import com.drabenix.xml.types.OverflowException;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class MonitorContextImpl implements MonitorContext {

	/**
	 * <code>formatter</code> NumberFormat
	 */
	private static final NumberFormat formatter = NumberFormat.getInstance(Locale.US);
	
	static {
		// The formatter is shared by all instances, and NumberFormat is not thread-safe, so
		// callers format under synchronized(formatter). The US locale with grouping off keeps the
		// output readable by Double.parseDouble; for example, 1000/3 gives "333.33333".
		formatter.setMaximumFractionDigits(5);
		formatter.setGroupingUsed(false);
	}
	/**
	 * <code>webservice</code> WebService
	 */
	protected WebService m_webservice;

	/**
	 * <code>monitorStatus</code> Status
	 */
	protected Status m_monitorStatus;

	/**
	 * <code>totalTimeForAllRequests</code> long
	 */
	protected long m_totalTimeForAllRequests;

	/**
	 * These sums and m_totalTimeForAllRequests back the averages; clearMonitorData and retention
	 * expiry zero them together.
	 */
	protected long m_totalInputBytesForAllRequests;

	protected long m_totalInputTimeForAllRequests;

	protected long m_totalOutputBytesForAllRequests;

	protected long m_totalOutputTimeForAllRequests;

	/**
	 * Retention period in milliseconds, set by init() from the webservice only when its retention
	 * is non-empty.
	 */
	protected long m_retentionTime;

	/**
	 * Set when the Status differs from what was last saved; persist() clears it only after a
	 * successful save.
	 */
	protected boolean m_isDirty;

	/**
	 * init() sets this to true; the manager sets it to false when registration fails, which makes
	 * checkIfScheduled() try again.
	 */
	protected boolean m_isScheduled;

	protected Object m_statusUpdateLock;

	protected MonitorContextImpl() {
	}

	/**
	 * @param webservice
	 */
	MonitorContextImpl(WebService webservice) {
		m_webservice = webservice;
		try {
			// If loading throws, m_monitorStatus stays null and init() then creates a fresh, dirty
			// Status.
			m_monitorStatus =
				MonitorResourceManager.getInstance().loadMonitorData(
					DefaultWebserverContext
						.getInstance(null)
						.getQueryRuntime(),
					m_webservice.getName().toString());
		} catch (TLException ex) {
			if (LogHandler.IS_ERROR_ENABLED) {
				LogHandler.logException(
					ex,
					"exception while loading monitor data from database for webservice :"
						+ m_webservice.getName());
			}
		}
		init();
		m_statusUpdateLock = new Object();
	}

	public void resetWebservice(WebService webservice) {
		m_webservice = webservice;
		String savedRetentionStr = null;
		String savedPollIntervalStr = null;
		if (m_monitorStatus != null) {
			// Saved before init(), because init() overwrites these Status fields with the new
			// webservice's values.
			savedRetentionStr = m_monitorStatus.getRetention();
			savedPollIntervalStr = m_monitorStatus.getInterval();
		}
		init();
		// A changed retention or poll interval is saved at once rather than waiting for the next
		// scheduled persist.
		if ((savedRetentionStr != null
				&& !savedRetentionStr.equals(
						m_webservice.getMonitorRetention().toString())
			|| (savedPollIntervalStr != null 
				&& !savedPollIntervalStr.equals(
						m_webservice.getPollingInterval().toString())))) {
			m_isDirty = true;
			persist();
		}
	}
	
	

	public void setScheduled(boolean isScheduled) {
		m_isScheduled = isScheduled;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.webservice.monitor.MonitorContext#persist()
	 */
	public void persist() {
		synchronized (m_statusUpdateLock) {
			// With nothing pending, retention is checked first: a missing or expired Status is
			// replaced and marked dirty, so the fresh Status is saved below.
			if (!m_isDirty)
				validateRetentionTime();

			if (m_monitorStatus != null && m_isDirty) {
				try {
					MonitorResourceManager.getInstance().persistMonitorData(
						DefaultWebserverContext.getInstance(
							null)
								.getQueryRuntime(),
						m_monitorStatus);
					// Cleared only on success. After a logged failure the data stays dirty, and
					// the next call tries again.
					m_isDirty = false;
					if (LogHandler.IS_DEBUG_ENABLED) {
						LogHandler.logDebug(
							"saved monitor data for webservice "
								+ m_webservice.getName());
					}
				} catch (TLException ex) {
					if (LogHandler.IS_ERROR_ENABLED) {
						LogHandler.logException(
							ex,
							"exception while saving monitor data for webservice :"
								+ m_webservice.getName());
					}
				} catch (Exception ex) {
					if (LogHandler.IS_ERROR_ENABLED) {
						LogHandler.logException(
							ex,
							"exception while saving monitor data for webservice :"
								+ m_webservice.getName());
					}
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.webservice.monitor.MonitorContext#clearMonitorData()
	 */
	public void clearMonitorData() {
		synchronized (m_statusUpdateLock) {
			if (m_monitorStatus != null) {
				Log log = new Log();
				// This new Log gets no timestamp, unlike the one updateMonitorData creates when
				// none exists.
				m_monitorStatus.setLog(log);
				m_monitorStatus.setStartTime(new Date());
				// The averages are taken again over the requests after the clear.
				m_totalTimeForAllRequests = m_totalInputBytesForAllRequests = m_totalInputTimeForAllRequests = 0;
				m_totalOutputBytesForAllRequests = m_totalOutputTimeForAllRequests = 0;
				// The clear itself is not marked for saving; the emptied Status is written only
				// once something marks it dirty again.
				m_isDirty = false;
			}
		}
	}

	/**
	 * @param event
	 */
	public void updateMonitorData(MonitorEvent event) {
		synchronized (m_statusUpdateLock) {
			// Runs first so that an expired Status is replaced before this event is counted into
			// it.
			validateRetentionTime();			
			m_isDirty = true;
			// A fresh Status from validateRetentionTime has no Log yet.
			if (m_monitorStatus.getLog() == null) {
				Log log = new Log();
				log.setTimestamp(new Date());
				m_monitorStatus.setLog(log);
			}
			// Requests are updated first because the other updates divide by the request total,
			// which now includes this event and so is at least 1.
			updateRequests(event);
			synchronized (formatter) {
				// formatter is static and shared across instances, so this lock is needed on top
				// of the per-instance one.
				updateResponseTime(event);
				updateInputRates(event);
				updateOutputRates(event);
			}
			if (LogHandler.IS_DEBUG_ENABLED) {
				LogHandler.logDebug("updateMonitorData() ---" + toString());
			}			
		}
		// Runs outside the instance lock and registers a new MonitorAction only if the last
		// registration failed.
		checkIfScheduled();
	}

	/**
	 * Callers hold m_statusUpdateLock, except init(). Example: with a retention of 3600000 ms, a
	 * Status started 3601000 ms ago is discarded along with all totals and replaced by an empty
	 * one, while at exactly 3600000 ms it is kept.
	 */
	private void validateRetentionTime() {
		if (m_monitorStatus == null) {
			m_monitorStatus = new Status();
			m_monitorStatus.setStartTime(new Date());
			m_monitorStatus.setRetention(
				m_webservice.getMonitorRetention().toString());
			m_monitorStatus.setWebservice(
				m_webservice.getName().toString());
			m_monitorStatus.setInterval(
				m_webservice.getPollingInterval().toString());
			m_isDirty = true;
		} else {
			Date startTime = m_monitorStatus.getStartTime();
			long timeNow = System.currentTimeMillis();
			if ((timeNow - startTime.getTime()) > m_retentionTime) {
				// clear all stats and reset starttime
				m_totalTimeForAllRequests = m_totalInputBytesForAllRequests = m_totalInputTimeForAllRequests = 0;
				m_totalOutputBytesForAllRequests = m_totalOutputTimeForAllRequests = 0;
				m_monitorStatus = new Status();
				m_monitorStatus.setStartTime(new Date());
				m_monitorStatus.setRetention(
					m_webservice.getMonitorRetention().toString());
				m_monitorStatus.setWebservice(
					m_webservice.getName().toString());
				m_monitorStatus.setInterval(
					m_webservice.getPollingInterval().toString());
				m_isDirty = true;
			}
		}
	}

	/**
	 * @param event
	 */
	private void updateRequests(MonitorEvent event) {
		Log log = m_monitorStatus.getLog();
		Requests requests = log.getRequests();
		if (requests == null) {
			requests = new Requests();
			log.setRequests(requests);
		}
		int value = requests.getTotal();
		value++;
		requests.setTotal(value);
		// A successful request keeps the error count; setting it marks the required errors
		// attribute as present.
		if (event.isError()) {
			int total = requests.getErrors();
			total++;
			requests.setErrors(total);
		} else {
			requests.setErrors(requests.getErrors());
		}
	}

	/**
	 * @param event
	 */
	private void updateResponseTime(MonitorEvent event) {
		Log log = m_monitorStatus.getLog();
		int totalRequestsCount = log.getRequests().getTotal();
		ResponseTime responseTime = log.getResponseTime();

		if (responseTime == null) {
			responseTime = new ResponseTime();
			log.setResponseTime(responseTime);
		}

		//update response time
		m_totalTimeForAllRequests += event.getProcessingTime();
		// The average is total time divided by total requests, cut to five decimals; for example,
		// 1000 over 3 requests gives 333.33333.
		responseTime.setAverage(
			Double.parseDouble(
				formatter.format(
					(double) m_totalTimeForAllRequests
						/ totalRequestsCount)));

		long reponseTimeMillis = event.getProcessingTime();
		double tmpMax = responseTime.getMaximum();
		double tmpMin = responseTime.getMinimum();
		// A stored 0 counts as unset, so the first event sets both bounds. For example, max 0 and
		// min 0 with an event of 40 give 40 and 40; a next event of 25 gives max 40 and min 25.
		if (tmpMax >= reponseTimeMillis && tmpMax != 0) {
			responseTime.setMaximum(tmpMax);
		} else {
			responseTime.setMaximum(reponseTimeMillis);
		}

		if (tmpMin <= reponseTimeMillis && tmpMin != 0) {
			responseTime.setMinimum(tmpMin);
		} else {
			responseTime.setMinimum(reponseTimeMillis);
		}
	}

	/**
	 * @param event
	 */
	private void updateOutputRates(MonitorEvent event) {

		Log log = m_monitorStatus.getLog();
		OutputBytes outputBytes = log.getOutputBytes();

		if (outputBytes == null) {
			outputBytes = new OutputBytes();
			log.setOutputBytes(outputBytes);
		}

		//update output bytes
		MonitorOutputRate outputRate = event.getOutputRate();

		long bytesSent = outputRate.getTotalBytesSent();
		long timeTakenToSendAllBytes = outputRate.getTotalTimeTaken();

		int totalRequestsCount = log.getRequests().getTotal();

		m_totalOutputBytesForAllRequests += bytesSent;
		m_totalOutputTimeForAllRequests += timeTakenToSendAllBytes;
		// Integer division of longs, so 1501 bytes over 2 requests gives 750.
		outputBytes.setAverage(
			(m_totalOutputBytesForAllRequests / totalRequestsCount));
		long tmpMax = outputBytes.getMaximum();
		long tmpMin = outputBytes.getMinimum();

		if (tmpMax >= bytesSent && tmpMax != 0) {
			outputBytes.setMaximum(tmpMax);
		} else {
			outputBytes.setMaximum(bytesSent);
		}

		if (tmpMin <= bytesSent && tmpMin != 0) {
			outputBytes.setMinimum(tmpMin);
		} else {
			outputBytes.setMinimum(bytesSent);
		}

		OutputRate outputRate2 = log.getOutputRate();
		if (outputRate2 == null) {
			outputRate2 = new OutputRate();
			log.setOutputRate(outputRate2);
		}
		// With no time recorded yet, the average falls back to the byte total instead of dividing
		// by zero.
		if (m_totalOutputTimeForAllRequests > 0) {
			outputRate2.setAverage(
				Double.parseDouble(
					formatter.format(
						(double) m_totalOutputBytesForAllRequests
							/ m_totalOutputTimeForAllRequests)));
		} else {
			outputRate2.setAverage(m_totalOutputBytesForAllRequests);
		}
		double tmpMax2 = outputRate2.getMaximum();
		double tmpMin2 = outputRate2.getMinimum();
		// This is the rate of this event alone; if its time is 0, the byte count stands in. For
		// example, 3000 bytes over a time of 4 gives 750.0.
		double currentRate = bytesSent;
		if (timeTakenToSendAllBytes > 0)
			currentRate =
				Double.parseDouble(
					formatter.format((double) bytesSent / timeTakenToSendAllBytes));
		// Same zero-as-unset rule as for the byte maximum and minimum.
		if (tmpMax2 >= currentRate && tmpMax2 != 0) {
			outputRate2.setMaximum(tmpMax2);
		} else {
			outputRate2.setMaximum(currentRate);
		}
		if (tmpMin2 <= currentRate && tmpMin2 != 0) {
			outputRate2.setMinimum(tmpMin2);
		} else {
			outputRate2.setMinimum(currentRate);
		}

	}

	/**
	 * @param event
	 */
	private void updateInputRates(MonitorEvent event) {

		// Mirrors updateOutputRates for received bytes, with the same integer average, zero-time
		// fallback and zero-as-unset bounds.
		Log log = m_monitorStatus.getLog();
		InputBytes inputBytes = log.getInputBytes();
		if (inputBytes == null) {
			inputBytes = new InputBytes();
			log.setInputBytes(inputBytes);
		}
		MonitorInputRate inputRate = event.getInputRate();

		long bytesRead = inputRate.getTotalBytesReceived();
		long timeTakenToReadAllBytes = inputRate.getTotalTimeTaken();
		int totalRequestsCount = log.getRequests().getTotal();
		m_totalInputBytesForAllRequests += bytesRead;
		m_totalInputTimeForAllRequests += timeTakenToReadAllBytes;
		inputBytes.setAverage(
			(m_totalInputBytesForAllRequests / totalRequestsCount));
		long tmpMax = inputBytes.getMaximum();
		long tmpMin = inputBytes.getMinimum();

		if (tmpMax >= bytesRead && tmpMax != 0) {
			inputBytes.setMaximum(tmpMax);
		} else {
			inputBytes.setMaximum(bytesRead);
		}

		if (tmpMin <= bytesRead && tmpMin != 0) {
			inputBytes.setMinimum(tmpMin);
		} else {			
			inputBytes.setMinimum(bytesRead);
		}
		
		InputRate inputRate2 = log.getInputRate();
		if (inputRate2 == null) {
			inputRate2 = new InputRate();
			log.setInputRate(inputRate2);
		}
		if (m_totalInputTimeForAllRequests > 0) {
			inputRate2.setAverage(
				Double.parseDouble(
					formatter.format(
						(double) m_totalInputBytesForAllRequests
							/ m_totalInputTimeForAllRequests)));
		} else {
			inputRate2.setAverage(m_totalInputBytesForAllRequests);
		}
		double tmpMax2 = inputRate2.getMaximum();
		double tmpMin2 = inputRate2.getMinimum();
		double currentRate = bytesRead;
		if (timeTakenToReadAllBytes > 0){
			currentRate =
				Double.parseDouble(
					formatter.format((double) bytesRead / timeTakenToReadAllBytes));
		}
		if (tmpMax2 >= currentRate && tmpMax2 != 0) {
			inputRate2.setMaximum(tmpMax2);
		} else {
			inputRate2.setMaximum(currentRate);
		}
		if (tmpMin2 <= currentRate && tmpMin2 != 0) {
			inputRate2.setMinimum(tmpMin2);
		} else {
			inputRate2.setMinimum(currentRate);
		}
	}

	protected void checkIfScheduled() {
		if (!m_isScheduled) {
			// The manager looks up the context by this webservice's name in its registry, not by
			// this instance.
			MonitorContextManager.scheduleMonitorContext(m_webservice);
		}
	}

	protected void init() {
		try {
			// Brings an existing Status in line with the current webservice settings.
			if (m_monitorStatus != null) {
				m_monitorStatus.setRetention(
					m_webservice.getMonitorRetention().toString());
				m_monitorStatus.setWebservice(
					m_webservice.getName().toString());
				m_monitorStatus.setInterval(
					m_webservice.getPollingInterval().toString());
			}
			// With an empty retention, m_retentionTime keeps its earlier value, which is 0 for a
			// new instance.
			if (!m_webservice.getMonitorRetention().isEmpty()) {
				m_retentionTime =
					m_webservice
						.getMonitorRetention()
						.getTotalMilliseconds();
			}
		} catch (OverflowException ex) {
			if (LogHandler.IS_ERROR_ENABLED) {
				LogHandler.logException(
					ex,
					"exception while loading monitor data from database for webservice :"
						+ m_webservice.getName());
			}
			// ex is non-null here, so with assertions enabled this throws AssertionError. Without
			// assertions, the overflow is only logged and m_retentionTime is left unchanged.
			assert ex == null : "overflow when getting total time on monitor retention";
		}
		// Creates the Status if it is still missing, or replaces it if the retention has already
		// expired.
		validateRetentionTime();		
		// Assumes scheduling will succeed; the manager sets this to false if registration fails.
		m_isScheduled = true;
	}

	public String toString() {
		UnsyncStringBuffer buffer = new UnsyncStringBuffer();
		Log log = m_monitorStatus != null ? m_monitorStatus.getLog() : null;
		// Returns an empty string when nothing has been recorded; otherwise the entries are
		// appended with no separators.
		if (m_monitorStatus == null || log == null)
			return buffer.toString();
		buffer.append(
			"------------------------------------------------------------------------");
		buffer.append(
			"webservice name------=" + m_monitorStatus.getWebservice());
		buffer.append(
			"Requests-------------=" + log.getRequests().getTotal());
		buffer.append(
			"Requests-Errors------=" + log.getRequests().getErrors());
		if (log.getResponseTime() != null) {
			buffer.append(
				"Response Time--Avg---="
					+ log.getResponseTime().getAverage());
			buffer.append(
				"Response Time--Max---="
					+ log.getResponseTime().getMaximum());
			buffer.append(
				"Response Time--Min---="
					+ log.getResponseTime().getMinimum());
		}
		if (log.getInputBytes() != null) {
			buffer.append(
				"updateInputRates()-------maximum "
					+ log.getInputBytes().getMaximum());
			buffer.append(
				"updateInputRates()-------min "
					+ log.getInputBytes().getMinimum());
			buffer.append(
				"updateInputRates()-------avg "
					+ log.getInputBytes().getAverage());
		}
		if (log.getOutputBytes() != null) {
			buffer.append(
				"updateOutputRates()-------maximum "
					+ log.getOutputBytes().getMaximum());
			buffer.append(
				"updateOutputRates()-------min "
					+ log.getOutputBytes().getMinimum());
			buffer.append(
				"updateOutputRates()-------avg "
					+ log.getOutputBytes().getAverage());
		}
		buffer.append(
			"------------------------------------------------------------------------");
		return buffer.toString();
	}

}
