package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.UnknownWebserviceOperationException;
import com.drabenix.server.Server;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.SynchronousAction;
import com.drabenix.server.action.SystemAction;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.dataobjects.Grant;
import com.drabenix.server.dataobjects.PrivilegeName;
import com.drabenix.server.datasources.DataSource;
import com.drabenix.server.entryid.ExternalEntryId;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.query.resultsets.DocumentIdStringResultSet;
import com.drabenix.server.security.PermissibleFactory;
import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.NullIterator;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.cache.LRUCache;
import com.drabenix.util.log.Log;
import com.drabenix.util.log.NullLog;
import com.drabenix.util.nlog.LogListenerToLogAdapter;
import com.drabenix.util.nlog.LogManager;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.facets.simple.XSDBoolean;
import com.drabenix.webservice.dataobjects.GrantList;
import com.drabenix.webservice.dataobjects.Webservice;
import com.drabenix.webservice.dataobjects.WebserviceOperation;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.framework.WebServiceManager;
import com.drabenix.webservice.framework.WebServiceOperation;
import com.drabenix.webservice.monitor.MonitorContextManager;
import com.drabenix.xml.parser.ParserOptions;
import com.drabenix.xquery.ExecutionContext;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.Queriable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.Writeable;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.framework.stored.ProcedureDescriptor;
import com.drabenix.xquery.framework.stored.StoredProcedure;
import com.drabenix.xquery.functions.FunctionDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Default webserver context implementation
 */
public class DefaultWebserverContext implements WebserverContext {
    public static final TLSPermissionConstant UPDATE_WEBSERVICE_PERMISSION = TLSPermissionConstant.add("Update_Webservice");
    public static final TLSPermissionConstant DELETE_WEBSERVICE_PERMISSION = TLSPermissionConstant.add("Delete_Webservice");
    public static final TLSPermissionConstant LIST_WEBSERVICE_PERMISSION = TLSPermissionConstant.add("List_Webservice");

    // webserver context delegates system actions to WebserverSystemContext
    private WebserverSystemContext m_systemContext;
    // logger
    private Log m_log;
    // all active webservice objects
    // key: webservice name; value:  webservice context object
    private LRUCache<CharArrayReference, WebService> m_webserviceCache;
    // webservice URI to name map. key: webservice URI, value: webservice name
    private Map<CharArrayReference, CharArrayReference> m_webserviceNameUriMap;
    // http server address
    private String m_serverAddress;
    // options set
    private Map<QName, CharArrayReference> m_options;

    /** constants **/
    private static final String LOG_NAME = "WebservicesLog";

    // singleton instance
    private static WebserverContext INSTANCE;

    // constants
    private static final String XDMS_DATASOURCES = "xdms:data-sources:";

    /**
     * Constructor.
     * @param executionContext    execution context
     */
    private DefaultWebserverContext(ExecutionContext executionContext) {
        assert (executionContext != null);
        m_systemContext = new WebserverSystemContext(executionContext);
        // preserve whitespace in parsed documents
        m_systemContext.setOption(ParserOptions.XMLSPACE, ParserOptions.XMLSPACE_PRESERVE);
        m_webserviceNameUriMap = new HashMap<>();
        m_options = new HashMap<>();

        try {
            // If the named log listener cannot be obtained, logging goes to a no-op log, so m_log
            // is never null.
            this.m_log = new LogListenerToLogAdapter(LogManager.getInstance().getLogListener(LOG_NAME));
        } catch (Exception e) {
            this.m_log = NullLog.getInstance();
        }
        // The cache size is read from the configuration. The cache must exist before
        // fillWebserviceNameURIMap runs.
        m_webserviceCache = new LRUCache<>(getConfig().getMaxCacheSize());
        fillWebserviceNameURIMap();
        registerWebservicePermissions();
    }

    // loads the singleton instance
    public static synchronized WebserverContext getInstance(ExecutionContext executionContext) {
        // Only the first call's execution context is used. Later arguments are ignored once the
        // instance exists.
        if(INSTANCE == null) {
            INSTANCE = new DefaultWebserverContext(executionContext);
        }
        return INSTANCE;
    }

