package com.drabenix.webservice;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Home;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.config.ConfigurationManager;
import com.drabenix.util.config.ConfigurationProperties;
import com.drabenix.util.config.dataobject.Configurable;
import com.drabenix.util.config.dataobject.Instance;
import com.drabenix.util.config.dataobject.Property;
import com.drabenix.util.config.dataobject.Root;
import com.drabenix.util.log.Log;
import com.drabenix.util.log.NullLog;
import com.drabenix.xml.types.XSDayTimeDuration;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.naming.event.EventContext;

/**
 * The <code>HttpConfiguration</code> holds the web server settings read from
 * the configuration store.
 */
public class HttpConfiguration {

    /** Singleton instance */
    private static HttpConfiguration INSTANCE = null;

    /** Log object */
    protected Log m_log;
    protected boolean m_isEnabled;
    protected boolean m_isSSLEnabled;
    private CharArrayReference m_defaultUser;
    protected int m_maxCacheSize;
    /** The configured server name */
    private String m_serverName;
    /** The IP address for the server name */
    private String m_serverIP;
    /** Indicate whether the server name was configured on this host */
    private boolean m_isServerNameConfigured = true;


    private int m_port;
    private int m_sslPort;
    private String m_sslKeystore;
    private String m_sslKeyStorePassword;
    private String m_sslKeyPassword;
    /** Maximum size of the thread pool for processing requests. */
    private int m_maxConcurrentRequests;

    /** Coordinator timeout */
    private long m_coordinatorTimeout;
    /** Participant timeout */
    private long m_participantTimeout;
    /** Monitor retention time duration */
    protected XSDayTimeDuration m_monitorRetentionTime;

    /** Monitor poll interval time duration */
    protected XSDayTimeDuration m_monitorPollInterval;

    /** Monitor minimum number of processors to allocate */
    protected int m_monitorMinProcessors;

    /** Monitor maximum number of processors to allocated */
    protected int m_monitorMaxProcessors;
    

    private WebserverContext m_webserverContext;
    
    /**
     * checks is HTTP security is enabled (Basic/Digest)
     */
    protected boolean m_isHttpSecurityEnabled;
    /**
     * Gets the type of HTTP Security to use
     */
    protected String m_httpSecurityType;
    /**
     * Gets the HTTP Security Domain
     */
    protected String m_httpSecurityRealm;
    /**
     * Gets the HTTP DIGEST Max Nonce Age
     */	
    protected long m_httpDigestMaxNonceAge;
    /**
     * Gets the HTTP DIGEST Max Nonce Count Options
     */	
    protected int m_httpDigestMaxNonceCount;

    /**
     * Gets the default HTTP response headers
     */
    protected Map<String, String> m_defaultHTTPResponseHeaders;

    protected Map<String, String> m_handlers;
    
    protected boolean m_CORSEnabled;
    protected String m_CORSAllowCredentials;
	protected String m_CORSExposeHeaders;
	protected String m_CORSMaxAge;
	protected String m_CORSHosts[];
    protected String m_CORSMethods[];
    protected String m_CORSHeaders[];
    
    protected int m_ConnectionManagerPrimaryPort;
    protected boolean m_ConnectionManagerPrimaryIsSSL;
    protected boolean m_enableInputStreamBuffering;
    protected boolean m_enableInputStreamErrorLogging;
    protected String  m_logFile;
    protected boolean m_enableFullPathSubCalls;
    protected boolean m_enableStreamProtocolForSubCalls;
    protected boolean m_enableJSONErrorReporting;


    /** Default maximum cache size. */
    protected static final int DEFAULT_MAX_CACHE_SIZE = 32;

    /** Coordinator default timeout, 1800 seconds (30 min) */
    private static final long DEFAULT_COORDINATOR_TIMEOUT = 1800000L;

    /** Participant default timeout, 1800 seconds (30 min) */
    private static final long DEFAULT_PARTICIPANT_TIMEOUT = 1800000L;
    /** Default maximum number of concurrent requests. */
    private static final int DEFAULT_MAX_CONCURRENT_REQUESTS = 50;
    /** Default retention time for monitoring */
    public static final XSDayTimeDuration DEFAULT_MONITOR_RETENTION_TIME = new XSDayTimeDuration("P1D");
    /** Default polling interval time, one hour */
    public static final XSDayTimeDuration DEFAULT_MONITOR_POLL_INTERVAL_TIME = new XSDayTimeDuration("PT1H");
    /** Default Monitor minimum processor */
    public static final int DEFAULT_MONITOR_MIN_PROCESSORS = 5;
    /** Default Monitor maximum processor */
    public static final int DEFAULT_MONITOR_MAX_PROCESSORS = 50;
    /**
     * Shared fallback returned when configure() throws. It is built with a null context, so it
     * logs to NullLog and keeps the constructor defaults (declared above, so that they are set
     * first). Because it is a single static object, every caller that gets it after a failure
     * sees the same instance.
     */
    private static final HttpConfiguration DEFAULT_CONFIGURATION = new HttpConfiguration(null);
    /** Default HTTP Security Type */
    public static final String DEFAULT_HTTP_SECURITY_TYPE = "DIGEST";
    /** Default HTTP Security Domain */
    public static final String DEFAULT_HTTP_SECURITY_REALM = "TLWS";
    
    
    /** Monitor minimum number of processors to allocate */
    private static final String PARAM_MONITOR_MIN_PROCESSORS = "minprocessors";
    /** Monitor maximum number of processors to allocate */
    private static final String PARAM_MONITOR_MAX_PROCESSORS = "maxprocessors";
    /** Monitor retention time duration */
    private static final String PARAM_MONITOR_RETENTION_TIME = "retentiontime";
    /** Monitor poll interval time duration */
    private static final String PARAM_MONITOR_POLL_INTERVAL_TIME = "pollinginterval";
    
    /**{@value} root configuration data object Id - persistent storage   */
    private static final String ROOT_CONFIGURABLE_ID = "WebservicesConfiguration.Globals";
    /**{@value} root configuration data object Type */
    private static final String WS_CONFIGURABLE_ID   = "WebservicesConfiguration";
    /**{@value} configurable data object Id - persistent storage   */
    private static final String GLOBALS_CONFIGURABLE_ID = "Globals";    
    /**{@value} instance Id data object for server non-secure instance.   */
    private static final String INSTANCE_ID_SERVER = "server";  
    /**{@value} instance Id data object for server SSL instance.   */
    private static final String INSTANCE_ID_SERVER_SSL = "server-secure-socket-layer"; 
    /**{@value} instance Id data object for server HTTP security instance.   */
    private static final String INSTANCE_ID_HTTP_SECURITY = "http-security";   
    /**{@value} instance Id data object for server 2PC instance.   */
    private static final String INSTANCE_ID_2PC = "2pc"; 
    /**{@value} instance Id data object for server Monitor instance.   */
    protected static final String INSTANCE_ID_MONITOR = "monitor";  
    /**{@value} configurable Id - persistent storage for server connection manager. */
    protected static final String CONNECTION_MANAGER_CONFIG_ID = "ConnectionManager.Server";
    /**{@value} configurable Id - persistent storage for server WebServices logging. */
    protected static final String LOG_MANAGER_WEB_SERVICES_ID = "LogManager.Appenders";
    /* *{@value} instance Id data object for connection manager instance.  */
    private static final String INSTANCE_ID_PRIMARY = "Primary"; 
    /**{@value} instance Id data object for web services logging instance.   */
    private static final String INSTANCE_ID_WEB_SERVICES_LOG = "WebservicesLog";   

