/*
 * Keeps web service definitions as documents in a resource collection and mirrors them in the
 * shared webserver context. It handles creating and dropping services, adding and removing
 * operations, listing services, operations and policies, and changing or clearing monitoring
 * settings and data. The methods that change data share one pattern. They validate input and look
 * up the cached WebService, check permission, begin an internal transaction and take exclusive
 * document locks on storage URIs derived from the service name. They then register a
 * javax.transaction Synchronization state object, write through an output sequence from the
 * inherited resource methods, and finally commit or roll back. The listing methods run stored
 * XQuery procedures with name lists bound as external variables and return the results as proxied
 * input sequences.
 */
package com.drabenix.webservice.framework;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.CreateWebservicePermissionDeniedException;
import com.drabenix.error.webservice.MonitorPollingIntervalInvalidException;
import com.drabenix.error.webservice.UnknownWebserviceException;
import com.drabenix.error.webservice.UriNotRelativeException;
import com.drabenix.error.webservice.UriNotUniqueException;
import com.drabenix.error.webservice.WebserviceAlreadyExistsException;
import com.drabenix.error.webservice.WebserviceCreationFailedException;
import com.drabenix.error.webservice.WebserviceDropFailedException;
import com.drabenix.error.webservice.WebserviceInvalidNameException;
import com.drabenix.error.webservice.WebserviceInvalidUriException;
import com.drabenix.error.webservice.WebserviceOperationAlreadyExistsException;
import com.drabenix.error.webservice.WebserviceOperationDoesNotExistException;
import com.drabenix.error.webservice.WebserviceOperationNameInvalidException;
import com.drabenix.error.webservice.WebserviceUriReservedException;
import com.drabenix.error.webservice.XquerystatementDoesNotExistException;
import com.drabenix.error.webservice.XquerystatementNameInvalidException;
import com.drabenix.server.Server;
import com.drabenix.server.ServerDescriptorHandler;
import com.drabenix.server.TLSPersistedResourceManager;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.database.concurrent.SynchronizationManager;
import com.drabenix.server.entryid.ExternalEntryId;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.lock.ExclusiveDocumentLock;
import com.drabenix.server.lock.Lock;
import com.drabenix.server.names.CollectionId;
import com.drabenix.server.names.CollectionName;
import com.drabenix.server.query.storedprocedures.StoredProcedure;
import com.drabenix.server.security.TLSPermission;
import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.server.transaction.InternalTransactionHandler;
import com.drabenix.server.transaction.TLTransaction;
import com.drabenix.server.transaction.TLTransactionManager;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.log.ErrorPriority;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.validation.facets.simple.XSDNCName;
import com.drabenix.webservice.DefaultWebserverContext;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.monitor.MonitorContextManager;
import com.drabenix.webservice.monitor.MonitorDocumentSequence;
import com.drabenix.webservice.monitor.MonitorResourceManager;
import com.drabenix.webservice.policy.WSPolicy;
import com.drabenix.webservice.wsdl.WSDLFacade;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.OverflowException;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.XSAnyURI;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xml.types.XSDayTimeDuration;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.common.StandaloneQueryContext;
import com.drabenix.xquery.common.URI;
import com.drabenix.xquery.dynamic.DynamicUtility;
import com.drabenix.xquery.generic.GenericSchemaDefinition;
import com.drabenix.xquery.io.EmptySequence;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.ProxiedIOSequence;

import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.RollbackException;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;

/**
 * Resource manager for web service documents. The three collection overrides below name the
 * collection used by the inherited calls createResource, updateResource, dropResource and
 * resourceExists, which every method here relies on.
 */
public class WebServiceManager extends TLSPersistedResourceManager {

    /**
     * Entry id of the web service context collection. It is resolved once in the constructor and
     * returned by both getResourceCollectionEntryId and the package-level getCollectionEntryId.
     */
    private InternalEntryId m_webserviceContextCollectionEntryId; 
    /**
     * Built with the shared context. It stores, reads and drops the per-service policy document
     * that createWebservice, getPolicy and dropWebservice work with.
     */
    private WebServicePolicyManager m_policyManager;
    /**
     * Drops a service's stored WSDL. This happens when the service is dropped and after every
     * operation is added or removed.
     */
    private WSDLManager m_wsdlManager = new WSDLManager();  
    /**
     * The shared webserver context. It holds the in-memory registry of services that every lookup
     * here uses (getWebService, exists, isURIUnique, addWebservice, removeWebservice), plus the
     * log and the server address.
     */
    private WebserverContext m_context = DefaultWebserverContext.getInstance(null);      
    /**
     * Lazily created singleton; it is read and written only inside the synchronized getInstance.
     */
    private static WebServiceManager INSTANCE;
    
    /**
     * Private so that only getInstance constructs the manager. If resolving the collection entry
     * id fails, the error is logged and rethrown, so no instance exists afterwards.
     */
    private WebServiceManager() throws TLException {
        m_policyManager = new WebServicePolicyManager(m_context);
        try {
            m_webserviceContextCollectionEntryId =
                new InternalEntryId(
                        new ExternalEntryId(m_context.getQueryRuntime(), "tig:///admin/wscontext"));
        } catch (TLException e) {            
            // Logged here and also rethrown, so the caller of getInstance still sees the original
            // TLException.
            m_context.getLog().error("Cannot create Internal ID for the collection: tig:///admin/wscontext", e);
            throw e;
        }
    }

    protected CollectionId getResourceCollectionId() {
        return CollectionId.WS_CONTEXT_COLLECTION;
    }

    protected CollectionName getResourceCollectionName() {
        return CollectionName.WS_CONTEXT_COLLECTION;
    }

    protected InternalEntryId getResourceCollectionEntryId() {
        return m_webserviceContextCollectionEntryId;
    }
    
    /**
     * Package-level accessor returning the same entry id as getResourceCollectionEntryId, for use
     * by other classes in this package.
     */
    InternalEntryId getCollectionEntryId() {
        return m_webserviceContextCollectionEntryId;
    }

    /**
     * When construction throws, the assignment never happens and INSTANCE stays null, so the next
     * call tries to construct again instead of returning a half-built manager.
     */
    public static synchronized WebServiceManager getInstance() throws TLException {
        if ( INSTANCE == null ){
        	INSTANCE = new WebServiceManager();            
        }
        return INSTANCE;
	}
    


	/**
	 * Short form: the service is created as not REST, the GET, POST, PUT and DELETE port types
	 * are all off, and WSDL imports are not embedded.
	 */
	public XSString createWebservice(QueryRuntime runtime, XSString result, XSString name, XSString uri, 
            InputSequence policySeq )
            throws TLException {
        return createWebservice(runtime, result, name, uri, XSBoolean.FALSE, policySeq, XSBoolean.FALSE, XSBoolean.FALSE,
                XSBoolean.FALSE, XSBoolean.FALSE, XSBoolean.FALSE);
    }
    
    /**
     * Same as the full form, but GET and POST port types come from the caller; the service is
     * not REST, the other port types stay off and WSDL imports are not embedded.
     */
    public XSString createWebservice(QueryRuntime runtime, XSString result, XSString name, XSString uri, 
            InputSequence policySeq,XSBoolean allowGetPortType,XSBoolean allowPostPortType )
            throws TLException {
        return createWebservice(runtime, result, name, uri, XSBoolean.FALSE, policySeq, allowGetPortType, allowPostPortType,
                XSBoolean.FALSE, XSBoolean.FALSE, XSBoolean.FALSE);
    }
    
