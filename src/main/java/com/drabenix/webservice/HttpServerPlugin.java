/*
 * Runs an embedded Jetty server as a server plugin that serves web service requests. startup
 * returns at once and a new thread calls startHttpServer, which calls waitForServer, waits for a
 * dependent plugin, runs initialize and then starts the server. initialize reloads configuration,
 * creates a plain and/or SSL connector and caps the worker threads. It mounts the schema,
 * coordinator, participant and admin contexts beside a root context whose handler list holds the
 * WSDL, plugged-in, URI reader, policy, REST and webservice handlers, optionally wrapped in a
 * security handler. The plugin also listens for pool limit changes so the thread cap follows them,
 * and shutdown stops the server, connectors and timeout monitor and removes the listener.
 */
package com.drabenix.webservice;

import com.drabenix.server.datasources.DataSource;
import com.drabenix.server.plugin.AbstractPlugin;
import com.drabenix.server.plugin.PluginExtendedFeatures;
import com.drabenix.server.plugin.PluginManager;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.license.PoolResourceLimitListener;
import com.drabenix.util.log.Log;
import com.drabenix.util.npool.PoolFactory;
import com.drabenix.util.timeout.TimeoutMonitor;
import com.drabenix.webservice.handlers.CoordinatorRequestHandler;
import com.drabenix.webservice.handlers.ParticipantRequestHandler;
import com.drabenix.webservice.handlers.PluginHandler;
import com.drabenix.webservice.handlers.PolicyHandler;
import com.drabenix.webservice.handlers.RestHandler;
import com.drabenix.webservice.handlers.SchemaHandler;
import com.drabenix.webservice.handlers.URIReaderHandler;
import com.drabenix.webservice.handlers.WSDLHandler;
import com.drabenix.webservice.handlers.WebserviceHTTPHandler;
import com.drabenix.webservice.handlers.WebserviceHandler;
import com.drabenix.webservice.module.WebserviceFunctions;
import com.drabenix.webservice.monitor.MonitorContextManager;
import com.drabenix.webservice.wsdl.WSDLDocumentOutputSequence;
import com.drabenix.xquery.module.XQueryModules;

import java.net.BindException;
import java.util.Map;
import java.util.Set;

import org.eclipse.jetty.http.HttpVersion;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.server.handler.ContextHandler;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.util.MultiException;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.webapp.WebAppContext;

public class HttpServerPlugin extends AbstractPlugin implements PoolResourceLimitListener
{
	/**
	 * Null until initialize builds it; initialize asserts it is still null, and shutdown and
	 * startHttpServer test it before use.
	 */
	private Server			m_httpServer;
	private Log				m_log;
	private HttpConfiguration	m_configuration;
	private WebserverContext	m_webserverContext;
	private TimeoutMonitor m_timeoutMonitor;
	/**
	 * Daemon thread running m_timeoutMonitor; created only when a coordinator or participant
	 * timeout is positive.
	 */
	private Thread m_timeoutMonitorThread = null;	
	private CoordinatorRequestHandler m_coordinatorHandler;	
	private ParticipantRequestHandler m_participantHandler;	
	private RestHandler m_restHandler;		
	private URIReaderHandler m_uriReaderHandler;
	/**
	 * Kept so shutdown can remove and stop it; stays null when plain HTTP is disabled.
	 */
	private ServerConnector m_connector = null;
	/**
	 * Kept so shutdown can remove and stop it; stays null when SSL is disabled.
	 */
	private ServerConnector m_SSLConnector = null;
	/**
	 * Configured upper bound on Jetty worker threads; setMaxThreadServiceRequests applies the
	 * smaller of this and the pool limit.
	 */
	private int m_maxConcurrentRequest;
	
	/**
	 * Path of the root context whose handler list receives every request not claimed by a more
	 * specific context.
	 */
	private static final String ROOT_CONTEXT = "/";
	
	private static final String SERVICE_CONTEXT = "/services";
	
	private static final String COORDINATOR_SERVICE_CONTEXT = "/coordinator";

	private static final String PARTICIPANT_SERVICE_CONTEXT = "/participant";

	/**
	 * Path where the schema handler is mounted in the context collection.
	 */
	private static final String SCHEMA_REDIRECT_CONTEXT = "/schema";

	private static final String PLUGIN_DESCRIPTION = "Web Service plugin allows webservice requests to access xquery statements.";
	private static final String PLUGIN_NAME = "Web Service";

	
	public HttpServerPlugin()
	{
	}
	