    /** {@value} - parameter enabled */
    protected static final String PARAM_ENABLED = "enabled";
    /** {@value} - parameter defaultUser */
    private static final String PARAM_DEFAULT_USER = "defaultUser";
    /** {@value} - parameter maxCacheSize */
    private static final String PARAM_MAX_CACHE_SIZE = "maxCacheSize";
    /** {@value} - parameter coordinatorTimeout */
    private static final String PARAM_COORDINATOR_TIMEOUT = "coordinatorTimeout";
    /** {@value} - parameter participantTimeout */
    private static final String PARAM_PARTICIPANT_TIMEOUT = "participantTimeout";

    /** {@value} - parameter port */
    private static final String PARAM_PORT = "port";
    /** {@value} - parameter secure */
    private static final String PARAM_SSL = "ssl";
    /** {@value} - parameter sslKeystore */
    private static final String PARAM_SSL_KEYSTORE = "keystore";
    /** {@value} - parameter sslKeyStorePassword */
    private static final String PARAM_SSL_KEYSTORE_PASSWORD = "keystorePassword";
    /** {@value} - parameter KeyPassword */
    private static final String PARAM_SSL_KEY_PASSWORD = "keyPassword";  
    /** {@value} - parameter maxConcurrentRequests */
    private static final String PARAM_MAX_CONCURRENT_REQUESTS = "maxConcurrentRequests";
 
    /** {@value} - parameter serverName */
    public static final String PARAM_SERVER_NAME = "serverName";
    /** {@value} - parameter type */
    public static final String PARAM_HTTP_SECURITY_TYPE = "type";
    /** {@value} - parameter enabled */
    public static final String PARAM_HTTP_SECURITY_ENABLED = "enabled";
    /** {@value} - parameter realm */
    public static final String PARAM_HTTP_SECURITY_REALM = "realm";
    
    /** {@value} = maximum nonce age value */
    public static final String PARAM_HTTP_DIGEST_MAX_NONCE_AGE = "maximum-nonce-age";
    /** {@value} = maximum nonce count value */
    public static final String PARAM_HTTP_DIGEST_MAX_NONCE_COUNT = "maximum-nonce-count";
    
	/** {@value} - parameter enableInputStreamBuffering */
    public static final String PARAM_ENABLE_INPUT_STREAM_BUFFERING = "enableInputStreamBuffering";
    
    public static final String PARAM_ENABLE_FULL_PATH_SUB_CALLS = "enableFullPathSubCalls";

    public static final String PARAM_ENABLE_STREAM_PROTOCOL_SUB_CALLS = "enableStreamingProtocolSubCalls";
    
    /** {@value} - parameter enableInputStreamErrorLogging */
    public static final String PARAM_ENABLE_INPUT_STREAM_ERROR_LOGGING = "enableInputStreamErrorLogging";
    
    public static final String PARAM_ENABLE_JSON_ERROR_REPORTING  = "enableJSONErrorReporting";
    
    /**{@value} Http Security Realm Properties.*/
	public static final String PARAM_HTTP_SECURITY_REAM_PROPERTIES = "realm-properties";    

    /** Default maximum nonce age value */
    public static final long DEFAULT_HTTP_DIGEST_MAX_NONCE_AGE = 0x1770L;
    /** Default maximum nonce count */
    public static final int DEFAULT_HTTP_DIGEST_MAX_NONCE_COUNT = 1024;

    public static final String DEFAULT_HTTP_CORS_MAX_PREFLIGHT_AGE = "1800";
    
    /** CORS instance id*/
    private static final String INSTANCE_ID_HTTP_CORS = "http-cross-origin-resource-sharing";
    /** CORS - parameter enabled*/
    private static final String HTTP_CORS_ENABLED = "enabled";
    /**{@value} instance Id data object for server HTTP headers */
    private static final String INSTANCE_ID_HTTP_HEADERS = "http-headers";
    /**{@value} instance Id data object for server HTTP handlers */    
    private static final String INSTANCE_ID_HANDLERS = "handlers";

    private static final int MAX_PORT_RANGE = 65535;

    /** {@value} Trace parameter */
    protected static final String PARAM_TRACE = "trace";
    
    public static final String LOCAL_HOST = "127.0.0.1";
    public static final String LOCAL_HOST_STR = "localhost";
    
    /** {@value} Log file location*/
    private static final String PARAM_FILE = "file";
    
    public static final int BUFFER_READAHEAD_LIMIT = 1024*1024; // 1MB
    
    public static final String PARAM_HTTP_SECURITY_TYPE_UPGRADE_CHECK = "http-security-type-upgrade-checked";
    
    private static final Properties m_properties = new Properties();
    
    static {
    	m_properties.put (HttpConfiguration.PARAM_ENABLE_INPUT_STREAM_BUFFERING, Boolean.FALSE.toString());
    	m_properties.put (HttpConfiguration.PARAM_ENABLE_INPUT_STREAM_ERROR_LOGGING, Boolean.FALSE.toString());
    	m_properties.put (HttpConfiguration.PARAM_ENABLE_STREAM_PROTOCOL_SUB_CALLS, Boolean.FALSE.toString());
    	m_properties.put (HttpConfiguration.PARAM_ENABLE_FULL_PATH_SUB_CALLS, Boolean.FALSE.toString());
    	m_properties.put (HttpConfiguration.PARAM_ENABLE_JSON_ERROR_REPORTING, Boolean.FALSE.toString());
    }
    
    /**
     * Constructs a <code>HttpConfiguration</code> object.
     * 
     * @param webserverContext the web server context, may be null
     */
    private HttpConfiguration (final WebserverContext webserverContext) {
		this.m_webserverContext = webserverContext;
		m_log = webserverContext != null ? webserverContext.getLog()
				: NullLog.getInstance();
		m_port = 0;
        m_sslPort = 0;
        m_isEnabled = false;
        m_isSSLEnabled = false;
        m_defaultUser = null;
        m_maxCacheSize = DEFAULT_MAX_CACHE_SIZE;
        m_maxConcurrentRequests = DEFAULT_MAX_CONCURRENT_REQUESTS;
        m_coordinatorTimeout    = DEFAULT_COORDINATOR_TIMEOUT;
        m_participantTimeout    = DEFAULT_PARTICIPANT_TIMEOUT;
        m_monitorRetentionTime  = DEFAULT_MONITOR_RETENTION_TIME;
        m_monitorPollInterval   = DEFAULT_MONITOR_POLL_INTERVAL_TIME;
        m_monitorMinProcessors  = DEFAULT_MONITOR_MIN_PROCESSORS;
        m_monitorMaxProcessors  = DEFAULT_MONITOR_MAX_PROCESSORS;
        m_sslKeystore = "";
        m_sslKeyStorePassword = "";
        m_sslKeyPassword = "";
        m_isHttpSecurityEnabled = false;
        m_httpSecurityType = DEFAULT_HTTP_SECURITY_TYPE;
        m_httpSecurityRealm = DEFAULT_HTTP_SECURITY_REALM;
        m_httpDigestMaxNonceAge = DEFAULT_HTTP_DIGEST_MAX_NONCE_AGE;
        m_httpDigestMaxNonceCount = DEFAULT_HTTP_DIGEST_MAX_NONCE_COUNT;
        m_defaultHTTPResponseHeaders = null;
        m_CORSEnabled = false;
        m_CORSAllowCredentials = "false";
        m_CORSExposeHeaders = "";
        m_CORSMaxAge = DEFAULT_HTTP_CORS_MAX_PREFLIGHT_AGE;
        m_CORSHosts = null;
        m_CORSMethods = null;
        m_CORSHeaders = null;
        m_handlers = null;
        m_ConnectionManagerPrimaryPort = 3410;
        m_ConnectionManagerPrimaryIsSSL = true;
        m_enableInputStreamBuffering = false;
        m_enableFullPathSubCalls = false;
        m_enableInputStreamErrorLogging = false;
        m_enableJSONErrorReporting = false;
        m_logFile = "";
    }