    /**
     * Trims and validates name and URI, then does everything else in one internal transaction.
     * That covers the name lock, the existence and URI-uniqueness checks, building the WebService,
     * the create-permission check, registering the create state, writing the document, storing any
     * policy and adding the service to the context. Any TLException inside is wrapped in
     * WebserviceCreationFailedException and thrown only after the transaction and output sequence
     * are finished. On success the result holds the public URL of the service.
     */
    public XSString createWebservice(QueryRuntime runtime, XSString result, XSString name, XSString uri, XSBoolean isRest, 
            InputSequence policySeq,XSBoolean allowGetPortType,XSBoolean allowPostPortType,
            XSBoolean allowPutPortType, XSBoolean allowDeletePortType, XSBoolean embedWSDLImports)
            throws TLException {
        // These asserts run only with assertions enabled. isRest, allowPutPortType,
        // allowDeletePortType and embedWSDLImports are dereferenced below as well, so every flag
        // must be non-null.
        assert allowGetPortType != null: "WebServiceManager::createWebservice(): allowGetPortType is null.";
        assert allowPostPortType != null: "WebServiceManager::createWebservice(): allowPostPortType is null.";
        // From here on, validation, the context checks and the stored document all use the trimmed
        // copies n and u, never the raw arguments.
        XSString n = new XSString( Strings.trim(name) );
        XSString u = new XSString( Strings.trim(uri));
        // Runs before any transaction is opened. It reports problems through runtime.error instead
        // of throwing them itself, so they are not wrapped by the catch below.
        validateNewWebService(runtime, n, u);
        boolean isTransactionStarted = false;
        boolean error = false;
        TLException nestedException = null;
        // Used as the name-lock key, the resource document name and the text of
        // WebserviceAlreadyExistsException.
        String webserviceName = n.toString().trim();
        OutputSequence webserviceOut = null;
        WebServiceCreateState state;
        try {
            // begin returns whether this call opened the transaction. Commit and rollback below
            // happen only when it did, so an enclosing caller's transaction is left for that
            // caller to end.
            isTransactionStarted = InternalTransactionHandler.getInstance().begin();
            // Taken on the service name inside the collection before the existence check, so the
            // check and the later write happen while the lock is held.
            acquireNameLock( webserviceName );
            // Check if already exists
            if ( m_context.exists( n )){            
                throw new WebserviceAlreadyExistsException(webserviceName);
            }
            // Must be unique
            if ( ! m_context.isURIUnique( u )){                         
                throw new UriNotUniqueException(u.toString());                
            }
            // Exists only in memory at this point. The policy flag is still changed before store,
            // so the stored document carries the final state.
            WebService webserviceContext = 
                new WebService(m_context, n, u, isRest.effectiveBooleanValue(), false, 
                        allowGetPortType.effectiveBooleanValue(), allowPostPortType.effectiveBooleanValue(),
                        allowPutPortType.effectiveBooleanValue(), allowDeletePortType.effectiveBooleanValue(),
                        embedWSDLImports.effectiveBooleanValue() );
            // The service-level create check runs inside the try, so a denial is wrapped as a
            // creation failure and the transaction is rolled back.
            WebService.checkCreateWebServicePermission( runtime );
            // The state holds the new service and the context, and is registered with the current
            // transaction before anything is written. That way it is notified when the transaction
            // completes, whichever way it ends. registerSynchronization skips it when the
            // transaction is not a TLTransaction.
            state = new WebServiceCreateState();
            state.addCacheObject(webserviceContext, m_context);
            registerSynchronization(state);
            // Opens the output sequence for the new document named after the service. Once it is
            // non-null, the finally block always completes it.
            webserviceOut = createResource( runtime, webserviceName);
            // Store the policy if any
            if (!policySeq.isEmpty()) {
                // The policy is stored as its own document. The required flag is set before
                // webserviceContext.store so it is written into the service document too. An empty
                // policySeq leaves the flag untouched.
                m_policyManager.storePolicy(runtime,policySeq,  n );
                webserviceContext.setPolicyRequired(true);
            }
            // Store the webservice 
            webserviceContext.store( runtime, webserviceOut);
            // The service joins the context registry only after its document has been written
            // without error.
            m_context.addWebservice(webserviceContext);
        } catch (TLException e) {
            error = true;            
            if ( webserviceOut != null){
                // The open output sequence is told about the error before the finally block calls
                // setComplete on it.
                webserviceOut.notify(ErrorPriority.ERROR, e);
            }
            // Keeps the original failure as the cause. A later commit or rollback failure does not
            // replace it.
            nestedException = new WebserviceCreationFailedException(e);
        } finally {
            try {
                // A failing commit fails the creation; a failing rollback keeps the first error.
                if (isTransactionStarted) {
                    if (error) {
                        InternalTransactionHandler.getInstance().rollback();
                    } else {
                        // commitTransaction rolls back and rethrows as TLException if the commit
                        // fails with a rollback or heuristic exception. That exception lands in
                        // the catch just below.
                        commitTransaction(runtime);
                    }
                }
            } catch (TLException e) {
                // Reached when commit or rollback fails. It becomes the reported failure only when
                // the body itself succeeded.
                m_context.getLog().error("Error while ");
                if (nestedException == null) {
                    nestedException = new WebserviceCreationFailedException(e);
                }
            }
            if ( webserviceOut != null){
                try {
                    // Called on success and on failure alike. A failure here is only logged and
                    // does not change the outcome.
                    webserviceOut.setComplete();
                } catch (TLException e) {
                    m_context.getLog().error("Error while ");
                }
            }
        }
        // Thrown only after the transaction has been ended and the sequence completed, so the
        // caller never gets a failure with the transaction still open.
        if ( nestedException != null )
            throw nestedException;
        UnsyncStringBuffer sb = new UnsyncStringBuffer();
        sb.append("http://").append(m_context.getServerAddress(false)).append('/').append(u);
        result.attach(sb);
        return result;
        
    }

