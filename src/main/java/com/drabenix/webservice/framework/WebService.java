package com.drabenix.webservice.framework;

import com.drabenix.error.TLException;
import com.drabenix.error.server.InvalidPermissionException;
import com.drabenix.error.server.PermissionDeniedException;
import com.drabenix.error.server.PermissionIllegalOnObjectException;
import com.drabenix.error.server.TLSAccessDeniedException;
import com.drabenix.error.webservice.WebserviceSaveFailedException;
import com.drabenix.error.webservice.WebserviceOperationAlreadyExistsException;
import com.drabenix.error.webservice.WebserviceOperationDoesNotExistException;
import com.drabenix.server.common.AbstractDescriptorHandler;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.common.TraceLogMessage;
import com.drabenix.server.dataobjects.Grant;
import com.drabenix.server.dataobjects.GrantList;
import com.drabenix.server.dataobjects.UserDescriptor;
import com.drabenix.server.entryid.InternalEntryId;
import com.drabenix.server.names.Id;
import com.drabenix.server.names.UserNameInstanceFactory;
import com.drabenix.server.security.Permissible;
import com.drabenix.server.security.PermissibleFactory;
import com.drabenix.server.security.TLSGrantList;
import com.drabenix.server.security.TLSPermission;
import com.drabenix.server.security.TLSPermissionConstant;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.DefaultWebserverContext;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.dataobjects.PrivilegeName;
import com.drabenix.webservice.dataobjects.Webservice;
import com.drabenix.webservice.dataobjects.WebserviceOperation;
import com.drabenix.webservice.policy.WSPolicy;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceDocumentHandler;
import com.drabenix.xml.types.OverflowException;
import com.drabenix.xml.types.XSDayTimeDuration;
import com.drabenix.xquery.QueryRuntime;

import java.security.AccessControlException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class defines a webservice. This corresponds to an http address. 
 */
public class WebService extends AbstractDescriptorHandler implements Permissible
{
	/**
	 * Permission names; LIST, UPDATE and DELETE are registered as grants on every new service by
	 * setDefaultPermissions, while CREATE is checked against the server object instead.
	 */
	public final static String	CREATE_WEBSERVICE	= "Create_Webservice";
	public final static String	UPDATE_WEBSERVICE	= "Update_Webservice";
	public final static String	DELETE_WEBSERVICE	= "Delete_Webservice";
	public final static String	LIST_WEBSERVICE		= "List_Webservice";
	
	/** List of all the permissible webservice permissions. */
	public static final String PERMISSIONS[] = {		
		UPDATE_WEBSERVICE,
		LIST_WEBSERVICE,
		DELETE_WEBSERVICE
	};
	
	private static final CharArrayReference	XDMS_WEBSERVICE	= new CharString ("xdms://webservices/");
	
    private CharArrayReference m_name;
    
    /** Web service context URI. */
    private CharArrayReference m_uri;
    
    /** Policy URI. */
    private CharArrayReference m_policyUri;
    
    /** Maximum time to retain monitoring events for this service. **/
    private XSDayTimeDuration m_monitorRetention;
    
    /** The time between polls to update the activity list for this service. */
    private XSDayTimeDuration m_pollingInterval;
    
    /** Whether a WSDL policy file is required for accessing this service. */
    private boolean m_isPolicyRequired;
    
    /** Storage uri for this webservice. */
    private CharArrayReference m_storageURI;
    
    /** The WebService Operations. */
    private HashMap<CharArrayReference, WebServiceOperation> m_webserviceOperations;
    
    /** The Policy for the webservice. */
    private WSPolicy m_policy;
    
    /** The WebserverContext object that this WebService is associated with. */
    private WebserverContext m_context;

    /** Webservice permissions. */
    private GrantList m_permissions;
    
    /** Webservice REST parameter. */
    private boolean m_isRest;
    
    /** Allow Get Port Type. */
    private boolean m_allowGetPortType;
    
    /** Allow Post Port Type. */
    private boolean m_allowPostPortType;
    
    /** Allow Put Port Type. */
    private boolean m_allowPutPortType;
    