    /**
     * Constructs a <code>HttpConfiguration</code> object with default values.
     */
    protected HttpConfiguration (){
        this(null);
    }
    
    /**
     * Gets the singleton instance of the server configuration class.
     * 
     * @return the singleton instance of the server configuration class.
     */
    public synchronized static HttpConfiguration getHttpConfiguration(
			final WebserverContext webserverContext) {
		// Lazy creation under the class lock, so concurrent first callers build and configure at
		// most one instance. The context passed on later calls is ignored until
		// reloadHttpConfiguration clears the singleton.
		if (INSTANCE == null) {
			INSTANCE = new HttpConfiguration(webserverContext);

			try {
				INSTANCE.configure();
			} catch (final Throwable t) {
				INSTANCE.m_log.error(
						"Error during setting of configuration params", t);
				// After a failure the default stays in place, and later calls do not retry
				// configure(). Only reloadHttpConfiguration clears it and tries again.
				INSTANCE = DEFAULT_CONFIGURATION;
			}
		}

		return INSTANCE;
    }
    
    /**
     * Force a re-configuration of the singleton instance of HttpConfiguration class.
     * 
     * @param context the web server context
     * @return the singleton instance of the server configuration class with new parameters set.
     */
    public synchronized static HttpConfiguration reloadHttpConfiguration(
			final WebserverContext context) {
    	
		// Both methods are static synchronized on the same class, so the nested call below
		// re-enters the lock it already holds. No other thread can observe INSTANCE as null in
		// between.
		INSTANCE = null;
		return HttpConfiguration.getHttpConfiguration(context);
	}

    /**
     * Gets the log for the server.
     * 
     * @return the log for the server.
     */
    public Log getLog() {
        return m_log;
    }
    
    /**
     * Check if the server is enabled.
     * 
     * @return True if it is enabled and false otherwise.
     */
    public boolean getEnabled() {
        return m_isEnabled;
    }
    
    /**
     * Check if secure SSL is enabled.
     * 
     * @return True if it is enabled and false otherwise.
     */
    public boolean isSSLEnabled() {
        return m_isSSLEnabled;
    }
    
   
    /**
     * Gets the maximum cache size.
     * 
     * @return the maximum cache size.
     */
    public int getMaxCacheSize() {
        return m_maxCacheSize;
    }

    /**
     * Gets the default user.
     * 
     * @return the default user.
     */
    public CharArrayReference getDefaultUser() {
        return m_defaultUser;
    }
    /**
     * Gets the coordinator timeout.
     * 
     * @return the coordinator timeout.
     */
    public long getCoordinatorTimeout() {
        return m_coordinatorTimeout;
    }
    /**
     * Gets the participant timeout.
     * 
     * @return the participant timeout.
     */
    public long getParticipantTimeout() {
        return m_participantTimeout;
    }
    /**
     * Gets the server name.
     * 
     * @return the server name.
     */
    public String getServerName() {
        return m_serverName;
    }
    /**
     * Gets the server IP address.
     * 
     * @return the server IP.
     */
    public String getServerIP() {
        return m_serverIP;
    }    
    /**
     * True if the server name was configured on this host
     * 
     * @return true if server name was configured
     */
    public boolean isServerNameConfigured() {
        return m_isServerNameConfigured;
    }
    /**
     * Gets the startup port.
     * 
     * @return the startup port.
     */
    public int getPort() {
        return m_port;
    }
    /**
     * Gets the startup secure port.
     * 
     * @return the startup secure port.
     * 
     */
    public int getSSLPort() {
        return m_sslPort;
    }
    
    /**
     * Gets the SSL Keystore value.
     * 
     * @return the SSL Keystore value.
     */
    public String getSSLKeystore() {
        return m_sslKeystore;
    }
    /**
     * Gets the SSL Keystore password value.
     * 
     * @return the SSL Keystore password value.
     * 
     * 
     */
    public String getSSLKeystorePassword() {
        return m_sslKeyStorePassword;
    }
    /**
     * Gets the SSL key password value.
     * 
     * @return the SSL key password value.
     * 
     * 
     */
    public String getSSLKeyPassword() {
        return m_sslKeyPassword;
    }
    
    /**
     * Gets the maximum concurrent requests.
     * 
     * @return the maximum concurrent requests.
     */
    public int getMaxConcurrentRequests() {
        return m_maxConcurrentRequests;
    }
    /**
     * Return the configured retention time value.
     * 
     * @return the configured retention time value.
     */
    public XSDayTimeDuration getMonitorRetentionTime() {
    	return m_monitorRetentionTime;
    }
    /**
     * Return the configured polling interval time value.
     * 
     * @return the configured polling interval time value.
     */
    public XSDayTimeDuration getMonitorPollInterval() {
    	return m_monitorPollInterval;
    }
    /**
     * Return the configured minimum processors in monitor pool value.
     * 
     * @return the configured minimum processors in monitor pool value.
     */
    public int getMonitorMinProcessors() {
    	return m_monitorMinProcessors;
    }
    /**
     * Return the configured maximum processors in monitor pool value.
     * 
     * @return the configured number of maximum processors in monitor pool value.
     */
    public int getMonitorMaxProcessors() {
    	return m_monitorMaxProcessors;
    }
    /**
     * inquired whether HTTP security is enabled
     * 
     * @return <code>true<code> if HTTP security is enabled.
     */
    public boolean isHttpSecurityEnabled() {
    	return m_isHttpSecurityEnabled;
    }
    /**
     * returns the HTTP Security type
     * 
     * @return HTTP Security type
     */
    public String getHttpSecurityType() {
        // configureHttpSecurity copies the "type" property as is, so it becomes null when the
        // property is missing. In that case this getter stores and returns "HOST", not the DIGEST
        // default.
        if (m_httpSecurityType == null) {
            // No type configured, fall back to host based security
            m_httpSecurityType = "HOST";
        }
    	return m_httpSecurityType;
    }
    /**
     * returns the HTTP Security realm
     * 
     * @return HTTP Security realm
     */
    public String getHttpSecurityRealm() {
    	return m_httpSecurityRealm;
    }    
    /**
     * returns the HTTP Digest Max Nonce age
     * 
     * @return HTTP DIGEST Max Nonce age
     */
    public long getHttpDigestMaxNonceAge() {
    	return m_httpDigestMaxNonceAge;
    }
    /**
     * returns the HTTP Digest Max Nonce Count
     * 
     * @return HTTP DIGEST Max Nonce Count
     */    
    public int getHttpDigestMaxNonceCount() {
    	return m_httpDigestMaxNonceCount;
    }
    /**
     * returns the default HTTP response headers
     * 
     * @return default HTTP response headers, or null if none are configured
     */    
    public Map<String, String> getdefaultHTTPResponseHeaders() {
    	return m_defaultHTTPResponseHeaders;
    }

