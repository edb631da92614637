package com.drabenix.webservice;

import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.framework.WebServiceOperation;

/**
 * This is a holding class for the context components.  This is
 * what is returned by the webservice process finder.
 * 
 * Follows Context Pattern.
 * 
 */

public class WebServiceProcess {
    /**
     * Both parts are fixed at construction, so one instance always pairs the same service with the
     * same operation.
     */
    private final WebService m_webService;
    private final WebServiceOperation m_webServiceOperation;
    
    /**
     * WebServiceProcess is a composite of WebService and WebServiceOperation.  
     * The usage of this is for single return of Web Service data contained in the 
     * WebService object and the associated WebServiceOperation.
     * 
     * @param webService the web service
     * @param webServiceOperation the associated web service operation
     */
    public WebServiceProcess(WebService webService, WebServiceOperation webServiceOperation) {
        // Null is accepted for either part; callers must check what they get back.
        m_webService = webService;
        m_webServiceOperation = webServiceOperation;
    }
    
    /**
     * Return the WebService object.
     * 
     * @return WebService
     */
    public WebService getWebService(){
        return m_webService;
    }

    /**
     * Return the WebServiceOperation object.
     * 
     * @return WebServiceOperation
     */
    public WebServiceOperation getWebServiceOperation(){
        return m_webServiceOperation;
    }

}