    /**
     * Drops the service named by name. It drops the service document, its WSDL and its policy,
     * then removes the service from the context, all in one internal transaction, and returns
     * TRUE. Any TLException after the transaction begins rolls back a transaction this call
     * opened, is logged, and is rethrown unchanged.
     */
    public XSBoolean dropWebservice (QueryRuntime runtime, CharArrayReference name ) throws TLException{
    	assert runtime != null : "WebserviceContextManager::dropWebserviceContext(): queryRuntime is null.";
        assert name != null: "WebserviceContextManager::dropWebserviceContext(): name is null.";
        if ( ! XSDNCName.validate( name ) ) {
            WebserviceInvalidNameException e = new WebserviceInvalidNameException(name.toString());
            m_context.getLog().debug("Webservice name invalid", e);
            throw e;
        }
        WebService webService = m_context.getWebService( name );
        if ( webService == null ){
            UnknownWebserviceException e = new UnknownWebserviceException(name.toString());
            m_context.getLog().debug("Webservice does not exist", e);
            throw e;
        }
        // Both the cached entry and the stored document must exist. If either is missing, the
        // result is UnknownWebserviceException before any lock or transaction is taken.
        if(resourceExists(runtime, name.toString())==false){
        	UnknownWebserviceException e= new UnknownWebserviceException(name.toString());
        	m_context.getLog().debug("Webservice does not exist",e);
        	throw e;
        }
        
        // The delete permission is checked before the transaction begins, so a denial leaves no
        // transaction or registered state behind.
        webService.verify( runtime, "Delete_Webservice" );
        XSBoolean result = XSBoolean.getBoolean(true);
        Lock wsLock;
        boolean isTransactionStarted = InternalTransactionHandler.getInstance().begin();
        // Register the cache state with the transaction
        WebServiceDropState state = new WebServiceDropState();
        // The drop state is registered before any lock is taken. It is therefore attached to the
        // transaction even when a later step fails and rolls it back.
        state.addCacheObject(webService, m_context);
        registerSynchronization(state);
        
        try {
        // Exclusive locks are taken in a fixed order: the service document, then the policy, then
        // the WSDL. The operation methods also lock the service document before the WSDL. The
        // wsLock variable is simply reused for each lock.
        CharArrayReference storageUri = WebService.getStorageURI( name );
        InternalEntryId entryId = new InternalEntryId( new ExternalEntryId(runtime, storageUri.toString()));
        wsLock = new ExclusiveDocumentLock( entryId );
        wsLock.acquire();
        CharArrayReference wsPolicyURI =  WSPolicy.getStorageURI(name);
        entryId = new InternalEntryId( new ExternalEntryId(runtime, wsPolicyURI.toString()));
        wsLock = new ExclusiveDocumentLock( entryId );
        wsLock.acquire();
        CharArrayReference wsdlURI =  WSDLFacade.getStorageURI(name);
        entryId = new InternalEntryId( new ExternalEntryId(runtime, wsdlURI.toString()));
        wsLock = new ExclusiveDocumentLock( entryId );
        wsLock.acquire();        
        String resourceName = webService.getName().toString() ;
        	// The service document is dropped first. A false return becomes
        	// WebserviceDropFailedException with the part name "webservice".
        	if( !dropResource(runtime, resourceName )) {
        	    throw new WebserviceDropFailedException(resourceName, "webservice");
        	}
        	result.attach(true);
        	// Then the WSDL and then the policy are dropped. A false return from either aborts the
        	// drop and rolls back the work done so far in this transaction.
        	if ( ! m_wsdlManager.dropWSDL( runtime, webService.getName()) ) {
                throw new WebserviceDropFailedException(webService.getName().toString(), "wsdl");
            }
            if (! m_policyManager.dropPolicy(runtime,webService.getName())){            	
            	throw new WebserviceDropFailedException(resourceName, "policy"); 
             }
            // The service leaves the context registry only after every stored part has been
            // dropped.
            m_context.removeWebservice(webService.getName());
            if(isTransactionStarted)
            	commitTransaction( runtime );
            return result;
        } catch (TLException e) {
            // Only a transaction opened by this call is rolled back. A caller's transaction is
            // left for the caller, who also receives the rethrown exception.
            if ( isTransactionStarted ){
            	InternalTransactionHandler.getInstance().rollback();
            }
            m_context.getLog().error("Error droping webservice for name " + name.toString(), e);            
            throw e;
        }    	
    }

    /**
     * Returns the names of the services the caller may list, as xs:string items. The empty
     * sequence is returned when none qualify.
     */
    public InputSequence listWebservices(QueryRuntime runtime)
            throws TLException{
        assert runtime != null : "WebServiceManager::listWebserviceContexts(): queryRuntime is null.";
        InputSequence in = EmptySequence.getInstance();
        // Only services that pass the List_Webservice check are included. The result is null, not
        // an empty array, when none do, which is why both cases are tested.
        CharArrayReference[] names = getWebserviceNamesWithListPermisssion( runtime );
        if ( names != null && names.length > 0 ){
            StoredProcedure query = new ListAllWebserviceQuery( names ); 
            in = new ProxiedIOSequence( runtime, query, (GenericSchemaDefinition)runtime.getVirtualQueriable().getSchemaDefinition() );
        }
        return in;    	
    }

    /**
     * Returns the policy stored for a known service. For an unknown name the error goes to
     * runtime.error, and if that call returns, the result is the empty sequence.
     */
    public InputSequence getPolicy(QueryRuntime runtime, CharArrayReference webserviceName)
            throws TLException{
        assert runtime != null : "WebServiceManager::getPolicy(): queryRuntime is null.";
        assert webserviceName != null: "WebServiceManager::getPolicy(): name is null.";
        InputSequence in = EmptySequence.getInstance();                       
        WebService webservice = m_context.getWebService( webserviceName );        
        // The policy manager is given both the name and the service's URI.
        if ( webservice != null ){
            in = m_policyManager.getPolicy( runtime, webserviceName, webservice.getUri() );
        }
        else {        
            // The error is reported through the runtime rather than thrown directly from here.
            runtime.error( new UnknownWebserviceException( webserviceName.toString() ));
        }
        return in;
    }
    
    /**
     * Lists the operations of one service after checking the name is an NCName and the caller may
     * list it. An unknown service is reported through runtime.error and logged at debug level; if
     * runtime.error returns, the empty sequence comes back.
     */
    public InputSequence listWebserviceOperations(QueryRuntime runtime, String name) 
                throws TLException{
        if ( ! XSDNCName.validate( name ) ) {
            WebserviceInvalidNameException e = new WebserviceInvalidNameException(name);
            m_context.getLog().error("Webservice name invalid", e);
            throw e;
        }
       // The String name is wrapped in a CharString so it can be looked up in the context
       // registry.
       WebService webService = m_context.getWebService(new CharString(name) );
       InputSequence result = EmptySequence.getInstance();
       
       if ( webService == null ){
           UnknownWebserviceException e = new UnknownWebserviceException(name);
           runtime.error( e );
           m_context.getLog().debug("Webservice " + name + " could not be found", e);
           
       }else{
    	   webService.verify(runtime, "List_Webservice" );
           CharArrayReference[] wsName = {new CharString(name)};
           
           runtime.getNameTable().get( 
                   null,
                   "webservice" );
           runtime.getNameTable().get(
                   null,
                   "webservice-operation");
           runtime.getNameTable().get( 
                   null,
                   "name");
           // Runs the shared operations query with a one-element name list. It yields a single
           // webservice element carrying the service's address and one child per operation.
           StoredProcedure query = new ListWebserviceOperationsQuery(wsName, LIST_WEBSERVICE_OPERATIONS_QUERY );           
           result = new ProxiedIOSequence( runtime, query, 
                   (GenericSchemaDefinition)runtime.getVirtualQueriable().getSchemaDefinition() );
           
                                
       }
       return result;        
    } 

    /**
     * The same listing over every service the caller may list, in the order the context yields the
     * names. It returns the empty sequence when none qualify.
     */
    public InputSequence listWebserviceOperations(QueryRuntime runtime) 
    throws TLException{  
       InputSequence result = EmptySequence.getInstance(); 
       // Services that fail the List_Webservice check are left out without any error.
       CharArrayReference[] names = getWebserviceNamesWithListPermisssion( runtime );
       if ( names != null && names.length > 0 ){
           runtime.getNameTable().get( 
                   null,
                   "webservice" );
           runtime.getNameTable().get(
                   null,
                   "webservice-operation");
           runtime.getNameTable().get( 
                   null,
                   "name");
           StoredProcedure query = new ListWebserviceOperationsQuery(names, LIST_WEBSERVICE_OPERATIONS_QUERY );           
           result = new ProxiedIOSequence( runtime, query, 
                   (GenericSchemaDefinition)runtime.getVirtualQueriable().getSchemaDefinition() );
       }                          
       return result;
    }