    /**
     * Returns a string representation of this class.
     * 
     * @return a string representation of this class.
     */
    @Override
    public String toString() {
        UnsyncStringBuffer str = new UnsyncStringBuffer();
        
        str.append("\nServer Properties\n");
        str.append("    Enabled                : ").append(m_isEnabled).append("\n");
        str.append("    Default User           : ")
                .append(m_defaultUser != null ? m_defaultUser : CharArrayReference.NULL_REFERENCE).append("\n");
        str.append("    Maximum Cache Size     : ").append(m_maxCacheSize).append("\n");
        str.append("    Server Name            : ").append(m_serverName).append("\n");
        str.append("    Port                   : ").append(m_port).append("\n");
        str.append("    Max Concurrent Requests: ").append(m_maxConcurrentRequests).append("\n");
       
        str.append("Server SSL properties\n");
        str.append("    Enabled                : ").append(m_isSSLEnabled).append("\n");
        str.append("    Port                   : ").append(m_sslPort).append("\n");
        str.append("    Key store              : ").append(m_sslKeystore).append("\n");
        
        str.append("2PC Properties\n");
        str.append("    Coordinator Timeout    : ").append(m_coordinatorTimeout).append("\n");
        str.append("    Participant Timeout    : ").append(m_participantTimeout).append("\n");
        
        str.append("Monitor Properties\n");
        str.append("    Monitor Retention time : ").append(m_monitorRetentionTime).append("\n");
        str.append("    Monitor Poll Interval  : ").append(m_monitorPollInterval).append("\n");
        str.append("    Monitor Min Processors : ").append(m_monitorMinProcessors).append("\n");
        str.append("    Monitor Max Processors : ").append(m_monitorMaxProcessors).append("\n");
        
        return str.append("\n").toString();
    }

    /**
     * Sets the server configuration parameters.
     *
     * @throws Exception if any unchecked or checked exception is thrown
     */
    private void configure() 
      throws Exception {
        ConfigurationProperties configProperties;
        m_log.info("Upgrading configuration properties");
        // Runs before the lookup below so that the feature flags listed in m_properties exist in
        // the stored server instance before they are parsed.
        upgradeConfigurationProperties();
        m_log.info("Parsing configuration properties");
        EventContext ctx = (EventContext)Home.getInitialContext();
        // Each entry is the property set of one instance under the Globals configurable. The
        // instance id decides which configureXxx method reads it.
        List configurables = (List)ctx.lookup(ROOT_CONFIGURABLE_ID);
        assert (configurables != null) : "HttpConfiguration::configure(): configurables is null.";
        Iterator it = configurables.iterator();
        while (it.hasNext()) {
        	configProperties = (ConfigurationProperties) it.next();
        		// get the instance id
        		String instanceId = configProperties.getInstanceId();
        		// If two entries carry the same id, the later one overwrites the fields written by
        		// the earlier one.
        		if(instanceId.equals(INSTANCE_ID_SERVER)) {
        			configureServer(configProperties);
        		}
        		else if(instanceId.equals(INSTANCE_ID_SERVER_SSL)) {
        			configureSecureServer(configProperties);
        		}
        		else if(instanceId.equals(INSTANCE_ID_HTTP_SECURITY)) {
        			configureHttpSecurity(configProperties);
        		}        		
        		else if(instanceId.equals(INSTANCE_ID_2PC)) {
        			configure2PC(configProperties);
        		}
        		else if(instanceId.equals(INSTANCE_ID_MONITOR)) {
        			configureMonitor(configProperties);
        		}
        		else if(instanceId.equals(INSTANCE_ID_HTTP_HEADERS)) { 
        			configureHttpHeaders(configProperties);
        		}
        		else if(instanceId.equals(INSTANCE_ID_HTTP_CORS)) { 
        			configureHttpCORS(configProperties);
        		}        		
        		else if(instanceId.equals(INSTANCE_ID_HANDLERS)) { 
        			configureHandlers(configProperties);
        		}
        		else {
        			// An unknown id is only logged, so new instance types in the store do not stop
        			// the server from configuring.
        			m_log.warn("Unknown configuration instance id: "+instanceId);
        		}
        	
        }
        // Print configuration
        m_log.info(this.toString());
       
        // The connection manager and log lists are read after the configuration is printed, so
        // their values never appear in toString output.
        configurables = (List)ctx.lookup(CONNECTION_MANAGER_CONFIG_ID);
        it = configurables.iterator();
        while (it.hasNext()) {
        	configProperties = (ConfigurationProperties) it.next();
    		// get the instance id
    		String instanceId = configProperties.getInstanceId();
    		// Only the "Primary" instance is read. Any other connection manager instance is
    		// skipped silently.
    		if(instanceId.equals(INSTANCE_ID_PRIMARY)) {
    			configureConnectionManager(configProperties);
    		}
        }
        
        configurables = (List)ctx.lookup(LOG_MANAGER_WEB_SERVICES_ID);
        it = configurables.iterator();
        while (it.hasNext()) {
        	configProperties = (ConfigurationProperties) it.next();
    		// get the instance id
    		String instanceId = configProperties.getInstanceId();
    		// Only the web services log appender is read. Other appenders are ignored.
    		if(instanceId.equals(INSTANCE_ID_WEB_SERVICES_LOG)) {
    			configureWebservicesLog(configProperties);
    		}
        }
        
      } // end of configure method

    /**
     * Find out if any new server properties have been added.
     * @throws Exception - depending on errors.
     */
    private void upgradeConfigurationProperties() 
		    throws Exception {
    	ConfigurationManager configMan = ConfigurationManager.getInstance();
    	
    	Root rootData = (Root) configMan.getConfiguration(WS_CONFIGURABLE_ID);
    	//Get the root itself
	    if(rootData != null){
	    	// Set only when at least one property was added, so the store is written back only if
	    	// this pass changed it.
	    	boolean doPersist = false;
	    	Configurable[] configurables = rootData.getConfigurable();
	    	int len = configurables.length;
	        for(int index = 0; index < len; index++) {
	        	Configurable configurable = configurables[index];
	        	if(configurable.getId().equals(GLOBALS_CONFIGURABLE_ID)){
	        		Instance[] instances = configurable.getInstance();
	        		int len2 = instances.length;
	        		for(int i=0; i < len2; i++){
	        			// Only the non-secure server instance receives the required properties.
	        			// Other Globals instances are left untouched.
	        			if (instances[i].getId().equals(INSTANCE_ID_SERVER)){
	        				Instance instance = instances[i];
	        				//Start a propery loop search here
	        				for (Enumeration e = m_properties.propertyNames() ; e.hasMoreElements() ;) {
	                			String requiredPropertyName = (String)e.nextElement();
	                			boolean found = false;
	                			Property[] properties = instance.getProperty();
	                			for(int j=0; j< properties.length; j++){
	                				// Names are compared case-sensitively, so a stored property
	                				// that differs only in case counts as missing and is added
	                				// again.
	                				if(properties[j].getName().equals(requiredPropertyName)){
	                					found = true;
	                					break;
	                				}
	                			}
	                			// Existing values are never overwritten. Only absent properties
	                			// are added, each with the default from m_properties, which is
	                			// "false".
	                			if(found == false){
	                				doPersist = true;
	        	                    Property newProperty = new Property();
	        	                    newProperty.setName(requiredPropertyName);
	        	                    newProperty.setValue(m_properties.getProperty(requiredPropertyName));
	        	                    instance.addProperty(newProperty);	
	                			}
	                			
	                		}
	        			}
	        			
	        			//End a propery loop search here
	        		}
	        	}
	        }
	        // Persisting happens once, after all instances have been scanned, not once per added
	        // property.
	        if(doPersist != false){
	        	configMan.persistConfigurationData();
	        }
	    	
	    }	        
    } 