	/**
	 * initialize replaces m_configuration with a freshly reloaded configuration, so the value
	 * given here is overwritten once the server starts.
	 */
	public HttpServerPlugin(HttpConfiguration configuration)
	{
		m_configuration = configuration;
	}
	
	public String getDescription()
	{
		return PLUGIN_DESCRIPTION;
	}

	/**
	 * Returns the data source unchanged; this plugin adds no data source behaviour.
	 */
	public DataSource decorate(DataSource datasource)
	{
		return datasource;
	}

	public String getName()
	{
		return PLUGIN_NAME;
	}
	
	/**
	 * Adds no extended features.
	 */
	public void getExtendedFeatures(PluginExtendedFeatures features)
	{
	}

	/**
	 * Returns false, leaving m_httpServer null, when both HTTP and SSL are disabled; any failure
	 * is thrown to startHttpServer. Because of the assert it must run only once per instance.
	 */
	private boolean initialize() throws Exception
	{
		assert m_httpServer == null : "HttpServer::initialize(): attempting re-initialization.";

		registerModule();

		// Get webservice context before load configuration.
		m_webserverContext = DefaultWebserverContext.getInstance(ServerRuntime.getInstance().getXQueryEngine().getExecutionContext());
		// Clear the webservice cache.
		m_webserverContext.getWebServiceCache().clear();

		// The reload reads from the webserver context, which is why the context is fetched and its
		// cache cleared first.
		m_configuration = HttpConfiguration.reloadHttpConfiguration(m_webserverContext);
		m_webserverContext.refreshServerAddress();

		//Load the transform configuration.
		WSDLDocumentOutputSequence.loadConfiguration();
		
		m_log = m_configuration.getLog();
		assert m_log != null : "HttpServer::initialize(): could not create the log writer.";

		m_maxConcurrentRequest = m_configuration.getMaxConcurrentRequests();  //Max concurrent Requests before Jetty limit change
		
		// Returning here means no Server is created, so startHttpServer returns without starting
		// anything.
		if (m_configuration.getEnabled() == false && m_configuration.isSSLEnabled() == false)
		{
			m_log.info("HTTP server disabled by configuration parameter.");
			return false;
		}

		// Create an instance of jetty server:
		m_httpServer = new Server();

		// Create the jetty HttpConfiguration object to handle Http related properties
		org.eclipse.jetty.server.HttpConfiguration config = new org.eclipse.jetty.server.HttpConfiguration();
        // Shared base configuration: the plain connector uses this object directly and the SSL
        // configuration copies it, so the settings below apply to both. Responses buffer up to
        // 32768 bytes before being sent.
        config.setOutputBufferSize(32768);
        config.setSendDateHeader(true);
        config.setSendServerVersion(true);
        config.setSendXPoweredBy(true);
        
		// Add the HTTP connector (non-secure) to the server
		if ( m_configuration.getEnabled() ) {
			m_connector = new ServerConnector(m_httpServer,new HttpConnectionFactory(config));
			
			if (    m_configuration.isServerNameConfigured() 
				 && !(m_configuration.getServerName().equalsIgnoreCase("localhost")) 
				 && !(m_configuration.getServerName().equalsIgnoreCase("127.0.0.1")) ) {
				m_connector.setHost(m_configuration.getServerName());
				m_log.info("Starting server [" + m_configuration.getServerName() + "] on port [" + m_configuration.getPort() + "]");
				System.out.println("Starting server [" + m_configuration.getServerName() + "] on port [" + m_configuration.getPort() + "]");
			}
	
			m_connector.setPort(m_configuration.getPort());

			m_log.info("Connector idleTimeout: " + m_connector.getIdleTimeout());

			m_httpServer.addConnector(m_connector);
		}

		// Add the HTTPS connector (secure); set up the SslContextFactory:
		if ( m_configuration.isSSLEnabled() ) {

			// Set on the shared config, so the plain connector's configuration also carries the
			// secure scheme and port.
			config.setSecureScheme("https");
			config.setSecurePort(m_configuration.getSSLPort());

			SslContextFactory sslContextFactory = new SslContextFactory();

			sslContextFactory.setKeyStorePath(m_configuration.getSSLKeystore());
			sslContextFactory.setKeyStorePassword(m_configuration.getSSLKeystorePassword());
			sslContextFactory.setKeyManagerPassword(m_configuration.getSSLKeystorePassword());

			// The SSL HTTP configuration object:
			org.eclipse.jetty.server.HttpConfiguration config_ssl = new org.eclipse.jetty.server.HttpConfiguration(config);
			config_ssl.addCustomizer(new SecureRequestCustomizer());

			// TLS is handled first by the SslConnectionFactory, which then passes decrypted bytes
			// to the HTTP/1.1 factory named by the protocol string.
			m_SSLConnector = new ServerConnector(m_httpServer,new SslConnectionFactory(sslContextFactory, HttpVersion.HTTP_1_1.asString()),new HttpConnectionFactory(config_ssl));
			// An SSL-enabled connector instance:
			m_SSLConnector.setPort(m_configuration.getSSLPort());

			m_httpServer.addConnector(m_SSLConnector);
			
			if (    m_configuration.isServerNameConfigured() 
					&& !(m_configuration.getServerName().equalsIgnoreCase("localhost")) 
					&& !(m_configuration.getServerName().equalsIgnoreCase("127.0.0.1")) ) {
				// set IP address on secure server
				m_SSLConnector.setHost(m_configuration.getServerName());
			}
			// Logged whether or not a host was bound above, so the server name shown may not be
			// the address actually used.
			m_log.info("Starting secure server [" + m_configuration.getServerName() + "] on port [" + m_configuration.getSSLPort() + "]");
			m_log.info("SSL Connector idleTimeout: " + m_SSLConnector.getIdleTimeout());
		}
				

		//Set the threadPool properties for concurrency
		setMaxThreadServiceRequests();
		
		// Jetty routes each request to the context with the best matching path, so the schema,
		// coordinator, participant and admin paths are served before the root context added last.
		ContextHandlerCollection handlerCollection = new ContextHandlerCollection();
		// Create the schema Handler context
		ContextHandler schemaContext = new ContextHandler();
		schemaContext.setContextPath(SCHEMA_REDIRECT_CONTEXT);
		final SchemaHandler schemaHandler = new SchemaHandler(m_webserverContext);
		// Each handler is initialized before it is mounted so it is ready when the server starts.
		schemaHandler.initialize();
		schemaContext.setHandler( schemaHandler);
		handlerCollection.addHandler(schemaContext);
		m_coordinatorHandler = new CoordinatorRequestHandler(m_webserverContext);
		m_participantHandler = new ParticipantRequestHandler(m_webserverContext);
		m_coordinatorHandler.setContextPath(COORDINATOR_SERVICE_CONTEXT);
		m_participantHandler.setContextPath(PARTICIPANT_SERVICE_CONTEXT);
		m_coordinatorHandler.initialize();
		m_participantHandler.initialize();
		handlerCollection.addHandler(m_coordinatorHandler);
		handlerCollection.addHandler(m_participantHandler);
		
		//Create the services handlers context
		final TLHttpContext httpcontext = new MVHttpContext(m_webserverContext);
		httpcontext.setContextPath(ROOT_CONTEXT);
					
		// Jetty passes a request to each handler in list order until one marks it handled, so WSDL
		// requests are tried first and the generic webservice handler last.
		HandlerList handler_list = new HandlerList();
		final WSDLHandler wsdlHandler = new WSDLHandler(m_webserverContext);
		wsdlHandler.initialize();
		handler_list.addHandler(wsdlHandler);

		//Look to see if we have any additional Handlers in the config file
		try 
		{
			// Map values are handler class names; the keys serve only to look them up. Each class
			// needs a public no-arg constructor, must be a ContextHandler and must implement
			// PluginHandler.
			Map pluggedHandlers = m_configuration.getHandlers();		
			Set set = pluggedHandlers.keySet();
			java.util.Iterator iter = set.iterator();
			while(iter.hasNext()) 
			{
				String className = (String)pluggedHandlers.get((String)iter.next());
				ContextHandler current_handler =  (ContextHandler)Class.forName(className).newInstance();
				((PluginHandler)current_handler).initialize(this);
				handler_list.addHandler(current_handler);
			}
		}
		catch (Exception e) 
		{
			// The first failing class ends the loop: handlers added before it stay, later ones are
			// skipped, and initialization continues.
			m_log.error("Exception while initializing plugged in handlers", e);
		}
		// Add handler to fetch binary content from stores
		m_uriReaderHandler = new URIReaderHandler(m_webserverContext);
		m_uriReaderHandler.initialize();		
		handler_list.addHandler(m_uriReaderHandler);	

		PolicyHandler policyHandler = new PolicyHandler(m_webserverContext);
		policyHandler.initialize();		
		handler_list.addHandler(policyHandler);
		
		m_restHandler = new RestHandler(m_webserverContext);
		handler_list.addHandler(m_restHandler);
		final WebserviceHTTPHandler webserviceHTTPHandler = new WebserviceHTTPHandler(m_webserverContext);
		webserviceHTTPHandler.initialize();
		handler_list.addHandler(webserviceHTTPHandler);	

		final WebserviceHandler webserviceHandler = new WebserviceHandler(m_webserverContext);
		webserviceHandler.initialize();
		handler_list.addHandler(webserviceHandler);	
		
		// With no jetty.home property set, ".." is used, so the admin war is read from the webapps
		// folder one directory above the working directory.
		m_log.info("jetty.home"+System.getProperty("jetty.home", ".."));
		String discoverHome = System.getProperty("jetty.home", "..");
		
		//Add the admin war to the context
	    WebAppContext webapp = new WebAppContext();
	    webapp.setContextPath("/discover/admin");
	    webapp.setWar(discoverHome+"/webapps/discover-admin.war");
	    handlerCollection.addHandler(webapp);

		// The handler list is attached only after all handlers are added, and the root context
		// joins the collection last.
		httpcontext.setHandler(handler_list);
		handlerCollection.addHandler(httpcontext);
			
		// When enabled, the security handler wraps the whole collection, so constraints cover
		// every context; MVConstraintSecurityHandler exempts admin pages and WSDL requests.
		if ( m_configuration.isHttpSecurityEnabled())
		{
			//Set the authentication realm
			ConstraintSecurityHandler securityHandler = httpcontext.configureHTTPSecurity(m_configuration, m_webserverContext);
			securityHandler.setHandler(handlerCollection);
			m_httpServer.setHandler(securityHandler);
		} else {
			m_httpServer.setHandler(handlerCollection);
		}
		System.out.println("created all handlers and bind to context");
		
		m_log.info("---------------------------------HTTP server initialization complete.");
		return true;
	}
	
	
	/**
	 * Returns at once; the waits and initialization run on a new unnamed thread, so plugin startup
	 * is not held up by the dependent-plugin wait of up to about 30 seconds.
	 */
	public void startup()
	{
		System.out.println("*** HttpServerPlugin.webservice plugin thread starting");
			new Thread(new Runnable() { public void run() { startHttpServer(); } }).start();
			System.out.println("*** HttpServerPlugin.webservice plugin thread started");
	}
	

 	
	/**
	 * Order matters: initialization follows both waits, and the timeout monitor, monitor context
	 * manager and pool listener are set up only after the server has started.
	 */
	private void startHttpServer() {
		System.out.println("*** HttpServerPlugin.startHttpServer wait for server");
		waitForServer();
		// The result is not checked; initialization continues whether or not the dependent plugin
		// became ready.
		waitForDependentPlugins();
		
		try {
			if (initialize() == false) return;
		} catch (Exception e1) {
			// If initialization fails before m_log is set, the stack trace is printed instead.
			if (m_log != null) m_log.info("Starting webservice plugin failed during initialization " + e1);
			else e1.printStackTrace();
			return;
		}
		assert m_httpServer != null : "HttpServer::startup(): server has not been initialized.";
		
		m_log.info("Starting webservice plugin");
		
		try {
			m_httpServer.start();

			//To start the timeout
			if (m_configuration.getCoordinatorTimeout() > 0 || m_configuration.getParticipantTimeout() > 0)
			{
				m_timeoutMonitor = new TimeoutMonitor();
				m_timeoutMonitorThread = new Thread(m_timeoutMonitor);
				m_timeoutMonitorThread.setDaemon(true);
				m_timeoutMonitorThread.setName("Webservice Transaction-Participant TimeoutMonitor");
				m_timeoutMonitorThread.start();
				// The monitor is given its thread after that thread has been started.
				m_timeoutMonitor.setMonitorThread(m_timeoutMonitorThread);
				m_log.info("Webservice Transaction-Participant TimeoutMonitor started");
				if (m_configuration.getCoordinatorTimeout() > 0) {
					CoordinatorRequestHandler.setTransactionTimeOut(m_configuration.getCoordinatorTimeout() );
					CoordinatorRequestHandler.setTimeOutEventListener(m_timeoutMonitor);
				}
				if (m_configuration.getParticipantTimeout() > 0) {
					ParticipantRequestHandler.setParticipantTimeOut(m_configuration.getParticipantTimeout() );
					ParticipantRequestHandler.setTimeOutEventListener(m_timeoutMonitor);
				
				}
			}

			//Start the monitor context manager
			MonitorContextManager.initialize();

			

			m_log.info("Rocket MVSTK web service plug-in is ready");
			// Registered only after a successful start, so later limit changes resize the thread
			// pool of a running server.
			PoolFactory.getInstance().addEventListener(this);
		} catch(Throwable e) {
			e.printStackTrace();
			boolean msgShown = false;
			// Jetty may wrap startup failures in a MultiException; only its first nested throwable
			// is checked, and a BindException (such as a port already in use) is logged by itself
			// instead of the wrapper.
			if (e instanceof MultiException) {
				MultiException msgEx = (MultiException) e;
				Throwable ex = null;
				if (msgEx.size() > 0 ) {
					ex = msgEx.getThrowable(0);
				}
				if (ex != null && ex instanceof BindException) {
					msgShown = true;
					BindException bindExp = (BindException) ex;
					m_log.error("webservice plug-in failed to start.", bindExp);
				}
			}
			
			if ( !msgShown ) { 
			m_log.error("webservice plug-in failed to start.", e);
			}
		}		
	}
	