    /** Allow Delete Port Type. */
    private boolean m_allowDeletePortType;
    
    /** Embed WSDL Imports. */
    private boolean m_embedWSDLImports;

    /**
     * Constructor.
     * @param name The name of the webservice.
     */
    public WebService (CharArrayReference name)
    {
        // Only the name is set here; context, URI, operations map, permissions and monitoring
        // durations stay null, so most other methods throw on an instance built this way.
        m_name = name.copy (true);
    }   

    public WebService (WebserverContext context, CharArrayReference name, 
                       CharArrayReference uri)
    {
        this (context, name, uri, false);
    }
    
    public WebService (WebserverContext context, CharArrayReference name,
                       CharArrayReference uri, boolean isPolicyRequired)
    {
        m_context = context;
        m_uri = uri.copy (true);
        m_name = name.copy (true);
        // Must run after m_context and m_uri are set, because a required policy builds its URI
        // from the server address and m_uri.
        setPolicyRequired (isPolicyRequired);
        m_storageURI = new UnsyncStringBuffer ()
            .append ("tig:///admin/wscontext")
            .append ('/')
            .append (m_name);
        m_webserviceOperations = new HashMap<CharArrayReference,WebServiceOperation>();
        // Needs a live query runtime: the LIST grant is widened with groups taken from the current
        // user session.
        setDefaultPermissions (context.getQueryRuntime ());
        //monitoring
        HttpConfiguration conf = HttpConfiguration.getHttpConfiguration (m_context);
	    // Monitoring durations start from the server-wide HTTP configuration and can be overridden
	    // per service by the setters.
	    m_monitorRetention = conf.getMonitorRetentionTime();
	    m_pollingInterval = conf.getMonitorPollInterval();
        
    }
    
    /**
     * Constructor for a non-REST webservice without Put/Delete port types
     * or embedded WSDL imports.
     * @param name The name of the webservice.
     * @param uri The URI of the webservice.
     * @param isPolicyRequired if the policy is required
     * @param allowGetPortType Allows Get port types
     * @param allowPostPortType Allows Post port types
     */
    public WebService (WebserverContext context, CharArrayReference name, CharArrayReference uri,
    		boolean isPolicyRequired, boolean allowGetPortType, boolean allowPostPortType)
    {
        // The positional order is isRest, isPolicyRequired, then the four port-type flags and
        // embedWSDLImports; here REST, Put, Delete and embedding are all false.
        this (context, name, uri, false, isPolicyRequired, allowGetPortType, allowPostPortType,
              false, false, false);
    }
    
    /**
     * Constructor.
     * @param name The name of the webservice.
     * @param uri The URI of the webservice.
     * @param isRest if the URI is a REST call
     * @param isPolicyRequired if the policy is required
     * @param allowGetPortType Allows Get port types
     * @param allowPostPortType Allows Post port types
     * @param allowPutPortType Allows Put port types
     * @param allowDeletePortType Allows Delete port types
     * @param embedWSDLImports Embed WSDL Imports
     */
    public WebService (WebserverContext context, CharArrayReference name, CharArrayReference uri, 
    		boolean isRest, boolean isPolicyRequired, boolean allowGetPortType, boolean allowPostPortType, 
    		boolean allowPutPortType, boolean allowDeletePortType, boolean embedWSDLImports)
    {
        m_context = context;
        m_uri = uri.copy (true);
        m_name = name.copy (true);
        // Depends on m_context and m_uri assigned just above; moving it earlier makes the policy
        // URI build fail.
        setPolicyRequired (isPolicyRequired);
        m_storageURI = new UnsyncStringBuffer ()
            .append ("tig:///admin/wscontext")
            .append ('/')
            .append (m_name);
        m_webserviceOperations = new HashMap<CharArrayReference,WebServiceOperation>();
        // Grants are built before the flags below, so they do not depend on REST or port-type
        // settings.
        setDefaultPermissions (context.getQueryRuntime ());
        
        //REST Parameter
        this.m_isRest=isRest;
        
        //Port Types
        this.m_allowGetPortType=allowGetPortType;
        this.m_allowPostPortType=allowPostPortType;
        this.m_allowPutPortType=allowPutPortType;
        this.m_allowDeletePortType=allowDeletePortType;
        
        //Embed WSDL Imports
        this.m_embedWSDLImports=embedWSDLImports;
        
        //monitoring
        HttpConfiguration conf = HttpConfiguration.getHttpConfiguration (m_context);
	    m_monitorRetention = conf.getMonitorRetentionTime();
	    m_pollingInterval = conf.getMonitorPollInterval();
        
    }
    