    /**
     * Set host security props in configuration file automatically
     * @throws Exception - depending on errors.
     */
    public static void configurationHostSecurityProperties() 
		    throws Exception {
    	ConfigurationManager configMan = ConfigurationManager.getInstance();
    	
    	Root rootData = (Root) configMan.getConfiguration(WS_CONFIGURABLE_ID);
    	//Get the root itself
	    if(rootData != null){
	    	boolean doPersist = false;
	    	Configurable[] configurables = rootData.getConfigurable();
	    	int len = configurables.length;
	        for(int index = 0; index < len; index++) {
	        	Configurable configurable = configurables[index];
	        	if(configurable.getId().equals(GLOBALS_CONFIGURABLE_ID)){
	        		Instance[] instances = configurable.getInstance();
	        		int len2 = instances.length;
	        		for(int i=0; i < len2; i++){
	        			// For each http-security instance this forces enabled=true and type=HOST
	        			// in the stored data. It also adds an upgrade-checked marker and mirrors
	        			// the two values into the bound property set.
	        			if (instances[i].getId().equals(INSTANCE_ID_HTTP_SECURITY)){
	        				Instance instance = instances[i];
	        				//Start a propery loop search here
		                	boolean found = false;
		                	int propertyEnabledIndex = -1;
		                	int propertyTypeIndex = -1;
		                	Property propertyEnabled = null;
		                	Property propertyType = null;
		                	
		                	Property[] properties = instance.getProperty();
		                	
		                	for(int j=0; j< properties.length; j++){
		                		// If several properties share the name, the last match wins, and
		                		// its index is the one replaced below.
		                		if(properties[j].getName().equals(HttpConfiguration.PARAM_HTTP_SECURITY_ENABLED)){
		                			propertyEnabledIndex =  j;
		                			propertyEnabled = properties[j];
		                		}
		                		if(properties[j].getName().equals(HttpConfiguration.PARAM_HTTP_SECURITY_TYPE)){
		                			propertyTypeIndex =  j;
		                			propertyType = properties[j];
		                		}

		                	}
		                	if(found == false){
		                		ConfigurationProperties configProperties = null;
				            	// Look up configuration properties
								EventContext ctx = (EventContext)Home.getInitialContext();
				                // Looks up the live property set for http-security so the running
				                // configuration matches the values persisted below.
				                List configurables2 = (List)ctx.lookup(ROOT_CONFIGURABLE_ID);
				                Iterator it2 = configurables2.iterator();
				                while (it2.hasNext()) {
				                	ConfigurationProperties property = (ConfigurationProperties) it2.next();
				                	if(property.getInstanceId().equals(INSTANCE_ID_HTTP_SECURITY)){
				                		configProperties = property;
				                		break;
				                	}
				                }
				                
		                		doPersist = true;
		                		if(propertyEnabled != null){
		                			propertyEnabled.setValue("true");
		                			// Writes the changed property back at its original index so
		                			// the stored order is kept.
		                			instance.setProperty(propertyEnabledIndex, propertyEnabled);
		                		}
		                		else{
		        	                Property newProperty = new Property();
		        	                newProperty.setName(HttpConfiguration.PARAM_HTTP_SECURITY_ENABLED);
		        	                newProperty.setValue("true");
		        	                instance.addProperty(newProperty);	
		                		}
		                		if(propertyType != null){
		                			propertyType.setValue("HOST");
		                			instance.setProperty(propertyTypeIndex, propertyType);
		                		}
		                		else{
		        	                Property newProperty = new Property();
		        	                newProperty.setName(HttpConfiguration.PARAM_HTTP_SECURITY_TYPE);
		        	                newProperty.setValue("HOST");
		        	                instance.addProperty(newProperty);	
		                		}
		                		{
		                			//Add in a checked property
		    	                    Property newProperty = new Property();
		    	                    // The marker is added with addProperty each time this runs,
		    	                    // without checking whether one already exists.
		    	                    newProperty.setName(HttpConfiguration.PARAM_HTTP_SECURITY_TYPE_UPGRADE_CHECK);
		    	                    newProperty.setValue("true");
		    	                    instance.addProperty(newProperty);
		                			
		                		}
		                		if(configProperties != null)
		                		{
		                			configProperties.setProperty(HttpConfiguration.PARAM_HTTP_SECURITY_ENABLED, "true");
		                			configProperties.setProperty(HttpConfiguration.PARAM_HTTP_SECURITY_TYPE, "HOST");
		                		}
		                		//rebind
		                		ctx.rebind( ROOT_CONFIGURABLE_ID+'.'+INSTANCE_ID_HTTP_SECURITY, configProperties);
		                	}
	        			
	        			//End a propery loop search here
	        			}
		        	}
		        }
	        }
	        if(doPersist != false){
	        	configMan.persistConfigurationData();
	        }
	    	
	    }
    }    
    