	/**
	 * Called when the pool resource limit changes; recomputes the worker thread cap.
	 */
	public void notifyChangeResourceLimit() {
		setMaxThreadServiceRequests();
	}

	/**
	 * Set PoolThread and MaxConcurrent Service Request * * */
	private void setMaxThreadServiceRequests() {
		// Requires m_httpServer to exist and its pool to be a QueuedThreadPool. With a limit of 50
		// and 200 configured the cap is 50; with a limit of 300 it is 200.
		QueuedThreadPool pool = (QueuedThreadPool)m_httpServer.getThreadPool();
		if (pool != null) {
			int newMax = PoolFactory.getInstance().getLimit();
			if (newMax < m_maxConcurrentRequest) {
				pool.setMaxThreads(newMax);
			} else {
				pool.setMaxThreads(m_maxConcurrentRequest);
			}
		}
	}
	
	public WebserverContext getWebserverContext()
	{
		return m_webserverContext;
	}
	/**
	 * Connectors are removed, stopped and nulled so a repeated shutdown skips them; stop errors
	 * are only logged. The monitor context manager shutdown and listener removal run even if the
	 * server never started.
	 */
	public void shutdown()
	{
		m_log.info("Shutting down webservice plug-in");
		if ( m_httpServer != null && m_httpServer.isStarted() ) {
			try {
				m_httpServer.stop();
				if (m_connector != null) {
					m_httpServer.removeConnector(m_connector);
					m_connector.stop();
					m_connector = null;
				}
				if ( m_SSLConnector != null ) {
					m_httpServer.removeConnector(m_SSLConnector);										
					m_SSLConnector.stop();
					m_SSLConnector = null;
				}
			} catch (InterruptedException e) {
				m_log.info("exception while stopping http server:: " + e);
			} catch (Exception e) {
				m_log.info("exception while stopping http server:: " + e);
			}
		}
		if (m_timeoutMonitor != null)
		{
			// The monitor is told to stop, then its thread is interrupted to wake it from any
			// wait.
			m_timeoutMonitor.shutDown();
			m_timeoutMonitor = null;

			m_timeoutMonitorThread.interrupt();
			m_timeoutMonitor = null;
			m_timeoutMonitorThread = null;
		}
		
		MonitorContextManager.shutdown();
		PoolFactory.getInstance().removeEventListener(this);
	}
	
	/**
	 * Registers the webservice and canonical function modules with XQuery before the configuration
	 * and handlers are loaded.
	 */
	private static void registerModule()
	{
		XQueryModules.register(WebserviceFunctions.getInstance());
		XQueryModules.register(com.drabenix.webservice.security.canonical.CanonicalFunctions.getInstance());
	}
	
	
	/**
	 * Polls PluginManager once a second for up to 30 tries, about 30 seconds, and returns whether
	 * the named plugin reported ready.
	 */
	private boolean waitForDependentPlugins()
	{
		String pluginName = "Discover Web services";
		
		boolean isReady = false;
		
		int timeout = 30;
		
		do {
			PluginManager pluginManager = PluginManager.getInstance();
			isReady = pluginManager.isPluginReady(pluginName);
			System.out.println("*** HttpServerPlugin.waitForDependentPlugins isReady : " + isReady + " wait " + timeout);
			if ( ! isReady ) {
				// An interrupt only prints its trace; the countdown still decreases.
				try {Thread.sleep(1000);} catch (InterruptedException e) { e.printStackTrace();}
				timeout--;
			}
		} while ( !isReady && timeout > 0 );
		
		return isReady;
	}
}