    /**
     * The short form, with a null description for the new operation.
     */
    public XSBoolean createWebserviceOperation(QueryRuntime runtime, CharArrayReference serviceName, 
            CharArrayReference name, CharArrayReference statementUri ) 
            throws TLException {
        return createWebserviceOperation( runtime, serviceName, name, statementUri, null );
    }

        
        /**
         * Adds an operation to the service serviceName, restores the service document and drops its
         * cached WSDL. The duplicate and statement checks run after the locks are taken.
         */
        public XSBoolean createWebserviceOperation(QueryRuntime runtime, CharArrayReference serviceName, 
                CharArrayReference name, CharArrayReference statementUri, CharArrayReference description) 
                throws TLException {
        assert runtime != null : "WebServiceManager::createWebservice(): queryRuntime is null.";
        assert serviceName != null: "WebServiceManager::createWebservice(): contextName is null.";
        assert name != null: "WebServiceManager::createWebservice(): name is null.";                
        XSBoolean result = XSBoolean.FALSE;
        // The operation name must be an NCName. This is checked before the service lookup, so an
        // invalid name fails even for an unknown service.
        if ( ! XSDNCName.validate( name ) ) {
            XquerystatementNameInvalidException e = new XquerystatementNameInvalidException( name.toString() );
            m_context.getLog().error("xquery statement name is invalid", e);
            throw e;
        }
        WebService webService =  m_context.getWebService( serviceName );
        if ( webService == null ){
            UnknownWebserviceException e = new UnknownWebserviceException( serviceName.toString() );
            m_context.getLog().error("Webservice does not exist", e);
            throw e;
        }

        // The update permission is checked before the transaction begins, so a denial opens
        // nothing.
        webService.verify( runtime, "Update_Webservice" );
        boolean isTransactionStarted = InternalTransactionHandler.getInstance().begin();
        // The locks are keyed on the storage URIs derived from the service name.
        CharArrayReference lockUri = WebService.getStorageURI( serviceName );
        // The service document is locked before the WSDL document, the same order dropWebservice
        // and dropWebserviceOperation use.
        InternalEntryId entryId = new InternalEntryId( new ExternalEntryId(runtime, lockUri.toString()));
        Lock lock = new ExclusiveDocumentLock( entryId );
        lock.acquire();        
        CharArrayReference wsdlURI =  WSDLFacade.getStorageURI(serviceName);
        entryId = new InternalEntryId( new ExternalEntryId(runtime, wsdlURI.toString()));
        lock = new ExclusiveDocumentLock( entryId );
        lock.acquire();      
        // The duplicate check runs while both locks are held. A rejection rolls back only a
        // transaction this call opened before throwing.
        if ( webService.webserviceOperationExists( name ) ){
            WebserviceOperationAlreadyExistsException e = 
                new WebserviceOperationAlreadyExistsException( 
                        name.toString(), 
                        serviceName.toString());
            m_context.getLog().error("Webservice operation already exists", e);
            if ( isTransactionStarted ){
                InternalTransactionHandler.getInstance().rollback();
            }
            throw e;
        }
        // The statement must exist in the context for this name and statementUri. Otherwise the
        // same rollback-then-throw path is taken.
        if ( ! m_context.statementExists( name, statementUri) ){
            XquerystatementDoesNotExistException e = new XquerystatementDoesNotExistException( name.toString() );
            m_context.getLog().error("xquery statement does not exist", e);
            if ( isTransactionStarted ){
                InternalTransactionHandler.getInstance().rollback();
            }
            throw e;
        }
        CharArrayReference wsUri = webService.getUri(); 
        // The operation records the service's URI along with its own name, statement URI and
        // description.
        WebServiceOperation wso = new WebServiceOperation( name, wsUri, statementUri, description ); 
        // Set state for transaction
        WebServiceOperationCreateState state = new WebServiceOperationCreateState();
        // Registered before the write, so the state holding the operation and its service is
        // notified when the transaction completes.
        state.addCacheObject(wso, webService);
        registerSynchronization(state);
        XSBoolean success = null;
        // Opens an output sequence that rewrites the existing service document. The whole service
        // is written through it below.
        OutputSequence out = updateResource( runtime, serviceName.toString() );
        try {
            // The operation is added to the in-memory service first, so the store that follows
            // writes the service with the new operation included.
            webService.addWebserviceOperation( wso );
            webService.store( runtime, out);
            // The stored WSDL is dropped after each change to the operation list. A false return
            // becomes WebserviceDropFailedException for the part "wsdl".
            if (! m_wsdlManager.dropWSDL(runtime, serviceName) ) {        	
        	    throw new WebserviceDropFailedException(serviceName.toString(),"wsdl");       
            }
            // Set before the commit. If commitTransaction throws, the catch rolls back and the
            // method ends with that exception instead of returning.
            success = XSBoolean.TRUE;
            if ( isTransactionStarted ){
                commitTransaction( runtime );
            }            
        } catch (TLException e) {
            if ( isTransactionStarted ){
                InternalTransactionHandler.getInstance().rollback();
            }
            m_context.getLog().error("Error creating webservice operation", e);
            // The output sequence hears about the error before it is completed in the finally
            // block.
            out.notify(ErrorPriority.ERROR, e);
            throw e;
        } finally {
            try {
                out.setComplete();
            } catch (TLException e2) {
                m_context.getLog().error("Error calling setComplete()", e2);
            }
        }
        return success;               
    }
    