    /**
     * Configure Server. The server configuration parameters include:<br>
     *      Enabled: whether the server is enabled
     *      Default User: the default user name
     *      Cache Size: the maximum cache size
     *      Port: the startup port
     *      Max Concurrent Requests: the maximum number of concurrent requests
     *
     * @param configProperties Configuration properties used to configure the
     * server.
     *
     * @throws Exception if the configuration failed
     */
    private void configureServer(ConfigurationProperties configProperties) throws Exception {
    	// Configure enabled flag
        m_isEnabled = Boolean.valueOf(configProperties.getProperty(PARAM_ENABLED)).booleanValue();

        // Configure default user name
        String user = configProperties.getProperty(PARAM_DEFAULT_USER);
        // A missing defaultUser keeps the earlier value, which is null unless set before.
        if (user != null) {
        	m_defaultUser = new CharString(user);
        }

        // Configure cache size
         m_maxCacheSize = toInt(configProperties.getProperty(PARAM_MAX_CACHE_SIZE), DEFAULT_MAX_CACHE_SIZE);

        m_serverName = configProperties.getProperty(PARAM_SERVER_NAME);
        
        // Called even when a server name is configured. An UnknownHostException from it propagates
        // out of configure().
        InetAddress localHost = InetAddress.getLocalHost();
        
        // A blank name falls back to the local host address and marks the name as not configured.
        // That flag then steers the IP choice below.
        if (m_serverName == null || m_serverName.trim().length() == 0){        	
        	m_serverName = localHost.getHostAddress();
            m_isServerNameConfigured = false;
        } 
        if (!m_isServerNameConfigured || m_serverName.equalsIgnoreCase(LOCAL_HOST_STR) || m_serverName.equalsIgnoreCase(LOCAL_HOST)) 
        {	
       		m_serverIP = getNetworkIPAddress();
        }
        else{
        	// A configured name that is not loopback is used verbatim as the IP, even if it is a
        	// host name.
        	m_serverIP = m_serverName;
        }
         
		String maxConcurrentRequestsStr = configProperties.getProperty(PARAM_MAX_CONCURRENT_REQUESTS);
        // Checked for null here only for clarity. toInt already returns the default of 50 for a
        // missing or unparsable value.
        if (maxConcurrentRequestsStr != null) {
        	m_maxConcurrentRequests = toInt(maxConcurrentRequestsStr, DEFAULT_MAX_CONCURRENT_REQUESTS);
        }

        // Configure startup port
        m_port = toInt(configProperties.getProperty(PARAM_PORT), 0);
        // A missing, unparsable, zero, negative or too large port disables the server instead of
        // failing. For example "70000" sets m_isEnabled to false.
        if (m_port <= 0 || m_port > MAX_PORT_RANGE) {
        	m_isEnabled = false;
        }
        String trace = configProperties.getProperty(PARAM_TRACE);
        // Trace is only switched on, never off. A false or missing value leaves the context option
        // as it was.
        if (trace != null && Boolean.valueOf(trace).booleanValue() && m_webserverContext != null) {
           	m_webserverContext.setOption(HttpServerOptions.TRACE, HttpServerOptions.TRUE);
        }

        String enableRequestBufferingStr = configProperties.getProperty(PARAM_ENABLE_INPUT_STREAM_BUFFERING);
        // Each feature flag below defaults to false when absent, matching the values added by
        // upgradeConfigurationProperties.
        m_enableInputStreamBuffering = Boolean.valueOf (enableRequestBufferingStr).booleanValue();
        
        String enableFullPathSubCalls = configProperties.getProperty(PARAM_ENABLE_FULL_PATH_SUB_CALLS);
        m_enableFullPathSubCalls = Boolean.valueOf(enableFullPathSubCalls).booleanValue();
    
        String enableInputStreamErrorLogging = configProperties.getProperty(PARAM_ENABLE_INPUT_STREAM_ERROR_LOGGING);
        m_enableInputStreamErrorLogging = Boolean.valueOf(enableInputStreamErrorLogging).booleanValue();
        
        String enableStreamingProtocolSubCalls = configProperties.getProperty(PARAM_ENABLE_STREAM_PROTOCOL_SUB_CALLS);
        m_enableStreamProtocolForSubCalls = Boolean.valueOf(enableStreamingProtocolSubCalls).booleanValue();
        
        String enableJSONErrorReporting = configProperties.getProperty(PARAM_ENABLE_JSON_ERROR_REPORTING);
        m_enableJSONErrorReporting = Boolean.valueOf(enableJSONErrorReporting).booleanValue();
    }

    /** 
     * Configure Secure Server. The server configuration parameters include:<br>
     *      Enabled: whether SSL is enabled
     *      Port: the secure port
     *      Key Store: the key store and its passwords
     *
     * @param configProperties Configuration properties used to configure the
     * server.
     *
     * @throws Exception if the configuration failed
     * 
     * 
     */
    private void configureSecureServer(ConfigurationProperties configProperties) throws Exception {
        int port = 0;
        //Configure enabled flag
        String sslEnabled = configProperties.getProperty(PARAM_ENABLED);
        m_isSSLEnabled = Boolean.valueOf(sslEnabled).booleanValue();

        // Configure secure port   
        port = toInt(configProperties.getProperty(PARAM_PORT), 0);
        // An out-of-range port disables SSL, but the bad value is still stored in m_sslPort.
        if (port <= 0  || port > MAX_PORT_RANGE) {
        	m_isSSLEnabled = false;
        }
        m_sslPort = port;
        // Keystore and password values become null when their properties are missing, replacing
        // the empty strings set by the constructor.
        m_sslKeystore = configProperties.getProperty(PARAM_SSL_KEYSTORE);
        m_sslKeyStorePassword = configProperties.getProperty(PARAM_SSL_KEYSTORE_PASSWORD);
        m_sslKeyPassword = configProperties.getProperty(PARAM_SSL_KEY_PASSWORD);
    }
    
    /**
     * Configures the http secuiry.<br>
     *      type: Hostname, basic digest 
     *      realm: TLWS
     *
     * @param configProperties Configuration properties used to configure the
     * server.
     *
     * @throws Exception if the configuration failed
     * 
     * 
     */
    private void configureHttpSecurity(ConfigurationProperties configProperties) throws Exception {
        // Configure enabled flag
        String sJustTheFlag = configProperties.getProperty(PARAM_ENABLED); // note that this only specifies enabled
        m_isHttpSecurityEnabled = Boolean.valueOf(sJustTheFlag).booleanValue();
   
        // Get http secuirty type
        m_httpSecurityType = configProperties.getProperty(PARAM_HTTP_SECURITY_TYPE);
        // Get http secuirty realm
        m_httpSecurityRealm = configProperties.getProperty(PARAM_HTTP_SECURITY_REALM);
        // Get http secuirty parameters
        try{
        	// Long.parseLong(null) throws NumberFormatException, so a missing value also falls
        	// back to the default here.
        	m_httpDigestMaxNonceAge = Long.parseLong(configProperties.getProperty(PARAM_HTTP_DIGEST_MAX_NONCE_AGE));
        }
        catch(NumberFormatException e){
        	m_httpDigestMaxNonceAge = DEFAULT_HTTP_DIGEST_MAX_NONCE_AGE;
        }
        try{
	        // Integer.parseInt(null) likewise throws NumberFormatException, so a missing count
	        // uses the default of 1024.
	        m_httpDigestMaxNonceCount = Integer.parseInt(configProperties.getProperty(PARAM_HTTP_DIGEST_MAX_NONCE_COUNT));
        }
        catch(NumberFormatException e)
        {
        	m_httpDigestMaxNonceCount = DEFAULT_HTTP_DIGEST_MAX_NONCE_COUNT;
        }
    }
    
    /**
     * Gets the network ip address for the server.
     * 
     */
    private static String getNetworkIPAddress() {
        // This is the result if no interface qualifies, or if the interfaces cannot be listed.
        String ip = LOCAL_HOST;
        try {
            Enumeration netInterfaces = NetworkInterface.getNetworkInterfaces();

            while (netInterfaces.hasMoreElements()) {
                NetworkInterface netInterface = (NetworkInterface) netInterfaces.nextElement();
                for (Enumeration interfaceAddresses = netInterface.getInetAddresses(); interfaceAddresses
                    .hasMoreElements();) {
                    InetAddress inetAddress = (InetAddress) interfaceAddresses.nextElement();
                    // Look for an address for a network if it has the correct number of bytes.
                    if (!(inetAddress.isLoopbackAddress())
                        && inetAddress.getAddress() != null
                        && inetAddress.getAddress().length == 4) {
                        ip = inetAddress.getHostAddress();
                        // This leaves only the inner loop. The outer loop goes on, so the last
                        // interface that has a matching address decides the result.
                        break;
                    }
                }
            }

        }
        catch (SocketException e) {
        	// Do nothing. Just use the default.
        }
        return ip;
    }
   
