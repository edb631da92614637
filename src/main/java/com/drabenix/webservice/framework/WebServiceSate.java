/*
 * Transaction Synchronization callback that also receives an operation and web service to hold.
 */
package com.drabenix.webservice.framework;

import javax.transaction.Synchronization;

public interface WebServiceSate extends Synchronization
{
	 public void addCacheObject(Object operation, Object webService);
	  
}