    /**
     * If the REST service flag is set.
     * @return the m_isRest
     */
    public boolean isRest() {
		return m_isRest;
	}

	/**
	 * Set the REST value.
	 * @param isRest the m_isRest to set
	 */
	public void setIsRest(boolean isRest) {
		this.m_isRest = isRest;
	}

	/**
	 * If the Get port type is allowed.
	 * @return the m_allowGetPortType
	 */
	public boolean isAllowGetPortType() {
		return m_allowGetPortType;
	}

	/**
	 * Sets the allow get port type parameter.
	 * @param allowGetPortType the m_allowGetPortType to set
	 */
	public void setAllowGetPortType(boolean allowGetPortType) {
		this.m_allowGetPortType = allowGetPortType;
	}

	/**
	 * If the Post port type is allowed.
	 * @return the m_allowPostPortType
	 */
	public boolean isAllowPostPortType() {
		return m_allowPostPortType;
	}

	/**
	 * Sets the allow Post port type parameter.
	 * @param allowPostPortType the m_allowPostPortType to set
	 */
	public void setAllowPostPortType(boolean allowPostPortType) {
		this.m_allowPostPortType = allowPostPortType;
	}

	/**
	 * If the Put port type is allowed.
	 * @return the m_allowPutPortType
	 */
	public boolean isAllowPutPortType() {
		return m_allowPutPortType;
	}

	/**
	 * Sets the allow Put port type parameter.
	 * @param allowPutPortType the m_allowPutPortType to set
	 */
	public void setAllowPutPortType(boolean allowPutPortType) {
		this.m_allowPutPortType = allowPutPortType;
	}

	/**
	 * If the Delete port type is allowed.
	 * @return the m_allowDeletePortType
	 */
	public boolean isAllowDeletePortType() {
		return m_allowDeletePortType;
	}

	/**
	 * Sets the allow Delete port type parameter.
	 * @param allowDeletePortType the m_allowDeletePortType to set
	 */
	public void setAllowDeletePortType(boolean allowDeletePortType) {
		this.m_allowDeletePortType = allowDeletePortType;
	}

	/**
	 * If the embed WSDL imports is set.
	 * @return the m_embedWSDLImports
	 */
	public boolean embedWSDLImports() {
		return m_embedWSDLImports;
	}

	/**
	 * Sets the embed WSDL imports parameter.
	 * @param embedWSDLImports the m_embedWSDLImports to set
	 */
	public void setEmbedWSDLImports(boolean embedWSDLImports) {
		this.m_embedWSDLImports = embedWSDLImports;
	}

	/**
     * Clear all the contents of the WebService object.
     *
     */
    public void clear ()
    {
        try
        {
            // Releases the shared character buffers, so the object must not be used afterwards;
            // any failure, including a null m_permissions, is swallowed and the remaining steps
            // are skipped.
            m_uri.release();
            m_name.release();
            m_storageURI.release();
            m_webserviceOperations.clear();
        	m_permissions.clearGrant();
        }
        catch (Exception e)
        {
            // ignored
        }
    }
    
    /**
     * True only for a strictly positive retention; an empty duration, a negative one or one too
     * large for a long millisecond count all count as no retention.
     */
    public boolean isRetentionAllowed() {
        long retentionInMS = 0;
        if (!m_monitorRetention.isEmpty ()) {
            try {
                retentionInMS = m_monitorRetention.getTotalMilliseconds();
            } catch (OverflowException e) {
                e.printStackTrace ();
                retentionInMS = 0;
            }
        }
        
        return !m_monitorRetention.isNegative() && retentionInMS > 0;
    }
    