    /**
     * Configure the two phase commit parameters.
     * The 2PC configuration parameters include:<br>
     *      coordinatorTimeout: the coordinator timeout
     *      participantTimeout: the participant timeout
     *
     * @param configProperties Configuration properties used to configure the
     * two phase commit.
     *
     * @throws Exception if the configuration failed
     * 
     */
    private void configure2PC(ConfigurationProperties configProperties) throws Exception {
        // Configure coordinator timeout
    	String timeout = configProperties.getProperty(PARAM_COORDINATOR_TIMEOUT);
    	// The default is reset first so that a property removed on reload does not leave the old
    	// value in place.
    	m_coordinatorTimeout = DEFAULT_COORDINATOR_TIMEOUT;
        if (timeout != null) {
            // Unparsable text maps to -1 and is then handled like a negative value. toLong does
            // not trim, so " 60" also counts as invalid.
            m_coordinatorTimeout = toLong(timeout, -1L);
            if (m_coordinatorTimeout < 0L) {
                m_log.warn("Invalid coordinator update value: " + timeout);
                m_coordinatorTimeout = DEFAULT_COORDINATOR_TIMEOUT;
            }
            else if (m_coordinatorTimeout > Integer.MAX_VALUE) {
            	m_coordinatorTimeout = Integer.MAX_VALUE; 
            }
        }
        
        timeout = configProperties.getProperty(PARAM_PARTICIPANT_TIMEOUT);
        m_participantTimeout = DEFAULT_PARTICIPANT_TIMEOUT;
        if (timeout != null) {
            // Same rules as the coordinator timeout: a negative or unparsable value gives the
            // default with a warning, and a large value is clamped to Integer.MAX_VALUE.
            m_participantTimeout = toLong(timeout, -1L);
            if (m_participantTimeout < 0L) {
                m_log.warn("Invalid participant update value: " + timeout);
                m_participantTimeout = DEFAULT_PARTICIPANT_TIMEOUT;
            }
            else if (m_participantTimeout > Integer.MAX_VALUE) {
            	m_participantTimeout = Integer.MAX_VALUE; 
            }
        }
    }

    /**
     * Configure the monitor parameters.
     * The configuration parameters include:<br>
     *      Retention Time: how long monitor data is kept
     *      Polling Interval: how often the monitor polls
     *      minprocessors: minimum processors in the monitor pool
     *      maxprocessors: maximum processors in the monitor pool
     *
     * @param configProperties Configuration properties used to configure the
     * monitor.
     *
     * @throws Exception if the configuration failed
     * 
     * 
     */
    protected void configureMonitor(ConfigurationProperties configProperties) throws Exception {
        // Configure retention time
    	String value = configProperties.getProperty(PARAM_MONITOR_RETENTION_TIME);
        // An invalid duration is only logged, and the previous value (the default on first
        // configure) is kept.
        if (value != null) {
            XSDayTimeDuration radix = new XSDayTimeDuration(value);
            if(radix.validate()) {
            	m_monitorRetentionTime = radix;
            }
            else{
                m_log.warn("Invalid monitor retention value: " + value);
            }
        }
    	// configure polling interval time
    	value = configProperties.getProperty(PARAM_MONITOR_POLL_INTERVAL_TIME);
        if (value != null) {
            XSDayTimeDuration radix = new XSDayTimeDuration(value);
            if(radix.validate()){
            	m_monitorPollInterval = radix;
            }
            else{
                m_log.warn("Invalid monitor poll interval value: " + value);
            }
        }
        // Configure min processors in monitor pool
        m_monitorMinProcessors = toInt(configProperties.getProperty(PARAM_MONITOR_MIN_PROCESSORS), DEFAULT_MONITOR_MIN_PROCESSORS);
        // Configure max processors in monitor pool
        m_monitorMaxProcessors = toInt(configProperties.getProperty(PARAM_MONITOR_MAX_PROCESSORS), DEFAULT_MONITOR_MAX_PROCESSORS);
    }
    
    /**
     * Configure the HTTP headers parameters.
     * Every configured property becomes a default response header.
     *
     * @param configProperties Configuration properties used to configure the
     * HTTP headers.
     *
     * @throws Exception if the configuration failed
     * 
     * 
     */
    protected void configureHttpHeaders (ConfigurationProperties configProperties) throws Exception {
    
    	// create hashmap for default headers
    	m_defaultHTTPResponseHeaders = new HashMap<String, String>();
    	
    	Set keys = configProperties.keySet();
    	
    	Iterator iter = keys.iterator();
    	
    	while (iter.hasNext()) {
    		
    		String key = (String)iter.next();
    		
    		String value = (String)configProperties.get(key);
    		
    		// Keys and values are copied as stored, with no case folding or trimming.
    		m_defaultHTTPResponseHeaders.put(key,value);
    	}
    }
    
	/**
	 * Reads the CORS settings. Keys are matched case-insensitively, and keys that match nothing
	 * are ignored.
	 */
	protected void configureHttpCORS (ConfigurationProperties configProperties) throws Exception {
    	
    	Set keys = configProperties.keySet();
    	
    	Iterator iter = keys.iterator();

    	while (iter.hasNext()) {
    		
    		String key = (String)iter.next();
    		
    		String value = (String)configProperties.get(key);
    		
    		if (key.compareToIgnoreCase("Access-Control-Allow-Origin") == 0){
    			// For example "a.com, b.com" becomes ["a.com","b.com"]. An empty value yields one
    			// empty entry, which allows no real origin.
    			m_CORSHosts = value.split(",");
    			trimArray(m_CORSHosts);
    		}
    		
    		if (key.compareToIgnoreCase("Access-Control-Allow-Methods") == 0){
    			m_CORSMethods = value.split(",");
    			trimArray(m_CORSMethods);
    		}
    		
    		if (key.compareToIgnoreCase("Access-Control-Allow-Headers") == 0){
    			m_CORSHeaders = value.split(",");
    			trimArray(m_CORSHeaders);
    		}
    		
    		if (key.compareToIgnoreCase(HTTP_CORS_ENABLED) == 0) {
    			
    			try {
    				
    				// parseBoolean does not throw. Anything other than "true" in any case gives
    				// false.
    				m_CORSEnabled = Boolean.parseBoolean(value);
    				
    			} catch(Exception e) {
    				
    				// invalid supplied value
    				m_CORSEnabled = false;
    			}
    		}
    		
    		if (key.equalsIgnoreCase("Access-Control-Allow-Credentials")) {
    			// Normalised to exactly "true" or "false", so callers can echo it into a header
    			// directly.
    			m_CORSAllowCredentials = value.equalsIgnoreCase("true")?"true":"false";
    		}
    		
    		if (key.equalsIgnoreCase("Access-Control-Expose-Headers")) {
    			m_CORSExposeHeaders = value;
    		}
    		
    		if (key.equalsIgnoreCase("Access-Control-Max-Age")) {
    			// Stored as text without numeric checks. The default is "1800".
    			m_CORSMaxAge = value;
    		}
    	}
    }
    