    /**
     * Removes one operation from the service found through the uri argument. It rewrites the
     * service document, drops its WSDL and commits, all in one internal transaction, and returns
     * TRUE.
     */
    public XSBoolean dropWebserviceOperation(QueryRuntime runtime, CharArrayReference uri, CharArrayReference name, CharArrayReference statementUri ) throws TLException{
        assert runtime != null : "WebServiceManager::dropWebserviceOperation(): queryRuntime is null.";
        assert uri != null: "WebServiceManager::dropWebserviceOperation(): contextUrl is null.";
        assert name != null: "WebServiceManager::dropWebserviceOperation(): name is null.";
        XSBoolean result = XSBoolean.FALSE;
        if ( ! XSDNCName.validate( name ) ) {
            WebserviceOperationNameInvalidException e = new WebserviceOperationNameInvalidException( name.toString() );
            m_context.getLog().error("Operation name provided is invalid", e);
            throw e;
        }
       // The URI must be both a valid anyURI and relative. Failing either condition throws
       // WebserviceInvalidUriException.
       if ( ! XSAnyURI.validate(uri) || ! isRelativeURI( uri ) ) {
            WebserviceInvalidUriException e = new WebserviceInvalidUriException( uri.toString() );
            m_context.getLog().error("Webservice URI provided is invalid", e);
            throw e;
        }
        if ( ! isRelativeURI( uri ) ) {
            UriNotRelativeException e = new UriNotRelativeException( uri.toString() );
            m_context.getLog().error("Webservice URI provided is not relative", e);
            throw e;
        }
        WebService webService = m_context.getWebService( uri );
        if ( webService == null ){
            UnknownWebserviceException e = new UnknownWebserviceException( uri.toString() );
            m_context.getLog().error("Webservice does not exist", e);
            throw e;
        }
        // Unlike createWebserviceOperation, the existence check runs before the permission check
        // and before any lock or transaction.
        if ( ! webService.webserviceOperationExists( name ) ){
            WebserviceOperationDoesNotExistException e = 
                new WebserviceOperationDoesNotExistException( name.toString(), uri.toString() );
            m_context.getLog().error("Operation does not exist", e);
            throw e;
        }

        // Update permission is checked before the transaction begins.
        webService.verify( runtime, "Update_Webservice" );
        boolean isTransactionStarted = InternalTransactionHandler.getInstance().begin();
        // The lock URIs come from the service's stored name, not from the uri argument.
        CharArrayReference lockUri = WebService.getStorageURI( webService.getName() );
        InternalEntryId entryId = new InternalEntryId( new ExternalEntryId(runtime, lockUri.toString()));
        Lock lock = new ExclusiveDocumentLock( entryId );
        lock.acquire();
        CharArrayReference wsdlUri = WSDLFacade.getStorageURI( webService.getName() );
        entryId = new InternalEntryId( new ExternalEntryId(runtime, wsdlUri.toString()));
        lock = new ExclusiveDocumentLock( entryId );
        lock.acquire(); 
        // The operation is fetched before removal so the drop state can hold it.
        WebServiceOperation wso = webService.getWebserviceOperation( name );
        WebServiceOperationDropState state = new WebServiceOperationDropState();
        state.addCacheObject(wso, webService);
        registerSynchronization(state);
        // Opens the output sequence that rewrites the service document named after the service.
        OutputSequence out = updateResource( runtime, webService.getName().toString() );
        XSBoolean success = null;
        try {
            // The operation is removed in memory first, so the following store writes the service
            // without it.
            webService.removeWebserviceOperation( name );
            webService.store( runtime, out);
            // The WSDL is dropped after every operation change. A false return aborts and rolls
            // back.
            if (! m_wsdlManager.dropWSDL(runtime, webService.getName()) ) {        	
                throw new WebserviceDropFailedException(webService.getName().toString(),"wsdl");        	
            }
            success = XSBoolean.TRUE;
            if ( isTransactionStarted ){
                commitTransaction( runtime );
            }
        } catch (TLException e) {
            if ( isTransactionStarted ){
                InternalTransactionHandler.getInstance().rollback();
            }
            m_context.getLog().error("Error dropping WSDL", e);
            out.notify(ErrorPriority.ERROR, e);
            throw e;
        } finally {
            try {
                out.setComplete();
            } catch (TLException e2) {
                m_context.getLog().error("Error calling setComplete()", e2);
            }
        }
        return success;

    	
    }

    /**
     * Changes monitoring for one known service. Empty retention or interval values leave the
     * current setting as it is, because alterWebserviceMonitorData applies only non-empty values.
     * The update runs in its own transaction when none is active.
     */
    public XSBoolean alterWebserviceMonitoring(QueryRuntime runtime, CharArrayReference serviceName,
            XSDayTimeDuration retention, XSDayTimeDuration pollingInteval) throws TLException {
        assert runtime != null : "WebServiceManager::alterWebserviceMonitoring(): queryRuntime is null.";
        assert serviceName != null: "WebServiceManager::alterWebserviceMonitoring(): serviceName is null.";
        XSBoolean result = XSBoolean.FALSE;
        WebService webService = m_context.getWebService(serviceName);
        if (webService == null) {
            UnknownWebserviceException e = new UnknownWebserviceException(serviceName.toString());
            m_context.getLog().error("Webservice does not exist", e);
            throw e;
        }
        // Only a non-empty interval is converted to total seconds.
        if (!pollingInteval.isEmpty()) {
            long seconds = 0;
            try {
                seconds = pollingInteval.getTotalSeconds();
            } catch (OverflowException e) {
                // An interval too large to express in seconds is rejected, with the interval's
                // text as the exception argument.
                MonitorPollingIntervalInvalidException p = new MonitorPollingIntervalInvalidException(e);
                p.setArguments(pollingInteval.toString());
                throw p;
            }
            if ((seconds > 0) && (seconds < 1)) {
                throw new MonitorPollingIntervalInvalidException(pollingInteval.toString());
            }
        }
        // The service document is locked, rewritten and committed there.
        return alterWebserviceMonitorData(runtime, webService, retention, pollingInteval);

    }

    /**
     * Applies the same retention and interval to every service in the context. When no enclosing
     * transaction exists, each service is altered and committed separately. A failure part way
     * through therefore leaves the services already processed altered, and the error is reported
     * to the runtime and rethrown.
     */
    public XSBoolean alterWebserviceMonitoring(QueryRuntime runtime, XSDayTimeDuration retention,
            XSDayTimeDuration pollingInteval) throws TLException {
        assert runtime != null : "WebServiceManager::alterWebserviceMonitoring(): queryRuntime is null.";
        XSBoolean result = XSBoolean.FALSE;
        if (!pollingInteval.isEmpty()) {
            long seconds = 0;
            try {
                seconds = pollingInteval.getTotalSeconds();
            } catch (OverflowException e) {
            }
            if ((seconds > 0) && (seconds < 1)) {
                throw new MonitorPollingIntervalInvalidException(pollingInteval.toString());
            }
        }
        try {
            // Names come from the context registry, so stored documents not in the registry are
            // not touched.
            for (Iterator i = m_context.getAllWebServiceNames(); i.hasNext();) {
                CharArrayReference wsName = (CharArrayReference) i.next();
                WebService webService = m_context.getWebService(wsName);
                alterWebserviceMonitorData(runtime, webService, retention, pollingInteval);
            }
        } catch (TLException e) {
            m_context.getLog().error("Error altering webservice monitoring ", e);
            // Reported to the runtime as well as rethrown, so the caller gets it both ways.
            runtime.error(e);
            throw e;
        }
        result = XSBoolean.TRUE;
        return result;
    }

    /**
     * Deletes the stored monitor data of one service, after checking that both the cached entry
     * and the stored document exist. The in-memory monitor context is cleared only when that
     * deletion reports true.
     */
    public XSBoolean clearWebserviceMonitoring(QueryRuntime runtime, CharArrayReference serviceName) throws TLException {

        assert runtime != null : "WebServiceManager::clearWebserviceMonitoring(): queryRuntime is null.";
        assert serviceName != null : "WebServiceManager::clearWebserviceMonitoring(): serviceName is null.";
        XSBoolean result = XSBoolean.FALSE;
        WebService webService = m_context.getWebService(serviceName);
        if (webService == null) {
            UnknownWebserviceException e = new UnknownWebserviceException(serviceName.toString());
            m_context.getLog().error("Webservice does not exist", e);
            throw e;
        }

        if(resourceExists(runtime, serviceName.toString())==false){
        	UnknownWebserviceException e= new UnknownWebserviceException(serviceName.toString());
        	m_context.getLog().debug("Webservice does not exist",e);
        	throw e;
        }

        // Only a transaction opened here is committed or rolled back.
        boolean isTransactionStarted = InternalTransactionHandler.getInstance().begin();
        try {

            // A false result from deleteMonitorData leaves the in-memory monitor context unchanged
            // and still returns TRUE.
            if (MonitorResourceManager.getInstance().deleteMonitorData(runtime, serviceName)) {
                MonitorContextManager.lookUpMonitorContext(serviceName).clearMonitorData();
            }
            if (isTransactionStarted) {
                commitTransaction(runtime);
            }
        } catch (TLException e) {
            if (isTransactionStarted) {
                InternalTransactionHandler.getInstance().rollback();
            }
            m_context.getLog().error("Error clearing webservice monitoring for service :" + serviceName, e);
            throw e;
        }

        result = XSBoolean.TRUE;
        return result;
    }

