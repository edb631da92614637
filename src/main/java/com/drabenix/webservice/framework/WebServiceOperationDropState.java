package com.drabenix.webservice.framework;

import com.drabenix.error.TLException;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import javax.transaction.Status;

/**
 * Transaction synchronization that undoes a cached operation drop: if the transaction does not
 * commit, the operation is put back into its web service.
 */
public class WebServiceOperationDropState implements WebServiceSate
{
	WebServiceOperation m_operation;
	WebService m_webService;
	 
	@Override
	public void addCacheObject(Object operation, Object webService)
	{
		// Both casts throw ClassCastException if the arguments are not a WebServiceOperation and a
		// WebService, so callers must pass them in that order.
		m_operation = (WebServiceOperation)operation;
		m_webService = (WebService)webService;
	}
	 
	public void beforeCompletion()
	{
		
	}

	public void afterCompletion(int status)
	{
		//add the object back to cache if the transaction was not committed
		if (Status.STATUS_COMMITTED != status)
		{
			try
			{
				//add the operation back to the webservice
				m_webService.addWebserviceOperation(m_operation);
			}
			catch(TLException tle)
			{
				// A failure to restore is only logged, because afterCompletion runs after the
				// transaction has ended and cannot report an error to it.
				if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				{
					LogHandler.logException(tle, "Exception while adding webservice operation from cache during drop");
				}
			}
		}
	}

}