    /**
     * Requires both retention and polling interval to be positive and representable in
     * milliseconds; either being zero, empty, negative or overflowing disables monitoring.
     */
    public boolean isMonitoringAllowed() {
        long retentionInMS = 0;
        if (!m_monitorRetention.isEmpty ()) {
            try {
                retentionInMS = m_monitorRetention.getTotalMilliseconds();
            } catch (OverflowException e) {
                e.printStackTrace ();
                retentionInMS = 0;
            }
        }
        
        long pollIntervalInMS = 0;
        if (!m_pollingInterval.isEmpty ()) {
            try {
                pollIntervalInMS = m_pollingInterval.getTotalMilliseconds();
            } catch (OverflowException e) {
                e.printStackTrace ();
                pollIntervalInMS = 0;
            }
        }
        
        return !m_monitorRetention.isNegative () && retentionInMS > 0 && 
        	   !m_pollingInterval.isNegative () && pollIntervalInMS > 0;
    }
    
    public XSDayTimeDuration getMonitorRetention () {
        return m_monitorRetention;
    }
    
    public void setMonitorRetention (CharArrayReference retention) {
        // Replaces the duration parsed from the string; the checks above re-read it on each call,
        // so a new value applies immediately.
        m_monitorRetention = new XSDayTimeDuration (retention);
    }
    
    public XSDayTimeDuration getPollingInterval () {
        return m_pollingInterval;
    }
    
    public void setPollingInterval (CharArrayReference interval) {
        m_pollingInterval = new XSDayTimeDuration (interval);
    }
    
    
    /**
     * Live view of the map values, so later adds and removes are visible through it.
     */
    public Collection<WebServiceOperation> getWebServiceOperations()
    {
        return m_webserviceOperations.values();
    }
    
    public WebServiceOperation getWebserviceOperation(CharArrayReference name)
    {
        return m_webserviceOperations.get(name);
    }
    
    public boolean webserviceOperationExists(CharArrayReference name)
    {
        return m_webserviceOperations.containsKey(name);
    }
    
    /**
     * Operation names are unique within a service; a duplicate is logged at debug level and
     * rejected rather than overwriting the existing entry.
     */
    public void addWebserviceOperation(WebServiceOperation webserviceOperation) throws TLException {
        if (m_webserviceOperations.containsKey(webserviceOperation.getName())) {
            WebserviceOperationAlreadyExistsException e = new WebserviceOperationAlreadyExistsException (webserviceOperation.getName().toString(), m_uri.toString());
            m_context.getLog().debug ("Webservice already exists", e);
            throw e;
        } else {
            m_webserviceOperations.put(webserviceOperation.getName(), webserviceOperation);
        }
    }
    
    /**
     * Removing an unknown name throws instead of returning null, so the returned operation is
     * never null.
     */
    public WebServiceOperation removeWebserviceOperation(CharArrayReference name) throws TLException {
        if (!m_webserviceOperations.containsKey(name)) {
            WebserviceOperationDoesNotExistException e =  new WebserviceOperationDoesNotExistException (name.toString(), m_uri.toString());
            m_context.getLog().debug ("Webservice does not exist", e);
            throw e;
        } else {
            return m_webserviceOperations.remove(name);
        }
    }

    /**
     * @return Returns the name.
     */
    public CharArrayReference getName ()
    {
        return m_name;
    }
    
    /**
     * @return Returns the uri.
     */
    public CharArrayReference getUri ()
    {
        return m_uri;
    }
    /**
     * @return Returns the storage URI.
     */
    public CharArrayReference getStorageURI ()
    {
        return m_storageURI;
    }

    /*
     * @return Returns the policy for the webservice. This routine allows the
     * policy to be specified by means of source URI.
     * @param queryRuntime The query runtime.
     * @return The policy for the webservice.
     * @throws com.drabenix.error.TLException An exception thrown if the policy cannot be loaded.
     */    
    public WSPolicy getPolicy(QueryRuntime queryRuntime) throws TLException
    {
        // Loaded once on first use and cached; when no policy is required and none was set, this
        // returns null.
        if((m_policy == null) && (m_isPolicyRequired == true))
        {
            m_policy = WSPolicy.loadPolicy(m_context, queryRuntime, m_name);
        }
        
        return m_policy;
    }
    