    /**
     * get a handle to use for writing to the log
     *
     * @return Log
     */
    public Log getLog() {
        return m_log;
    }

    public Queriable getQueriable(CharArrayReference uri) throws TLException {
        assert (uri != null) :
                    "WebserverContext::getQueriable(): uri is null.";
        return m_systemContext.getQueriable(uri);
    }

    public Writeable getWriteable(CharArrayReference uri) throws TLException {
        assert (uri != null) :
                    "WebserverContext::getWriteable(): uri is null.";
        return m_systemContext.getWriteable(uri);
    }

    public QueryRuntime getQueryRuntime() {
        return this.m_systemContext;
    }

    public XQueryEngine getXQueryEngine() {
        return this.m_systemContext.getXQueryEngine();
    }

    /**
     * Returns the http server address. The format of the address is IP:PORT, example 127.0.0.1:80.
     * @param isReload    true, if the server address needs to be reloaded, otherwise false
     * @return String    http server address
     */
    public synchronized String getServerAddress(boolean isReload) {
        // The address is built once and reused, unless a reload is asked for.
        if (m_serverAddress == null || isReload) {
            UnsyncStringBuffer stringBuffer = new UnsyncStringBuffer();
            HttpConfiguration config = HttpConfiguration.getHttpConfiguration(this);
            /* Always use the IP address. */
            stringBuffer.append(config.getServerIP()).append(':').append(config.getPort());
            m_serverAddress = stringBuffer.toString();
        }
        return m_serverAddress;
    }

    public void refreshServerAddress() {
        getServerAddress(true);
    }

    /**
     * get an instance of the specified query statement
     *
     * @param serviceName - name of the webservice
     * @param operationName - name of the operation
     * @return XQueryStatement
     */
    public XQueryStatement getXQueryStatement(CharArrayReference serviceName, CharArrayReference operationName)
            throws TLException
    {
        XQueryStatement statement = null;
        WebService service = getWebService(serviceName);

        if(service != null) {
            WebServiceOperation operation = service.getWebserviceOperation(operationName);
            CharArrayReference nsURI = null;

            if(operation != null) {
                nsURI = operation.getNameSpaceURI();
            }
            // An operation without its own namespace, or an unknown operation name, is resolved in
            // the TLSP namespace.
            if(nsURI == null) {
                nsURI = Namespaces.TLSP_URI;
            }
            statement = getXQueryStatement(new QName(nsURI, operationName));
        }
        return statement;
    }

    public XQueryStatement getXQueryStatement(CharArrayReference statementName) throws TLException
    {
        return getXQueryStatement(new QName(Namespaces.TLSP_URI, statementName));
    }

    public XQueryStatement getXQueryStatement(QName qname) throws TLException
    {
        Object statementResolved = null;
        Session currentSession = RequestStateManager.getUserSession();
        Session systemSession = null;
        boolean isPrivateSession = false;
        try {
            // When no user session is bound to the request, a system session and then an anonymous
            // session are bound for the lookup only. Both are released in the finally block, so a
            // caller's own session is never terminated here.
            if(currentSession == null) {
                systemSession = SessionFactory.createSystemSession();
                RequestStateManager.setSession(systemSession);
                currentSession = SessionFactory.createAnonymousSession();
                RequestStateManager.setSession(currentSession);
                isPrivateSession = true;
            }
            CharArrayReference nsuri = qname.getNamespaceURI();
            // Names with no namespace or with the TLSP namespace resolve to stored procedures. Any
            // other namespace goes to the function registry, and failing that to data source
            // module functions.
            if(nsuri == null || nsuri.equals(Namespaces.TLSP_URI)) {
                statementResolved = new ProcedureDescriptor(qname, (StoredProcedure)m_systemContext.getXQueryEngine().retrieveStoredQuery(qname.getLocalName()));
            }
            else {
                statementResolved =
                    m_systemContext.getXQueryEngine().
                    getFunctionRegistry().getFunction(qname, false);
            }
            if(statementResolved == null) {
                statementResolved = getDataSourceModuleFunction(qname);
            }
            if(statementResolved == null) {
                // Throws instead of returning null, so callers learn that the operation is unknown
                // from the exception.
                throw new UnknownWebserviceOperationException(qname != null ? qname.toString() : null, null);
            }
            return ((FunctionDescriptor)statementResolved).asStatement();
        }
        finally {
            try {
                if(isPrivateSession) {
                    if(currentSession != null) {
                        currentSession.flagForTermination();
                        currentSession.release();
                    }
                    if(systemSession != null) {
                        systemSession.flagForTermination();
                        systemSession.release();
                    }
                    // Clears the request's session binding only when this method set it up itself.
                    RequestStateManager.setSession(null);
                }
            }
            catch(Exception e) {
                if(m_log.isLoggingEnabledForError()) {
                    m_log.error("exception while releasing the system session  ", e);
                }
            }
        }
    }

