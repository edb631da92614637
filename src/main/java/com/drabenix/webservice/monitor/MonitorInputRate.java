package com.drabenix.webservice.monitor;

/**
 * This interface works in conjunction with MonitorEvent.
 * MonitorEvent invokes methods in this interface.
 * Monitor Input Rate should be taken to include the times
 * taken to send in input sequences for web service
 * invocation. It should include all the execution times taken
 * for the serialization and sending in of an followed by the next
 * input sequence right up to the point close method is invoked on
 * the input sequence.
 	
 * In case an error occurs even before any statics is collected, then
 * the implementation of methods in this interface must return 0
 */
public interface MonitorInputRate
{
	/**
	 * Gets the total amount of bytes received for the input sequences that were
	 * serialized and sent in across the web service that is being monitored
	 */
	public long getTotalBytesReceived();

	/**
	 * Gets the total of time taken to send in an input sequence of the web service
	 * being monitored
	 */
	public long getTotalTimeTaken();
}