    public void setPolicy(WSPolicy policy) 
    {
    	// Only an assertion guards null, so with assertions disabled a null clears the cached
    	// policy and allows a reload.
    	assert (policy != null) : "Policy for the webservice should not be null";
    	m_policy = policy;
    }
    
    /**
     * @return Retuns the URI of the policy.
     */
    public CharArrayReference getPolicyUri() {
        return m_policyUri;
    }
    
    /**
     * Set whether a policy is required for this webservice. In order to 
     * acheive this have this routine create the policyUri members for later
     * retrieval.
     * @param isPolicyRequired A boolean variable indicating if a WSDL policy file
     *  should be retrieved.
     */
    public void setPolicyRequired(boolean isPolicyRequired)
    {
        m_isPolicyRequired = isPolicyRequired;
        
        // Turning the flag off leaves any previously built policy URI in place.
        if(m_isPolicyRequired)
        {
            UnsyncStringBuffer policyURLValue = new UnsyncStringBuffer ();
            // Example: server "host:8080" and URI "svc" give HTTP_BASE_URI + "host:8080/svc/" +
            // POLICY.
            policyURLValue.append (WSDLConstants.HTTP_BASE_URI)
                          .append (m_context.getServerAddress(false))
                          .append ('/')
                          .append (m_uri)
                          .append ('/')
                          .append (WSDLConstants.POLICY);
                          
            m_policyUri = policyURLValue;
        }
    }
    
    /**
     * Whether a policy is required for this wservice.
     * @return Calling method gets whether or not the service requires
     * a policy.
     */
    public boolean isPolicyRequired()
    {
        return m_isPolicyRequired;
    }

    /**
     * Gets a WebService Storage URI for a given WebService name.
     * @param name The CharArrayReference for the Web Service Name.
     * @return The CharArrayReference local name for the resource.
     */    
    public static CharArrayReference getStorageURI (CharArrayReference name)
    {
        return new UnsyncStringBuffer ()
            .append ("tig:///admin/wscontext")
            .append ('/')
            .append (name);
    }
    
    /**
     * Stores the descriptor to OutputSequence
     * @param queryRuntime An instance of QueryRuntime.
     * @param outputSequence The output sequence to which the descriptor should be saved.
     * @throws TLException If errors are encountered in saving the output to the output quence.
     */    
    public void store (QueryRuntime queryRuntime, OutputSequence outputSequence) throws TLException {
        // Callers must supply both; the output sequence is marked complete in every case,
        // including failure.
        assert queryRuntime != null : "WebService::store(): queryRuntime is null.";
        assert outputSequence != null : "WebService::store(): outputSequence is null.";
        
        Webservice webserviceObj = new Webservice ();
        webserviceObj.setName (m_name.toString());
        webserviceObj.setPolicyRequired (Boolean.toString(m_isPolicyRequired));
        webserviceObj.setUri (m_uri.toString());
        
        //REST
        webserviceObj.setIsRest (m_isRest);
        
        //Port Types
        webserviceObj.setAllowHttpgetPortType (m_allowGetPortType);
        webserviceObj.setAllowHttppostPortType (m_allowPostPortType);
        webserviceObj.setAllowHttpputPortType (m_allowPutPortType);
        webserviceObj.setAllowHttpdeletePortType (m_allowDeletePortType);
        
        webserviceObj.setRetention (m_monitorRetention.toString ());
        webserviceObj.setInterval (m_pollingInterval.toString ());
        
        Collection <WebServiceOperation> col = m_webserviceOperations.values();
        Iterator <WebServiceOperation> iter = col.iterator();
        while(iter.hasNext())
        {
            // Null entries and null fields are tolerated; missing names, namespaces or content
            // types are written as null.
            WebServiceOperation wso = iter.next();
            if (wso != null) 
            { 
                WebserviceOperation wsoObj = new WebserviceOperation ();
                
                String name = null;
                String namespaceUri = null;
                String defaultContentType = null;
                
                if (wso.getName() != null) 
                    name = wso.getName().toString();
                
                if (wso.getNameSpaceURI() != null)
                    namespaceUri = wso.getNameSpaceURI().toString();
                
                if(wso.getDefaultContentType() != null)
                    defaultContentType = wso.getDefaultContentType().toString();
                
                wsoObj.setName (name);
                wsoObj.setNameSpaceUri (namespaceUri);
                wsoObj.setDefaultContentType (defaultContentType);
                    
                webserviceObj.addWebserviceOperation (wsoObj);
            }
        }
        webserviceObj.setWebservicePermissions (getWebSeviceGrantList (getGrantList()));
        
        try 
        {
            webserviceObj.marshal(new OutputSequenceDocumentHandler(outputSequence));
        }
        catch (Exception e)
        {
            m_context.getLog().error ("Error occured trying to save webservice to the database", e);
            // Any marshalling failure is logged and reported as a single save failure carrying
            // only the service name.
            throw new WebserviceSaveFailedException(m_name.toString());
        }
        finally
        {  
            outputSequence.setComplete ();
        }
    }
    