    /**
     * Returns true, if the supplied query statement exists on the server, otherwise false
     * 
     * @param name
     *            query statement name
     * @return boolean, true if the stored procedure exists
     */
    public boolean statementExists(CharArrayReference name)
            throws TLException
            {
        assert (name != null) :
            "DefaultWebserverContext::statementExists(): name is null.";
        QueryRuntime queryRuntime = getQueryRuntime();
        return getXQueryEngine().getExecutionContext().getProcedureManager()
                .storedProcedureExists(queryRuntime, name);
    }

    /**
     * Returns true, if a statement can be resolved for the supplied name and namespace uri
     * @param name local name
     * @param nsURI namespace uri
     * @return boolean, true if statement exists, false if not
     * @throws TLException
     */
    public boolean statementExists(CharArrayReference name, CharArrayReference nsURI) throws TLException {
        boolean statementExists = false;
        assert (name != null) : "DefaultWebserverContext::statementExists(): name is null.";
        // A null or empty namespace falls back to the TLSP namespace, as in
        // getXQueryStatement(serviceName, operationName).
        QName statementQName = new QName((nsURI == null || nsURI.length() <= 0)? Namespaces.TLSP_URI: nsURI, name);
        XQueryStatement statement = null;
        // A lookup failure counts as "does not exist" rather than being passed on. Any statement
        // that does resolve is closed, because only its existence is wanted.
        try {
            statement = getXQueryStatement(statementQName);
            if(statement != null) {
                statementExists = true;
            }
        }
        catch(TLException t) {
            statementExists = false;
        } finally {
            if(statement != null) {
                try{
                    statement.close();
                } catch (Exception e) {
                }
            }
        }
        return statementExists;
    }

    /**
     * Returns the function registered with the data source namespace uri,
     * if no function is found for the supplied function name, returns null
     * @param name qualified function name
     * @return FunctionDescriptor,
     *             corresponding to the QName, if found, otherwise null
     */
    public static FunctionDescriptor getDataSourceModuleFunction(QName name) {
        FunctionDescriptor function = null;
        try {
            CharArrayReference namespaceURI = name.getNamespaceURI();
            CharArrayReference localName = name.getLocalName();
            CharArrayReference functionLocalName = localName;
            if (namespaceURI != null
                    && namespaceURI.toString().startsWith(XDMS_DATASOURCES)) {
                int dsIndex = XDMS_DATASOURCES.length();
                // locate the end of the data source name: the next colon, else the end of the uri
                int mvIndex = namespaceURI.indexOf(':', dsIndex);
                mvIndex = mvIndex < 0 ? namespaceURI.length() : mvIndex;
                // For "xdms:data-sources:ds1:mv:v1" and "xdms:data-sources:ds1" this gives "ds1".
                CharSequence datasourceName = namespaceURI.subSequence(dsIndex, mvIndex);

                // if it is a materialized view, prefix the local name with the view name and "-"
                if(namespaceURI.length() > mvIndex+4 &&
                        namespaceURI.subSequence(mvIndex, mvIndex+4).equals(":mv:")) {
                    UnsyncStringBuffer buff = new UnsyncStringBuffer(namespaceURI.subSequence(mvIndex+4, namespaceURI.length()) + "-" + localName);
                    functionLocalName = buff.getSubSequence(0, buff.getLength());
                }
                DataSource datasource = Server.getDatasource(datasourceName.toString());
                // try to retrieve the function descriptor from the modules of the delegating data source
                datasource = datasource.getDelegatingDataSource();
                Iterator<?> it = datasource.getXQueryModules();
                CharArrayReference fLocalName = functionLocalName;
                while(it.hasNext()) {
                    function = ((XQueryModule)it.next()).getFunction(fLocalName);
                    if(function != null) {
                        break;
                    }
                }
            }
        } catch(TLException t) {
        }
        return function;
    }