    /**
     * Clears the whole monitor collection through a writeable obtained from the runtime. It
     * returns TRUE only when clear reports true, in which case all in-memory monitor data is
     * cleared as well. No internal transaction is opened here.
     */
    public XSBoolean clearWebserviceMonitoring(QueryRuntime runtime) throws TLException {
        assert runtime != null : "WebServiceManager::clearWebserviceMonitoring(): queryRuntime is null.";
        XSBoolean result = XSBoolean.FALSE;
        try {
            // Errors are logged, reported to the runtime and rethrown.
            if (runtime.getWriteable(MonitorResourceManager.getInstance().getCollectionURI()).clear(runtime)) {
                MonitorContextManager.clearAllMonitorData();
                result = XSBoolean.TRUE;
            }
        } catch (TLException e) {
            m_context.getLog().error("Error while clearWebserviceMonitoring", e);
            runtime.error(e);
            throw e;
        }
        return result;

    }

    /**
     * Writes the monitor status of one known service into out and returns the same out. The
     * service must exist both in the context and as a stored document.
     */
    public OutputSequence listWebserviceMonitoring(QueryRuntime runtime, OutputSequence out,
            CharArrayReference serviceName) throws TLException {
        assert runtime != null : "WebServiceManager::listWebserviceMonitoring(): queryRuntime is null.";
        assert serviceName != null : "WebServiceManager::listWebserviceMonitoring(): serviceName is null.";

        WebService webService = m_context.getWebService(serviceName);
        if (webService == null) {
            UnknownWebserviceException e = new UnknownWebserviceException(serviceName.toString());
            m_context.getLog().error("Webservice does not exist", e);
            throw e;
        }

        if(resourceExists(runtime, serviceName.toString())==false){
        	UnknownWebserviceException e= new UnknownWebserviceException(serviceName.toString());
        	m_context.getLog().debug("Webservice does not exist",e);
        	throw e;
        }

        MonitorDocumentSequence monItr = null;
        try {
            // out is wrapped so the query's result is written through a MonitorDocumentSequence.
            monItr = new MonitorDocumentSequence(out);

            // The query yields the status elements stored for the service. When there are none, it
            // yields one status element built from the service document's retention and interval.
            new ListMonitoringQuery(serviceName).execute(runtime, monItr);
        } catch (TLException t) {
            m_context.getLog().error("Error list monitoring webservice for service :" + serviceName, t);
            throw t;
        } finally {
            // Runs on success and failure alike, including when monItr is still null because its
            // construction failed.
            DynamicUtility.safeSetComplete(monItr);
        }
        return out;
    }

    /**
     * Static form that needs no instance, context lookup or permission check. For each service
     * document it writes the stored status elements, or one built from that document's retention
     * and interval when none are stored.
     */
    public static OutputSequence listWebserviceMonitoring(QueryRuntime runtime, OutputSequence out) throws TLException {
        assert runtime != null : "WebServiceManager::listWebserviceMonitoring(): queryRuntime is null.";
        MonitorDocumentSequence monItr = null;
        try {
            monItr = new MonitorDocumentSequence(out);

            new ListAllMonitoringQuery().execute(runtime, monItr);
        } finally {
            DynamicUtility.safeSetComplete(monItr);
        }
        return out;
    }


    /**
     * Looks up the name of the web service stored with the given URI.
     * Returns null for an empty URI or when no web service matches.
     */
    public static CharArrayReference getWebServiceNameFromURI( QueryRuntime runtime, CharArrayReference uri)  
    throws TLException {
        assert uri != null;
        // Zero-length URIs return null without running a query.
        if ( Strings.lengthOf(uri) == 0) {
            return null;
        }
        // The URI is bound as an external variable, not inserted into the query text.
        StoredProcedure query = new GetWebServiceNameFromURIQuery(uri);
        TypedValue value = null;
        // Captures the query's output. Each stored item replaces the previous one, so at most one
        // value, the last, is kept.
        TypedValueSequence seq = new TypedValueSequence();
        try {
            // When no document has this URI, the query yields nothing, nothing is stored, and null
            // is returned. An empty stored value is also treated as no match.
            query.execute( runtime, seq );
            if ( seq.getTypedValue() != null && ! seq.getTypedValue().isEmpty() ){
                value = seq.getTypedValue();
            }
        }  finally {
            try {
                // Releasing the query and completing the sequence happen in one try. A failure
                // there is logged only when error logging is enabled, and is never thrown.
                query.release();
                seq.setComplete();
            } catch (TLException e) {
                if ( LogHandler.isLoggingEnabled( LogEvent.ERROR ) ){
                    LogHandler.logException( e, "Error releasing resources in getWebServiceNameFromURI()" );
                }
            }
        }
        return value;
    }


    /**
     * Checks the server-wide create permission and then the name and URI. Each problem goes to
     * runtime.error rather than being thrown here. A denied permission, signalled by
     * AccessControlException, is reported as CreateWebservicePermissionDeniedException.
     */
    private static void validateNewWebService(QueryRuntime runtime, XSString name,  XSString uri ) throws TLException {
        assert runtime != null : "WebServiceManager::validateWebService(): queryRuntime is null.";
        assert name != null: "WebServiceManager::validateWebService(): name is null.";
        assert uri != null: "WebServiceManager::validateWebService(): uri is null.";

        try {
            // The permission comes from the server descriptor's permission set, not from any
            // particular service.
            TLSPermission.checkPermission(new ServerDescriptorHandler().getServerDescriptor().getPermissions(), 
                    TLSPermissionConstant.CREATE_WEBSERVICE_PERMISSION);        
            // The name must be an NCName, and the URI a valid anyURI that is relative and contains
            // no reserved entry. Every check runs even when an earlier one has already reported an
            // error through runtime.error.
            if ( ! XSDNCName.validate( name ) ) {
                runtime.error( new WebserviceInvalidNameException( name.toString() ));
            }
            if ( ! XSAnyURI.validate(uri ) ) {
                runtime.error( new WebserviceInvalidUriException( uri.toString() ));
            }
            if ( ! isRelativeURI( uri ) ) {
                runtime.error( new UriNotRelativeException( uri.toString() ));
            }
            // isReservedURI matches substrings. If an entry R occurs anywhere in the URI,
            // including inside a longer path segment, the URI is reported as reserved.
            if ( isReservedURI( uri )) {
                runtime.error ( new WebserviceUriReservedException() );
            }
        } catch ( AccessControlException e ){
            runtime.error( new CreateWebservicePermissionDeniedException( e ));
        }   
    }