	/**
	 * Check for create webservice permission
	 */
	public static void checkCreateWebServicePermission(QueryRuntime queryRuntime) throws TLException {
		try {
			// Create rights live on the server object, since the service does not exist yet.
			Permissible permissibleObject = PermissibleFactory.resolve (queryRuntime, "admin://server/");
			TLSPermission.checkPermission (new TLSPermission (permissibleObject.getGrantList (), TLSPermissionConstant.CREATE_WEBSERVICE_PERMISSION));
		}  catch (AccessControlException e) {
			throw new TLSAccessDeniedException(e);
		}
	}

    /**
     * Verify the user permission to perform a permissible entry ID operation
     * @param queryRuntime Current query runtime
     * @param permissionStr Current permission name
     * @throws PermissionDeniedException Existing permission denied
     * @throws PermissionIllegalOnObjectException Permission does not exist
     * @throws PermissionIllegalOnObjectException Permission is illegal for this permission object
     */
    public final void verify (QueryRuntime queryRuntime, String permissionStr) throws TLException
    {   
    	UnsyncStringBuffer unsyncStrBuffer = new UnsyncStringBuffer();
        // Builds the resource URI used in error messages and for re-resolving permissions.
        unsyncStrBuffer.append(XDMS_WEBSERVICE);
        unsyncStrBuffer.append (m_name);
        String resourceURI = unsyncStrBuffer.toString ();
    	unsyncStrBuffer.clear();

        // With no grant list every permission passes silently.
        if (m_permissions != null) {            
            TLSPermissionConstant permissionConstant;
            try {
                // An unknown permission name triggers one re-resolution of the resource, which may
                // register it, before being rejected as illegal on this object.
                permissionConstant = TLSPermissionConstant.verifyExists(permissionStr);
            } catch (InvalidPermissionException e) {
                // Try querying for permissions again
                PermissibleFactory.resolve (queryRuntime, resourceURI);
                
                try {
                    permissionConstant = TLSPermissionConstant.verifyExists(permissionStr);
                } catch (InvalidPermissionException ee) {                
                    throw new PermissionIllegalOnObjectException(permissionStr, resourceURI);
                }
            }
            try {
                TLSPermission.checkPermission (m_permissions, permissionConstant);
            } catch (AccessControlException e) {
                throw new PermissionDeniedException(permissionStr, resourceURI);
            }
        }
    }

    public GrantList getPermissions() {
        return m_permissions;
    }
  
    /**
     * Save the permission list
     * @param queryRuntime Class used for XQuery Runtime processing
     * @param permissions Permission list
     */
    protected void save (QueryRuntime queryRuntime, GrantList permissions) {
        // The new list is kept in memory even if persisting fails; store errors are only logged.
        m_permissions = permissions;
        
        try {
            store (queryRuntime, WebServiceManager.getInstance().updateResource(queryRuntime, m_name.toString ()));
        } catch (TLException e) {
            m_context.getLog().error ("Error occured trying to save webservice to the database", e);
        }
    }
    