    /**
     * get a boolean flag as to whether or not the specified name already exists
     *
     * @param name - the NAME to test to see if it exists
     * @return boolean - true -&gt; specified service name already exists; false -&gt; specified service name does not exist
     */
    public boolean exists(CharArrayReference name) 
    {
        return (m_webserviceCache.get(name) != null);
    }

    /**
     * Returns true, if no webservice is registered with the supplied <code>uri</code>.
     * @param uri    uri to be evaluated for uniqueness
     * @return boolean    true, if the supplied uri is unique, otherwise false.
     */
    public boolean isURIUnique(CharArrayReference uri) {
        return getWebServiceName(uri) == null;
    }

    /**
     * Returns the WebService context object with the specified <code>name</code>
     * @param name webservice name
     * @return WebService
     * @throws TLException
     */
    public synchronized WebService getWebService(CharArrayReference name) throws TLException {
        WebService service = m_webserviceCache.get(name);

        // check the webservice name uri map, if required the load the webservice
        if(service == null && m_webserviceNameUriMap.values().contains(name)) {
            service = loadWebservice(name);
            if(service != null) {
                // Keys are copied before they go into the maps, so the stored keys stay valid even
                // if the service's own references are released.
                m_webserviceCache.add(service.getName().copy(true), service);
                m_webserviceNameUriMap.put(service.getUri().copy(true), service.getName().copy(true));
            }
        }
        return service;
    }

    /**
     * Returns the name of the webservice with the specified <code>uri</code>
     * @param uri webservice uri
     * @return CharArrayReference, null if no webservice is registered with the uri
     */
    public synchronized CharArrayReference getWebServiceName(CharArrayReference uri) {
        assert (uri != null) :
            "DefaultWebserverContext::getWebServiceName(): uri is null.";
        // Misses are looked up in storage and remembered. Empty or failed results are not stored
        // and come back as null.
        CharArrayReference name = m_webserviceNameUriMap.get(uri);

        if(name == null) {
            try {
                name = WebServiceManager.getWebServiceNameFromURI(getQueryRuntime(), uri);
                // Caches the caller's uri reference itself rather than a copy.
                if(name != null && name.length() > 0)
                    m_webserviceNameUriMap.put(uri, name);
                else
                    name = null;
            } catch (TLException e) {
                m_log.error(e.getMessage(), e);
                name = null;
            }
        }
        return name;
    }

    /**
     * Returns all the webservice names
     * @return Iterator, never null
     */
    public synchronized Iterator<CharArrayReference> getAllWebServiceNames() {
        Iterator<CharArrayReference> it;

        // Returns a snapshot of the map's values, which later adds and removes do not change.
        if(m_webserviceNameUriMap != null && m_webserviceNameUriMap.values() != null) {
            it = new ArrayList<>(m_webserviceNameUriMap.values()).iterator();
        }
        else {
            it = NullIterator.getInstance();
        }

        return it;
    }

    /**
     * Add the specified webservice context. If an existing webservice context is present with the same name
     * then the supplied WebService instance replaces the existing one.
     * 
     * @param webservice
     *            the webservice context instance
     */
    public synchronized void addWebservice(WebService webservice) {
        assert (webservice != null) :
            "WebserverContext::webservice context is null.";
        // Replaces any cached service and any uri mapping with the same keys. The monitor context
        // is loaded after the maps are updated.
        m_webserviceCache.add(webservice.getName().copy(true), webservice);
        m_webserviceNameUriMap.put(webservice.getUri().copy(true), webservice.getName().copy(true));
        MonitorContextManager.loadMonitorContext(webservice);
    }