    /**
     * Collects copies of the names of services that pass the List_Webservice check. It returns
     * null when the context yields no iterator or no service qualifies.
     */
    private CharArrayReference[] getWebserviceNamesWithListPermisssion( QueryRuntime runtime ) throws TLException{
        Iterator allWS = m_context.getAllWebServiceNames(); 
        List l = new ArrayList();
        if ( allWS != null ){
            CharArrayReference name;
            while ( allWS.hasNext() ){
                name = (CharArrayReference)allWS.next();
                WebService ws = m_context.getWebService( name );                
                
                // Names whose lookup returns null are skipped.
                if ( ws != null ){
                    try {
                        ws.verify( runtime, "List_Webservice" );
                        // Reached only when verify did not throw. Any TLException from verify
                        // silently leaves the service out.
                        l.add( name.copy(true) );
                    } catch ( TLException e ){
                    }
                }
            }
            // The list is turned into an array only when non-empty, so callers never receive a
            // zero-length array.
            if ( ! l.isEmpty() ){
                CharArrayReference[] names = new CharArrayReference[l.size()];
                l.toArray( names );
                return names;
            }
        }
        return null;
    }
    
    /**
     * Delegates to URI.isRelative. Used by both validateNewWebService and dropWebserviceOperation.
     */
    private static boolean isRelativeURI( CharArrayReference uri){
        return URI.isRelative( uri );
    }

    /**
     * Returns true at the first entry of RERSERVED_URLS found anywhere in the URI. The URI does
     * not need to equal the entry. For example, an entry R also matches any URI containing R.
     */
    private static boolean isReservedURI( CharArrayReference uri){
        for (int i = 0; i < WebserviceConstants.RERSERVED_URLS.length; i ++ ){
            // indexOf returns -1 when the entry does not occur, so any position zero or above
            // counts as found.
            if (Strings.indexOf(uri, WebserviceConstants.RERSERVED_URLS[i]) >=0){
                return true;
            }
        }
        return false; 

    }

    /**
     * Takes a name lock scoped to this manager's collection through the server's synchronization
     * manager. The entry id passed carries only the collection id.
     */
    private long acquireNameLock(String name) throws TLException{            
        SynchronizationManager syncManager = Server.getInstance().getServerSynchronizationManager();
        InternalEntryId collId = new InternalEntryId();
        collId.setCollectionId(getResourceCollectionId());
        // The arguments 1 and true are passed as they stand.
        return syncManager.acquireNameLock( collId, 
                name, 1, true );
    }        
    
    /**
     * Commits the current internal transaction. Each of the three commit exceptions is handled the
     * same way: log it, roll back, wrap it in a TLException, report it to the runtime and throw
     * it.
     */
    private void commitTransaction(QueryRuntime runtime) throws TLException{
        try {
            InternalTransactionHandler.getInstance().commit();
        } catch (RollbackException e) {
            m_context.getLog().error("RollBackException", e);
            InternalTransactionHandler.getInstance().rollback();
            TLException tex = new TLException ( e);
            runtime.error(tex);
            throw tex;
        } catch (HeuristicMixedException e) {
            m_context.getLog().error("HeuristicMixedException", e);
            InternalTransactionHandler.getInstance().rollback();
            TLException tex = new TLException ( e);
            runtime.error(tex);
            throw tex;
        } catch (HeuristicRollbackException e) {
            m_context.getLog().error("HeuristicRollbackException", e);
            InternalTransactionHandler.getInstance().rollback();
            TLException tex = new TLException ( e);
            runtime.error(tex);
            throw tex;
        }
    }
    /**
     * Attaches the state object to the current transaction so it is notified on completion.
     * Nothing is registered when there is no transaction or it is not a TLTransaction. Exceptions
     * are only logged, so the calling operation continues either way.
     */
    private static void registerSynchronization(Synchronization synch)    {
        try {
            Transaction transaction = TLTransactionManager.getInstance().getTransaction();
            // The null test is covered by instanceof as well, since instanceof is false for null.
            if ( transaction != null && transaction instanceof TLTransaction ) {
                transaction.registerSynchronization( synch );
            } 
        } catch (Exception e) {
            // Errors go to the trace log. The caller is not told whether registration happened.
            TraceLogMessage.error( e );
        } 
    }

    /**
     * Rewrites one service's monitoring settings under an exclusive lock on its document. It then
     * updates the in-memory monitor context and, when retention is not allowed, deletes the stored
     * monitor data. All of this happens in one internal transaction.
     */
    private XSBoolean alterWebserviceMonitorData(QueryRuntime runtime, WebService webService, XSDayTimeDuration retention,
            XSDayTimeDuration pollingInterval) throws TLException {
        XSBoolean success = null;
        OutputSequence out = null;
        XSBoolean result = XSBoolean.FALSE;
        boolean isTransactionStarted = false;
        try {
            // Inside the try, so a failing begin also goes through the catch, where
            // isTransactionStarted is still false and no rollback is attempted.
            isTransactionStarted = InternalTransactionHandler.getInstance().begin();
            CharArrayReference lockUri = WebService.getStorageURI(webService.getName());
            InternalEntryId entryId = new InternalEntryId(new ExternalEntryId(runtime, lockUri.toString()));
            Lock lock = new ExclusiveDocumentLock(entryId);
            // The lock is held before the service document is opened for rewriting.
            lock.acquire();
            out = updateResource(runtime, webService.getName().toString());
            // Empty values leave the current retention or interval in place. Only non-empty values
            // are set before the store.
            if (!retention.isEmpty()) {
                webService.setMonitorRetention(retention);
            }
            if (!pollingInterval.isEmpty()) {
                webService.setPollingInterval(pollingInterval);
            }
            webService.store(runtime, out);
            // The in-memory monitor context is updated after the document write and before the
            // commit.
            MonitorContextManager.alterMonitorContext(webService);

            if (!webService.isRetentionAllowed()) {
                // retention is not allowed: remove the stored monitor data
                MonitorResourceManager.getInstance().deleteMonitorData(runtime,webService.getName());                
            }
            success = XSBoolean.TRUE;
            if (isTransactionStarted) {
                commitTransaction(runtime);
            }
        } catch (TLException e) {
            if (isTransactionStarted) {
                InternalTransactionHandler.getInstance().rollback();
            }
            m_context.getLog().error("Error creating webservice operation", e);
            throw e;
        } finally {
            // Runs on every exit, including when out is still null because a step before
            // updateResource failed.
            DynamicUtility.safeSetComplete(out);
        }
        return success;
    }
    /**
     * A minimal output sequence that keeps one value. Every storeText or storeTypedValue replaces
     * what was there, so after a query it holds the last item written, or null if nothing was
     * written.
     */
    private static class TypedValueSequence extends AbstractOutputSequence {

        /**
         * Null until the first item is stored.
         */
        private TypedValue m_typedValue ;
        
        /**
         * Text items are wrapped in an XSString.
         */
        public void storeText(int type, CharArrayReference text, int offset, boolean b) throws TLException {           
            m_typedValue = new XSString ( text );
        }

        /**
         * Typed values are kept as copies made with copyValue(true), not as the object passed in.
         */
        public void storeTypedValue(TypedValue value) throws TLException {
            m_typedValue = value.copyValue( true );    
        }