    protected void configureHandlers(ConfigurationProperties configProperties) throws Exception {
    	Iterator iter = configProperties.keySet().iterator();
		// Replaced on every call. Until a handlers instance is configured, getHandlers returns
		// null.
		m_handlers = new HashMap<String, String>();
		while (iter.hasNext()){
			String key = (String)iter.next();
			String value = (String)configProperties.get(key);
			m_handlers.put(key, value);
		}
    }

	protected void configureConnectionManager(ConfigurationProperties configProperties) throws Exception
	{
		try
		{
			Iterator iter = configProperties.keySet().iterator();
			while (iter.hasNext())
			{
				String key = (String)iter.next();
				String value = (String)configProperties.get(key);
				// Keys are matched case-sensitively, unlike the CORS and log keys.
				if (key.equals(PARAM_PORT))
				{
					m_ConnectionManagerPrimaryPort = Integer.parseInt(value);
				}
				else if (key.equals(PARAM_SSL))
				{
					m_ConnectionManagerPrimaryIsSSL = Boolean.valueOf(value).booleanValue();
				}
			} 
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
	}

	
	protected void configureWebservicesLog(ConfigurationProperties configProperties) throws Exception
	{
		m_log.debug("**** configureWebservicesLog begin");
		// Reset so that a reload without a file property does not keep the old path.
		m_logFile = "";
		try
		{
			Iterator iter = configProperties.keySet().iterator();
			while (iter.hasNext())
			{
				String key = (String)iter.next();
				String value = (String)configProperties.get(key);
				m_log.debug(key + " " + value);
				if (key.equalsIgnoreCase(PARAM_FILE))
				{
					m_logFile = value;
				}
			} 
		} 
		catch (NumberFormatException e) 
		{
			e.printStackTrace();
		}
		// With no file configured, the path becomes webservices.log in java.io.tmpdir.
		if(m_logFile.length() == 0){
			m_logFile = System.getProperty("java.io.tmpdir") + File.separator + "webservices.log";
		}
		m_log.debug("m_logFile: " + m_logFile);
		m_log.debug("**** configureWebservicesLog end");
	}
	
	/**
	 * Trims in place. Elements must not be null, which is true for the results of String.split.
	 */
	void trimArray(String[] arr){
		for (int i = 0; i < arr.length; i++){
			arr[i] = arr[i].trim();
		}
	}

	public boolean isCORSEnabled() {
		return m_CORSEnabled;
	}
	
	public boolean isCORSOriginAllowed(String host) {
		
		boolean ret = false;
		
		// if not defined default to allow all
		if (m_CORSHosts == null) {
			
			ret = true;
		
		} else if (m_CORSHosts.length == 1 && m_CORSHosts[0].equals("*")) {
			
			ret = true;
			
		} else {
			
			for (int i=0; i<m_CORSHosts.length; i++) {
				
				// Origins are compared case-insensitively and must match an entry exactly, with no
				// pattern matching.
				if (m_CORSHosts[i].equalsIgnoreCase(host)) {
					
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	public boolean isCORSMethodAllowed(String method) {

		boolean ret = false;
		
		// if not defined default to allow all
		if (m_CORSMethods == null) {

			ret = true;
			
		} else if (m_CORSMethods.length == 1 && m_CORSMethods[0].equals("*")) {
			
			ret = true;

    	} else {
			
			for (int i=0; i<m_CORSMethods.length; i++) {
				
				if (m_CORSMethods[i].equalsIgnoreCase(method)) {
					
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	// headers are passed in as a string where they are delimited by commas without white space
	public boolean isCORSHeadersAllowed(String requestHeaders) {

    	boolean ret = false;
    	
    	// A request that names no headers always passes, whatever the configuration.
    	if (requestHeaders == null || requestHeaders.length() == 0) return true;
    	
    	// if not defined default to allow all
    	if (m_CORSHeaders == null) {
    		
    		ret = true;
    		
    	} else 	if (m_CORSHeaders.length == 1 && m_CORSHeaders[0].equals("*")) {
    		
    		ret = true;
    		
    	} else {
    		
    		// Request parts are not trimmed, while configured entries are. For example "a, b"
    		// yields " b", which matches no entry and is rejected.
    		String[] headers = requestHeaders.split(",");
    		
    		// currently only fails if a header is not in the allowed list, could match case here to make more strict but relaxing this
    		for (int i=0; i<headers.length; i++) {
    			
    			String header = headers[i];

    			boolean allowed = false;
    			
    			for (int j=0; j<m_CORSHeaders.length; j++) {
    				
    				if (m_CORSHeaders[j].equalsIgnoreCase(header)) {
    					
    					allowed = true;
    					break;
    				}
    			}
    			
    			if (!allowed) {
    				
    				m_log.debug("requested header " + header + " not allowed");
    				
    				// Fails fast on the first header that is not allowed. All of them must be
    				// listed.
    				return false;
    			}
    		}
    		
    		// passed all tests
    		ret = true;
    	}

    	return ret;	
    }
	
	public String getCORSAllowCredentials() {
		return m_CORSAllowCredentials;
	}

	public String getCORSExposeHeaders() {
		return m_CORSExposeHeaders;
	}

	public String getCORSMaxAge() {
		return m_CORSMaxAge;
	}

	public Map<String, String>getHandlers(){
		return m_handlers;
	}
	
	public int getConnectionManagerPrimaryPort() {
		return m_ConnectionManagerPrimaryPort;
	}
	
	public boolean getConnectionManagerPrimaryIsSSL() {
		return m_ConnectionManagerPrimaryIsSSL;
	}
	
	/*
	 * These will return true if the feature is enabled(default is false)
	 */
	public boolean isInputStreamBufferingEnabled() {
		return m_enableInputStreamBuffering;
	}
	public boolean isInputStreamErrorLoggingEnabled() {
		return m_enableInputStreamErrorLogging;
	}

	public boolean isFullPathSubCallsEnabled() {
		return m_enableFullPathSubCalls;
	}
	public boolean isStreamProtocolForSubCallsEnabled() {
		return m_enableStreamProtocolForSubCalls;
	}
	public boolean isJSONErrorReportingEnabled() {
		return m_enableJSONErrorReporting;
	}
	public String getLogFile() {
		return m_logFile;
	}

	/**
	 * Trims before parsing, so " 32 " gives 32. Null, empty and non-numeric input return
	 * defaultValue.
	 */
	protected static int toInt(String s, int defaultValue)  {
		int intValue = defaultValue;
		if (s != null) {
			try {
				intValue = Integer.parseInt(s.trim());
			}
			catch (NumberFormatException nfe) {
				// Ignore, in this case, the default is used.
			}
		}
		return intValue;
	}
	
	protected static long toLong(String s, long defaultValue)  {
		long longValue = defaultValue;
		if (s != null) {
			try {
				// Unlike toInt, this does not trim, so surrounding whitespace makes the result
				// defaultValue.
				longValue = Long.parseLong(s);
			}
			catch (NumberFormatException nfe) {
				// Ignore, in this case, the default is used.
			}
		}
		return longValue;
	}
    
}