    /**
     * Remove the specified webservice from the cached
     * 
     * @param name
     *            the name of the webservice
     */
    public synchronized void removeWebservice(CharArrayReference name) {
        assert (name != null) :
            "WebserverContext::webservice is null.";
        WebService webService = m_webserviceCache.remove(name);
        if(webService != null) {
            m_webserviceNameUriMap.remove(webService.getUri());
            // The first remove already dropped this mapping, so this call finds nothing. The value
            // held in this map is the service name, not its uri.
            CharArrayReference uri = m_webserviceNameUriMap.remove(webService.getUri());
            MonitorContextManager.removeMonitorContext(webService);

            if(uri != null) {
                uri.release();
                uri = null;
            }
        }
    }

    /**
     * Sets the option
     * @param option    qualified option name
     * @param value     option value
     */
    public synchronized void setOption(QName option, CharArrayReference value) {
        m_options.put(option, value);
    }

    /**
     * Returns the option value corresponding to the option name
     * @param option qualified name of the option
     * @return CharArrayRefrence
     */
    public CharArrayReference getOption(QName option) {
        return m_options.get(option);
    }

    /**
     * Returns the boolean value of the option
     * @param option qualified name of the option
     * @return boolean
     */
    public boolean getBooleanOption(QName option) {
        return HttpServerOptions.getBooleanValue(m_options.get(option));
    }

    /**
     * Returns the webservice cache
     * @return LRUCache    webservice cache keyed by webservice name
     */
    public LRUCache<CharArrayReference, WebService> getWebServiceCache() {
        return m_webserviceCache;
    }

    /**
     * Returns the webserver configuration
     * @return HttpConfiguration
     */
    public HttpConfiguration getConfig() {
        return HttpConfiguration.getHttpConfiguration(this);
    }

    /**
     * Returns the corresponding webservice, operation pair for the supplied uri. The uri is expected to be 
     * without the context path. For ex: for a context path "/email" and requested uri "/email/inbox/newmail", the expected
     * uri is "/inbox/newmail", assuming that there is a webservice object with uri "inbox" and an operation named "newmail" 
     * under the "inbox" webservice object.
     * @param requestedUri    requested uri
     * @return WebServiceProcess
     */
    public WebServiceProcess getWebServiceProcessFromURI(String requestedUri) {
        WebService webService = null;
        WebServiceOperation operation = null;
        CharArrayReference wsName = null;
        WebServiceProcess wsProcess = null;
        String candidateUri = null;
        StringBuilder candidateUriBuffer = new StringBuilder();

        String[] baseUris = requestedUri.split("/");

        // Tries the longest prefix first: the last path segment is taken as the operation name and
        // the segments before it as the webservice uri. With "/inbox/newmail", split gives ["",
        // "inbox", "newmail"], so the first pass looks up uri "inbox" with operation "newmail".
        // Only two candidate splits are tried, because baseIndex stops above length-3.
        for(int baseIndex = baseUris.length-1; webService == null && baseIndex > baseUris.length-3; baseIndex--) {
            candidateUriBuffer.setLength(0);
            for(int segmentIndex = 0; segmentIndex < baseIndex; segmentIndex++) {
                if(candidateUriBuffer.length() > 0) {
                    candidateUriBuffer.append("/");
                }
                // Empty segments from a leading or doubled slash add no text. The "/" separator is
                // still added once the buffer is non-empty, so a doubled slash in the middle
                // yields a doubled slash in the candidate.
                if(baseUris[segmentIndex].length() > 0) {
                    candidateUriBuffer.append(baseUris[segmentIndex]);
                }
            }
            candidateUri = candidateUriBuffer.toString();
            wsName = this.getWebServiceName(new CharString(candidateUri));
            if (wsName != null) {
                try {
                    webService = this.getWebService(wsName);
                    if (webService != null) {
                        operation = webService.getWebserviceOperation(new CharString(baseUris[baseIndex]));
                        if (operation != null) {
                            wsProcess = new WebServiceProcess(webService, operation);
                        } else {
                            // A uri that names a service without this operation resets webService,
                            // so the loop goes on to the next shorter prefix instead of stopping.
                            webService = null;
                        }
                    }
                } catch (TLException e) {
                    webService = null;
                    e.printStackTrace();
                }
            }
        }
        return wsProcess;
    }

