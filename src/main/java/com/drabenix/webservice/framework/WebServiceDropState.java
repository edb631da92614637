package com.drabenix.webservice.framework;

import com.drabenix.webservice.WebserverContext;

import javax.transaction.Status;

/**
 * If deleting a webservice fails we need to roll back changes to cache:
 * restore service to cache.
 * If successful then clear webservice object.
 */
public class WebServiceDropState implements WebServiceSate {
    WebService m_webService;
    WebserverContext  m_context;
 
    public void addCacheObject (Object webService, Object context) {
       m_webService = (WebService)webService;
       m_context = (WebserverContext)context;
    }
    /**
     * If delete succeeds clear out webservice object
     */
    public void afterCompletion (int status) {
        // On failure the removed service is put back into the cache; on commit its buffers are
        // released and it must not be used again.
        if (Status.STATUS_COMMITTED != status) {
            m_context.addWebservice(m_webService);
        } else {
            //  Delete succeeded, release the webservice
            m_webService.clear();
            // Drops the reference so a second completion call fails instead of touching released
            // data.
            m_webService = null;
        }
    }

    public void beforeCompletion () {
        
    }
}