        public TypedValue getTypedValue(){
            return m_typedValue;
        }
    }
    /**
     * Built once in the static initializer, so the server address embedded in it is the one the
     * context reports when the class is initialized.
     */
    private static final String LIST_WEBSERVICE_OPERATIONS_QUERY;
    static {  
    	// Uses its own context lookup, because the instance field does not exist during static
    	// initialization.
    	WebserverContext context = DefaultWebserverContext.getInstance(null);
        StringBuilder sb = new StringBuilder();
        sb.append("declare variable $names as xs:string* external;\n");
        sb.append("for $i in $names\n");
        sb.append("return\n");
        sb.append("  let $ws := collection( 'tig:///admin/wscontext' )//tig:webservice[ tig:name = $i ]\n");
        sb.append("  return\n");
        sb.append("    element { 'webservice' }\n");
        sb.append("    {\n");
        sb.append("      attribute address { concat( 'http://");
        sb.append(context.getServerAddress(false));
        sb.append("/'");
        sb.append(", $ws/tig:uri ) },\n");
        sb.append("      for $k in $ws//tig:webservice-operation\n");
        sb.append("        return\n");
        sb.append("          element { 'webservice-operation' }\n");
        sb.append("          {\n");
        sb.append("            attribute name { $k/tig:name },\n");
        sb.append("            attribute name-space-uri { $k/tig:name-space-uri }\n");
        sb.append("          }\n");
        sb.append("    }");

        // Every name in $names yields one webservice element, whose children are
        // webservice-operation elements carrying each operation's name and namespace URI.
        LIST_WEBSERVICE_OPERATIONS_QUERY = sb.toString();
    	   
    }
    /**
     * Runs a query text chosen by the caller and binds the names as $names of type xs:string*.
     */
    private static class ListWebserviceOperationsQuery extends StoredProcedure {

        String NAMES = "names";
        private CharArrayReference[] m_webServiceNames;
        /**
         * The array is kept, not copied. Both callers pass a non-empty array.
         */
        public ListWebserviceOperationsQuery(CharArrayReference[] webServiceNames, String query) {
            super( query );
            m_webServiceNames = webServiceNames;            
        }

        /**
         * The binding is skipped for a null or empty array.
         */
        protected void bindExternalVariables(StandaloneQueryContext context) {
            if ( m_webServiceNames != null && m_webServiceNames.length > 0 ){
                context.bind( NAMES, "xs:string*", m_webServiceNames);
            }
        }
        
    }
    /**
     * Looks up the name of the service document whose uri equals the bound $uri.
     */
    private static class  GetWebServiceNameFromURIQuery extends StoredProcedure{

            private CharArrayReference m_uri;
            
            /**
             * The query text does not depend on the URI value. The URI reaches the query only
             * through the external variable.
             */
            public GetWebServiceNameFromURIQuery( CharArrayReference uri){
                super( getQuery( uri ));
                m_uri = uri;
            }

            /**
             * The uri argument is used only in the assertion. The returned text is the same for
             * every URI.
             */
            private static String getQuery( CharArrayReference uri ){
                assert uri != null :"GetContextNameFromURIQuery::getQuery(): uri is null.";

                UnsyncStringBuffer urlQuery = new UnsyncStringBuffer();

                // the uri is passed as an external variable
                urlQuery.append("declare variable $uri as xs:string external;\n");
                urlQuery.append("for $i in collection( 'tig:///admin/wscontext' )\n");
                urlQuery.append("where $i/tig:webservice/tig:uri = $uri\n");
                urlQuery.append("return string($i/tig:webservice/tig:name)");
                return urlQuery.toString();
            }        

            /**
             * Binds $uri as xs:string when a URI was given.
             */
            protected void bindExternalVariables(StandaloneQueryContext context) {
                if ( m_uri != null ){
                    context.bind( "uri", "xs:string", m_uri);
                }
            }
    	
    }
    /**
     * Yields one xs:string per bound name that has a stored service document. A name with no
     * document yields nothing, since xs:string of an empty sequence is empty.
     */
    private static class ListAllWebserviceQuery extends StoredProcedure {

    	String NAMES = "names";
        private CharArrayReference[] m_webServiceNames;
        /**
         * The fixed query text, with $names supplied as xs:string* through bindExternalVariables.
         */
        private static final String QUERY =
            "declare variable $names as xs:string* external;\n" +
            "for $i in $names\n" +
            "return\n" + 
            "   let $ws := collection( 'tig:///admin/wscontext' )" + 
            "//tig:webservice" + "[ tig:name = $i ]\n" +
            "   return\n" +
            "       xs:string($ws/tig:name)";

        /**
         * The array is kept as given. listWebservices passes only non-empty arrays.
         */
        public ListAllWebserviceQuery(CharArrayReference[] webServiceNames) {
            super( QUERY );
            m_webServiceNames = webServiceNames;            
        }

        /**
         * The binding is skipped for a null or empty array.
         */
        protected void bindExternalVariables(StandaloneQueryContext context) {
            if ( m_webServiceNames != null && m_webServiceNames.length > 0 ){
                context.bind( NAMES, "xs:string*", m_webServiceNames);
            }
        }

    }

    /**
     * Status over all services. No external variables are bound. For each service document it
     * returns the stored status elements whose webservice attribute equals the service name, or
     * builds one from that document's name, retention and interval.
     */
    private static class ListAllMonitoringQuery extends StoredProcedure {
    	// Only the status of underlying webservices are retrieved

        private static final String QUERY =
            	"for $i in collection('tig:///admin/wscontext')\n" +
                "return\n" + 
            	" let $k :=  collection('tig:///admin/wsmonitor')//tig:status[ @webservice =  $i/tig:webservice/tig:name]\n" +
            	" return\n"+
            	" if( exists($k) ) then\n"+
            	" (\t\n"+
            	"   $k\t\t\n"+
            	")\n"+
            	"else\n"+
            	"(\n"+
            	"<tig:status webservice=\"{$i/tig:webservice/tig:name}\" retention=\"{$i/tig:webservice/tig:retention}\" interval=\"{$i/tig:webservice/tig:interval}\" />\n"+
            	"  \n)";

        /**
         * Uses the fixed query with no external variables to bind.
         */
        public ListAllMonitoringQuery() {
            super( QUERY );
        }

    }

    /**
     * Status for one service name bound as $webname. It returns the stored status elements, or one
     * built from the service document's retention and interval.
     */
    private static class ListMonitoringQuery extends StoredProcedure {
        // Only the status of underlying webservices are retrieved
        CharArrayReference m_webserviceName;

        /**
         * The stored status is matched on the bound name directly, while the fallback element
         * reads name, retention and interval from the matching service document.
         */
        private static final String QUERY = "declare variable $webname as xs:string external;\n"
                + "let $i := collection('tig:///admin/wscontext')//tig:webservice[ tig:name = $webname]\n"
                + "return\n" + "let $k :=  collection('tig:///admin/wsmonitor')//tig:status[ @webservice =   $webname]\n"
                + " return\n" + " if( exists($k) ) then\n" + " (\t\n" + "   $k\t\t\n" + ")\n" + "else\n(\n"
                + "<tig:status webservice=\"{$i/tig:name}\" retention=\"{$i/tig:retention}\" interval=\"{$i/tig:interval}\" />\n"
                + "  \n)";

        /**
         * The service name is kept as given. listWebserviceMonitoring asserts it is non-null.
         */
        public ListMonitoringQuery(CharArrayReference webserviceName) {
            super(QUERY);
            m_webserviceName = webserviceName;
        }

        /**
         * Binds $webname as xs:string when a name was given.
         */
        protected void bindExternalVariables(StandaloneQueryContext context) {
            if (m_webserviceName != null) {
                context.bind("webname", "xs:string", m_webserviceName);
            }
        }

    }

}
