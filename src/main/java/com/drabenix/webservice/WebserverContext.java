package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.cache.LRUCache;
import com.drabenix.util.log.Log;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.framework.WebServiceOperation;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.Writeable;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryStatement;

import java.util.Iterator;

/**
 * Server-wide services shared by web service processing: logging, query runtime and engine,
 * statement store, service registry and options. WSSemTEXCompiler takes its Log and, when no
 * runtime is given, its QueryRuntime from here.
 */
public interface WebserverContext {
    
    public final static String CONTEXT_BASE_URI = "tig:///admin/wscontext";
    /**
     * The base URI for all import and include schemas of the active service applications.
     */
    public final static String WSDL_BASE_URI = "tig:///admin/wsdl";
    /**
     * The base URI for all policy details about operation to data sources mapping.
     */
    public final static String POLICY_BASE_URI = "tig:///admin/wspolicy";
    /**
     * The base URI for all monitoring details about service applications.
     */
    public final static String MONITOR_BASE_URI = "tig:///admin/wsmonitor";
    
    
    /**
     * Gets the Log.
     * 
     * @return the log
     */
    Log getLog();
    
    /**
     * Returns a Queriable.
     *              
     * @param queriableName the name of the queriable
     * @return a Queriable
     * @throws TLException
     */
    Queriable getQueriable(CharArrayReference queriableName)  throws TLException;
   
    /**
     * Returns a Writeable.
     *              
     * @param name the name of the data source
     * @return a Writeable
     * @throws TLException if the name is not a writeable 
     *
     */
    Writeable getWriteable(CharArrayReference name)  throws TLException;
    
    /**
     * Gets the QueryRuntime.
     * @return the query service runtime
     */
    QueryRuntime  getQueryRuntime();
    
    /**
     * Gets the Query Engine
     * @return the engine
     */
    XQueryEngine  getXQueryEngine();
    
    /**
     * Gets the address of the servlet
     * @param forceRefresh whether the address should be refreshed first
     * @return String the address of the servlet
     */
    String getServerAddress(boolean forceRefresh);
    
    /**
     * Refresh Server address
     */
    void refreshServerAddress();
    
// Statement store
    /**
     * Returns an XQueryStatement for the given module and element.
     * @param  module a String describing the name of the containing module
     * @param  element a String describing the label of the desired element
     * @return an XQueryStatement
     * @throws TLException if failure occurs
     */
    XQueryStatement getXQueryStatement(CharArrayReference module, CharArrayReference element) 
    throws TLException;
    
    /**
     * Returns an XQueryStatement for the given element.
     *
     * @param  element a String describing the label of the desired element
     * @return an XQueryStatement
     * @throws TLException if failure occurs
     */
    XQueryStatement getXQueryStatement(CharArrayReference element) 
    throws TLException;    
    
    /**
     * Returns an XQueryStatement for the given type.
     *
     * @param  type					the type of the element
     * @return an XQueryStatement
     * @throws TLException if failure occurs
     */
    XQueryStatement getXQueryStatement(QName type) 
    throws TLException;     
        
    /**
     * Returns true if the XQueryStatement matching
     * the given element exists.
     *
     * @param  element the label of the desired element
     * @return  true if the XQueryStatement exists
     * @throws TLException if failure occurs
     */
    boolean statementExists(CharArrayReference element) 
    throws TLException;

    /**
     * Returns true if the XQueryStatement matching
     * the given module and element exists.
     *
     * @param  module the name of the containing module
     * @param  element the label of the desired element
     * @return  true if the XQueryStatement exists
     * @throws TLException if failure occurs
     */
    boolean statementExists(CharArrayReference module, CharArrayReference element) 
    throws TLException;    
    
    /**
     * Returns whether an XQueryStatement exists in the statement store for the given URI.
     * 
     * @param	uri the URI
     * @return	true if the statement exists
     */
    boolean exists(CharArrayReference uri);
    
    /**
     * Returns true if the uri is unique in the statement store.
     * 
     * @param	uri the URI
     * @return	true if the uri is unique
     */
    boolean isURIUnique(CharArrayReference uri);

    /**
     * Gets the WebService associated with the uri
     * 
     * @param 	uri The uri of the WebService
     * @return	The WebService
     */
    public WebService getWebService(CharArrayReference uri) throws TLException;
    
    /**
     * Get the WebService name assoicated with the given uri.
     * 
     * @return	the working name.
     */
    public CharArrayReference getWebServiceName(CharArrayReference uri);

    
    /**
     * Get all the names of all WebServices defined in the host dataspaced.
     * 
     * @return An Iterator over all the names of the WebServices.
     */
    public Iterator<CharArrayReference> getAllWebServiceNames();
    
    /**
     * Add the given WebService definition to the host dataspace.
     * 
     * @param webService the WebService to add to the host.
     */
    public void addWebservice(WebService webService);
    
    /**
     * Remove the WebService with the given uri from the host dataspace, if it 
     * was previously there.
     * 
     * @param uri	The uri associated with the WebService.
     */
    public void removeWebservice(CharArrayReference uri);
    
    /**
     * Sets the option value associated with the given option name.
     *
     * @param qName the option full qualifed name
     * @param value the option value
     */
    void setOption(QName qName, CharArrayReference value);
    
    /**
     * Returns the option value associated with the given option name.
     *
     * @param qName the option full qualifed name
     * @return the option value
     */
    CharArrayReference getOption(QName qName);
    
    /** 
     * Returns the boolean option value associated with the given option name.
     *
     * @param qName the option full qualifed name
     * @return the boolean option value
     */
    boolean getBooleanOption(QName qName) ;    
    /**
     * Get the cache of webservices
     * @return the cache
     */
    public LRUCache<CharArrayReference, WebService> getWebServiceCache();
    
    /**
     * Gets configuration object 
     * @return configuration object
     */
    HttpConfiguration getConfig();
    
    /**
     * Given a uri for a given servlet, return the WebService and WebServiceOperation
     * associated with the entity. 
     * 
     * The relevant data contained in the URI is the WebService, and WebServiceOperation
     * 
     *  
     * @param uri used to initially identify the service requested
     * @return context containing the service and service operation
     */
    public WebServiceProcess getWebServiceProcessFromURI(String uri);
    
    /**
     * Given the operation return the data source defined for 
     * that operation. 
     *  
     * @param wsoperation used to get the datasource
     * @return String containing the datasource
     */
    public String getWebServiceOperationDataSourceName(WebServiceOperation wsoperation);    
}