    /**
     * Returns the name of the data source for the supplied webservice, returns null if there isn't any
     * @param operation web service operation
     * @return String
     */
    public String getWebServiceOperationDataSourceName(WebServiceOperation operation) {
        CharSequence datasourceName = null;
        CharArrayReference namespaceURI = operation.getNameSpaceURI();

        if (namespaceURI != null && namespaceURI.toString().startsWith(XDMS_DATASOURCES)) {
            int dsStartIndex = XDMS_DATASOURCES.length();
            // locate the end of the data source name
            int dsEndIndex = namespaceURI.indexOf(':', dsStartIndex);
            dsEndIndex = dsEndIndex < 0 ? namespaceURI.length() : dsEndIndex;
            datasourceName = namespaceURI.subSequence(dsStartIndex, dsEndIndex);
        }
        return datasourceName != null ? datasourceName.toString() : null;
    }

    /**
     * Loads the webservice configuration identified by the supplied name
     * @param name            webservice name
     * @return WebService    webservice configuration object, returns null if no configuration
     *                        could be retreived from the storage layer for the supplied name
     */
    private WebService loadWebservice(CharArrayReference name) {
        WebService webService = null;
        Session session = null;
        boolean isSystemMode = false;

        if(name != null && name.length() > 0) {
            CharArrayReference storageURI = WebService.getStorageURI(name);
            try {
                // get system session if required
                if(RequestStateManager.getUserSession() == null) {
                    session = SessionFactory.createSystemSession();
                    RequestStateManager.setSession(session);
                    isSystemMode = true;
                }

                Webservice ws = (Webservice)new InternalEntryId(new ExternalEntryId(getQueryRuntime(),
                        storageURI.toString())).unmarshall(Webservice.class);
                CharString wsName = new CharString(ws.getName());
                CharString wsUri = new CharString(ws.getUri());
                String policyRequired = ws.getPolicyRequired();
                GrantList wsPermissions = ws.getWebservicePermissions();
                boolean isPolicyRequired = false;
                // A missing or empty policy flag means no policy is required. Otherwise it is
                // parsed as an XSD boolean, with false as the default.
                if(policyRequired != null && policyRequired.length() > 0) {
                    isPolicyRequired = XSDBoolean.parse(new CharString(policyRequired), false);
                }
                webService = new WebService(this, wsName, wsUri, isPolicyRequired);
                if(ws.getRetention() != null) {
                    webService.setMonitorRetention(new CharString(ws.getRetention()));
                }
                if(ws.getInterval() != null) {
                    webService.setPollingInterval(new CharString(ws.getInterval()));
                }
                webService.setPermissions(getQueryRuntime(), getServerGrantList(wsPermissions), false);
                WebserviceOperation[] wsOperations = ws.getWebserviceOperation();
                for (int i = 0; i < wsOperations.length; i++) {
                    WebserviceOperation wso = wsOperations[i];
                    CharString wsoName = new CharString(wso.getName());
                    CharString wsoNameSpaceUri = null;
                    if(wso.getNameSpaceUri() != null) {
                        wsoNameSpaceUri = new CharString(wso.getNameSpaceUri());
                    }
                    String contentType = wso.getDefaultContentType();
                    // Operations without a default content type are served as "text/xml".
                    if(contentType == null || contentType.length() == 0) {
                        contentType = "text/xml";
                    }
                    webService.addWebserviceOperation(new WebServiceOperation(wsoName,
                            wsUri, wsoNameSpaceUri, new CharString(contentType)));
                }

                // set the REST interface options
                webService.setAllowGetPortType(ws.getAllowHttpgetPortType());
                webService.setAllowPostPortType(ws.getAllowHttppostPortType());
                webService.setAllowPutPortType(ws.getAllowHttpputPortType());
                webService.setAllowDeletePortType(ws.getAllowHttpdeletePortType());
                webService.setEmbedWSDLImports(ws.getEmbedWsdlImports());
                webService.setIsRest(ws.getIsRest());
                MonitorContextManager.loadMonitorContext(webService);
            } catch (TLException e) {
                m_log.error("loadWebservice: Error loading webservice object", e);
            }
            finally {
                try {
                    if(session != null && isSystemMode ) {
                        session.flagForTermination();
                        session.release();
                        RequestStateManager.setSession(null);
                    }
                }
                catch(Exception e) {
                    m_log.error("Error releasing resources", e);
                }
            }
        }
        return webService;
    }

