package com.drabenix.webservice.monitor;

/**
 * Per-webservice store of request statistics, saved on a schedule.
 */
public interface MonitorContext {

	/**
	 * Adds a monitor event to the internal log.
	 * @param e
	 */
	void updateMonitorData(MonitorEvent e);
	
	/**
	 * Clear the logged data.
	 */
	void clearMonitorData();
	
	/**
	 * Actual saves current monitor data from internal logs.
	 */
	void persist();
	

}
