package com.drabenix.webservice.monitor;

import com.drabenix.util.ntask.DefaultProcessorContext;
import com.drabenix.webservice.log.LogHandler;

public class MonitorEventProcessorContext extends DefaultProcessorContext
{
	/**
	 * Create a Processor Context
	 * @param minWorkers the minimum number of worker
	 * threads to create to execute works.
	 * @param maxWorkers the maximum number of worker
	 * threads to create to execute work.
	 */
	public MonitorEventProcessorContext(int minWorkers, int maxWorkers)
	{
		// minWorkers and maxWorkers bound the pool that runs MonitorEvent workers.
		super(minWorkers, maxWorkers);
	}

	/**
	 * Log info into log file.
	 * @param source the source of the message
	 * @param message the message to log.
	 */
	public void logInfo(Object source, String message)
	{
		// The flag check skips building the concatenated message when info logging is off; source
		// must not be null.
		if (LogHandler.IS_INFO_ENABLED)
			LogHandler.logInfo(message + ", source:" + source.toString());
	}

	/**
	 * Log error into log file.
	 * @param e the exception to log
	 * @param message the error message to log.
	 */
	public void logException(Exception e, String message)
	{
		if (LogHandler.IS_ERROR_ENABLED)
			LogHandler.logException(e, message);
	}
}
