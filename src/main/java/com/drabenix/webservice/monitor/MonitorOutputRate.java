package com.drabenix.webservice.monitor;

/**
 * This interface works in conjunction with MonitorEvent
 * MonitorEvent invokes methods in this interface.
 * Monitor Output Rate should be taken to include the times
 * taken by the framework to serialize and send out the output
 * sequence of the web service that is being monitored.
 * It should include the time taken by the framework to retreive
 * the first ord followed by the next and so on till the end of input
*/
public interface MonitorOutputRate
{
	/**
	 * Gets the total amount of bytes sent across the web service that is being monitored
	 */
	public long getTotalBytesSent();

	/**
	 * Gets the total of time taken by the framework to retrieve
	 * the output of a web service that is being monitored
	 */
	public long getTotalTimeTaken();
}