    /**
     * Loads the webservice name and uri from the metadata schema, caches
     * the result in the hash map
     */
    private void fillWebserviceNameURIMap() {
        Action action = new Action() {
            public void doExecute() throws TLException {
                // Replaces the map outright, so any entries from before the query are discarded.
                m_webserviceNameUriMap = new HashMap<>();
                WebserviceNameURIMapQuery wsNameUriMapQuery = new WebserviceNameURIMapQuery();
                try {
                    // create a data set
                    DocumentIdStringResultSet results = new DocumentIdStringResultSet();
                    wsNameUriMapQuery.execute(ServerRuntime.getInstance(), results);
                    Iterator<?> it = results.getResults().iterator();
                    String uri, name;
                    // Each result row contributes two values in order, uri then name, as the query
                    // below emits them. An odd count would make the second next() fail.
                    while(it.hasNext()) {
                        uri = it.next().toString();
                        name = it.next().toString();
                        m_webserviceNameUriMap.put(new CharString(uri), new CharString(name));
                        if(m_log.isLoggingEnabledForDebug()) {
                            m_log.debug("{" + uri + ", " + name + "}");
                        }
                    }
                } catch (TLException e) {
                    m_log.error("Error releasing resources", e);
                }
                finally {
                    wsNameUriMapQuery.release();
                }
            }
        };
        // Runs as a synchronous system action, so the map is filled before the constructor goes on
        // to register permissions.
        SystemAction systemAction = new SystemAction(action, true);
        SynchronousAction synchronousAction = new SynchronousAction(systemAction);
        synchronousAction.execute();
    }

    /**
     * Converts the given webservice <code>GrantList</code> object into a server side grant list object.
     * @param grantList    webservice GrantList object
     * @return GrantList
     */
    private static com.drabenix.server.dataobjects.GrantList getServerGrantList(GrantList grantList) {
        // A null webservice grant list converts to null, not to an empty list.
        com.drabenix.server.dataobjects.GrantList wsGrantList = null;
        if(grantList != null) {
            wsGrantList = new com.drabenix.server.dataobjects.GrantList();
            int count = grantList.getGrantCount();
            for(int i = 0; i < count; i++) {
                // create a server side Grant object and add it to teh GrantList object
                Grant wsGrant = new Grant();
                com.drabenix.webservice.dataobjects.Grant grant = grantList.getGrant(i);
                wsGrant.setPermission(grant.getPermission());
                wsGrant.setSystemModeRequired(grant.getSystemModeRequired());

                // add all groups
                int groupCount = grant.getGroupCount();
                for(int gcount = 0; gcount < groupCount; gcount++) {
                    wsGrant.addGroup(grant.getGroup(gcount));
                }

                // add all privileges
                int privilegeCount = grant.getPrivilegeCount();
                for(int pcount = 0; pcount < privilegeCount; pcount++) {
                    PrivilegeName pName = new PrivilegeName();
                    com.drabenix.webservice.dataobjects.PrivilegeName priv = grant.getPrivilege(pcount);
                    pName.setActive(priv.getActive());
                    pName.setGroup(priv.getGroup());
                    wsGrant.addPrivilege(pName);
                }
                wsGrantList.addGrant(wsGrant);
            }
        }
        return wsGrantList;
    }

    /**
     * Registers the webservice permission resolver
     */
    private static void registerWebservicePermissions() {
        PermissibleFactory.register("xdms", "webservices", new WebService.WebservicePermissionResolver());
    }

    /* internal class */
    private static class WebserviceNameURIMapQuery extends
            com.drabenix.server.query.storedprocedures.StoredProcedure {
        /**
         * Emits one result per stored webservice, with its uri followed by its name.
         * fillWebserviceNameURIMap reads the values in that order.
         */
        private static final String QUERY = 
            "for $i in collection('tig:///admin/wscontext')//tig:webservice\n" + 
                "return <result>{ element { 'uri' } {xs:string($i/tig:uri)}}{ element { 'name' }{xs:string($i/tig:name)} }</result>";
                

        public WebserviceNameURIMapQuery() {
            super(QUERY);
        }
    }
}