    /**
     * Get the default permission list
     * @return GrantList Default permission list
     */
    protected GrantList getDefaultPermissions ()
    {
    	GrantList defaultGrantList;       
        
        defaultGrantList = new GrantList ();
        return defaultGrantList;
    }

    /**
     * Set the default permission list
     * @param queryRuntime Class used for XQuery Runtime processing
     */
    protected void setDefaultPermissions (QueryRuntime queryRuntime)
    {      	
    	// Grants are appended, so calling this again adds duplicate grants for the same
    	// permissions.
    	if (m_permissions == null) {
    		m_permissions = new GrantList ();
    	}
    	        
        for (int index = 0; index < PERMISSIONS.length; index++) {
        	Grant grant = new Grant ();
        	grant.setPermission (TLSPermissionConstant.add (PERMISSIONS[index]));
        	
        	//Add group that can list this permission
        	if (PERMISSIONS[index].equals (LIST_WEBSERVICE)) {
        		// Besides admin, LIST is granted to those of the creating user's groups that hold
        		// the server's CREATE permission.
        		Set allowedUserGroups = getAllowedUserGroupsForListWebservicePermission(queryRuntime);
        		if (allowedUserGroups != null && !allowedUserGroups.isEmpty()) {
        			Iterator iterator = allowedUserGroups.iterator();
        			while (iterator.hasNext ()) {
        				String allowedUserGroup = (String) iterator.next();
        				grant.addGroup(allowedUserGroup);
        			}
        		}
        	}
        	// Every default grant includes the "admin" group.
        	grant.addGroup ("admin");
        	m_permissions.addGrant (grant);
        }
    }

    /**
     * Get the grant list for permissions for this object
     * @return GrantList Grant list for this object
     */
    public GrantList getGrantList () throws TLException
    { 
        return m_permissions;
    }

    /**
     * Check if Permission is associated with resource 
     * @param permissionConstant permission string to check
     * @return true if permission is applicable
     */
    public boolean isRelevant (TLSPermissionConstant permissionConstant) {
        // Return true for WEBSERVICE permissions
        return ((permissionConstant == DefaultWebserverContext.UPDATE_WEBSERVICE_PERMISSION) ||
        (permissionConstant == DefaultWebserverContext.LIST_WEBSERVICE_PERMISSION) ||
        (permissionConstant == DefaultWebserverContext.DELETE_WEBSERVICE_PERMISSION));
    }
        
    public synchronized void grant (QueryRuntime queryRuntime, TLSGrantList tlsGrantList) throws TLException
    {
        grantPermissions (tlsGrantList.getGrantList ());
        // Persists right after changing grants; set does not call save here.
        save (queryRuntime, m_permissions);
    }
        
    public synchronized void revoke (QueryRuntime queryRuntime, TLSGrantList tlsGrantList) throws TLException
    {
        revokePermissions (tlsGrantList.getGrantList ());
        save (queryRuntime, m_permissions);
    }

    public synchronized void set (QueryRuntime queryRuntime, TLSGrantList tlsGrantList) throws TLException
    {
    	setPermissions (queryRuntime, tlsGrantList.getGrantList());
    }

