/*
 * Records one web service request for monitoring. The event is created when the request starts.
 * setComplete turns the stored start time into elapsed milliseconds and passes the event to
 * MonitorContextManager. execute later applies the event to the MonitorContext registered under
 * the service name. The error flag and the input and output rate objects are carried along for
 * that update.
 */
package com.drabenix.webservice.monitor;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.ntask.Worker;

public class MonitorEvent implements Worker
{
	protected CharArrayReference m_webserviceName;
	/**
	 * Holds the start time in epoch milliseconds until setComplete replaces it with the elapsed
	 * time; for example, a start at 1000 and completion at 1250 leaves 250.
	 */
	protected long m_processingTime;
	protected boolean m_isError;
	protected MonitorInputRate m_inputRate;
	protected MonitorOutputRate m_outputRate;

	public MonitorEvent()
	{
		m_processingTime = System.currentTimeMillis();
	}

	public MonitorEvent(CharArrayReference webserviceName)
	{
		m_webserviceName = webserviceName;
		m_processingTime = System.currentTimeMillis();
	}

	public void setName(CharArrayReference webserviceName)
	{
		this.m_webserviceName = webserviceName;
	}

	public CharArrayReference getWebserviceName() { return m_webserviceName; }

	/**
	 * Get the time taken to process the request
	 */
	public long getProcessingTime() { return m_processingTime; }

	public boolean isError() { return m_isError; }

	public void setError() { m_isError = true; }

	public void setInputRate(MonitorInputRate inpRate) { this.m_inputRate = inpRate; }

	public void setOutputRate(MonitorOutputRate opRate) { this.m_outputRate = opRate; }

	public MonitorInputRate getInputRate() { return m_inputRate; }

	public MonitorOutputRate getOutputRate() { return m_outputRate; }

	public void setComplete()
	{
		/*
		 * Set the time taken to process the request
		 */
		m_processingTime = System.currentTimeMillis() - m_processingTime;

		MonitorContextManager.onRequestComplete(this);
	}

	/**
	 * Update the monitoring statistics
	 */
	public void execute()
	{
		// The lookup is by service name, so m_webserviceName must be set before this runs.
		MonitorContext ctx = MonitorContextManager.lookUpMonitorContext(m_webserviceName);
		/*
		 * The web service could have been undeployed. That should be
		 * OK, ignore the request.
		 */
		if (ctx != null)
		{
			ctx.updateMonitorData(this);
		}
	}

	public String getId() { return m_webserviceName.toString(); }
}
