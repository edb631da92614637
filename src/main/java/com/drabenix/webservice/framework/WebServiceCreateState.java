package com.drabenix.webservice.framework;

import com.drabenix.webservice.WebserverContext;

import javax.transaction.Status;

/**
 * If creating a webservice name fails remove information that was added
 * to the webservice cache.
 */
public class WebServiceCreateState implements WebServiceSate {
    
    WebService m_webService;
    WebserverContext m_context;
    /**
     * Nothing to be done if web service creation succeeds 
     */
    public void beforeCompletion () {
    }

    /**
     * Any outcome other than committed, including rollback or an unknown status, removes the
     * service that was cached at creation.
     */
    public void afterCompletion (int status) {
        // Something internal failed remove webservice
        if (Status.STATUS_COMMITTED != status) {
            m_context.removeWebservice (m_webService.getName ());
        } 
    }

    /**
     * Must be called before the transaction completes, or afterCompletion fails on null fields.
     */
    public void addCacheObject (Object webService,Object context) {
         m_webService = (WebService)webService;
         m_context    = (WebserverContext)context;
    }
}