	/**
	 * Copies permission, system-mode flag, groups and privileges one for one into the storage data
	 * object.
	 */
	private static com.drabenix.webservice.dataobjects.GrantList getWebSeviceGrantList (GrantList grantList) {
		com.drabenix.webservice.dataobjects.GrantList webserviceGrantList = new com.drabenix.webservice.dataobjects.GrantList(); 
		int grantListCount = grantList.getGrantCount ();
		for (int index = 0; index < grantListCount; index++) {
			com.drabenix.webservice.dataobjects.Grant webServiceGrant = new com.drabenix.webservice.dataobjects.Grant ();
			Grant grant = (Grant) grantList.getGrant (index);
			webServiceGrant.setPermission (grant.getPermission());
			webServiceGrant.setSystemModeRequired (grant.getSystemModeRequired());
			int groupCount = grant.getGroupCount();
			for (int groupIndex = 0; groupIndex < groupCount; groupIndex++) {
				webServiceGrant.addGroup (grant.getGroup (groupIndex));
			}
			int grantPrivilegeCount = grant.getPrivilegeCount();
			for (int privIndex = 0; privIndex < grantPrivilegeCount; privIndex++) {
				PrivilegeName privilegeName = new PrivilegeName ();
				com.drabenix.server.dataobjects.PrivilegeName serverPrivilegeName = grant.getPrivilege (privIndex);
				privilegeName.setActive (serverPrivilegeName.getActive ());
				privilegeName.setGroup (serverPrivilegeName.getGroup ());
				webServiceGrant.addPrivilege (privilegeName);
			}
			webserviceGrantList.addGrant (webServiceGrant);
		}
		return webserviceGrantList;
	}
	
	private static Set<String> getAllowedUserGroupsForListWebservicePermission(QueryRuntime queryRuntime) { 
		Set allowedGroups = new HashSet ();
		UserDescriptor userDescriptor = null;
		try {
			// Query the user descriptor for the groups the current user belongs to
			Id userId = UserNameInstanceFactory.getInstance ().getName (RequestStateManager.getUserSession ().getUser ().getLoginName ()).getAssociatedId ();
			
			RequestStateManager.getUserSession ().enterSystemMode ();
			InternalEntryId internalEntryId = new InternalEntryId (userId);
			Object obj = internalEntryId.unmarshall (UserDescriptor.class);
			userDescriptor = (UserDescriptor) obj;
			String[] serverGroupPermissions = userDescriptor.getGroupMembership ().getGroup ();
			
			Permissible permissibleObject = PermissibleFactory.resolve (queryRuntime, "admin://server/");	
			GrantList serverGrantList = permissibleObject.getGrantList ();	    
			
			int serverGrantListCount = serverGrantList.getGrantCount ();
			for (int index = 0; index < serverGrantListCount; index++) {
				Grant serverGrant = serverGrantList.getGrant (index);
				// Only the server's CREATE grant decides which groups may list the new service.
				if (!serverGrant.getPermission ().equals (TLSPermissionConstant.CREATE_WEBSERVICE_PERMISSION.getName ())) {
					continue;
				}
				
				String[] groupPermission = serverGrant.getGroup ();
				Set matchedGroups = findMatchedGroups(serverGroupPermissions, groupPermission);
				
				if (matchedGroups != null) {
					allowedGroups.addAll (matchedGroups);
				}
			}
			
		} catch (Exception exception) { 
			TraceLogMessage.error (exception);
			// Any failure yields the groups collected so far, often empty, so the new service
			// falls back to admin-only listing.
			return allowedGroups;
		} finally { 
			RequestStateManager.getUserSession ().returnToUserMode ();
		}
		return allowedGroups;
	}
	
	/**
	 * Returns the entries of sg also present in su, or null, not an empty set, when nothing
	 * matches.
	 */
	private static Set<String> findMatchedGroups(String[] su, String[] sg) {
		Set matchedGroups = null;
		for (int groupPermissionIndex = 0; groupPermissionIndex < sg.length; groupPermissionIndex++) {
			boolean found = false;
			for (int userGroupIndex = 0; userGroupIndex < su.length; userGroupIndex++) {
				if (sg[groupPermissionIndex].equals (su[userGroupIndex])) {
					found = true;
					break;
				}
			}
			if (found) {
				if (matchedGroups == null) {
					matchedGroups = new HashSet ();
				}
				matchedGroups.add (sg[groupPermissionIndex]);
			}
		}
		return matchedGroups;
	}

    /**
     * Resolve WebserverContext Permission 
     */
    public static class WebservicePermissionResolver implements PermissibleFactory.Resolver
    {
        public final Permissible resolve (QueryRuntime queryRuntime, String resourceUri) throws TLException
        {
        	// The resource URI is used as the service name as given, and null is returned when no
        	// such service is cached.
            return DefaultWebserverContext.getInstance (null).getWebService (new CharString (resourceUri));
        }
    }
}
