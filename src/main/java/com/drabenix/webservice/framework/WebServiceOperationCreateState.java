package com.drabenix.webservice.framework;

import com.drabenix.error.TLException;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import javax.transaction.Status;

/**
 * If creating a webservice operation fails remove it from the
 * webservice cache.
 */
public class WebServiceOperationCreateState implements WebServiceSate {

    WebServiceOperation m_operation;
     WebService m_webService;
     
    /**
     * Nothing to be done if web service creation succeeds 
     */
    public void beforeCompletion () {
    }

    /**
     * Undoes the cache insert when the transaction did not commit; if the operation is already
     * gone, the error is logged and not rethrown.
     */
    public void afterCompletion (int status) {
        // Something internal failed remove service operation
        if (Status.STATUS_COMMITTED != status) {
            try  {
                 m_webService.removeWebserviceOperation (m_operation.getName ());
            }
            catch (TLException e) {
                  if (LogHandler.isLoggingEnabled (LogEvent.ERROR)) {
                      LogHandler.logException (e,"Exception while removeing webservice operation from cache during create");
                  }
            }
        } 
    }

    /**
     * Arguments are the operation first and its owning service second, the opposite order of the
     * names in the other state classes.
     */
    public void addCacheObject (Object operation, Object webService) {
        m_operation = (WebServiceOperation)operation;
        m_webService = (WebService)webService;
    }
}
