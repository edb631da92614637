package com.drabenix.webservice;

/**
 * 
 * Interface which defines constants related to the configuration parameters of
 * the webservice
 * 
 */
public interface ConfigurationParameters {
	/**
	 * Root of the config file
	 */
	public final static String ROOT = "WebservicesConfiguraiton";

	/**
	 * Global parameters for the server(s)
	 */
	public final static String GLOBALS = "Globals";

	/**
	 * Parameters for a specific server
	 */
	public final static String SERVER = "server";

	/**
	 * Two phase configuration options
	 */
	public final static String TWO_PC = "2pc";

	/**
	 * The listener for incoming requests
	 */
	public final static String LISTENER = "listener";

	/**
	 * The status of something (on/off, true/false, etc)
	 */
	public final static String ENABLED = "enabled";

	/**
	 * The default user
	 */
	public final static String DEFAULT_USER = "defaultUser";

	/**
	 * The maximum size of the cache
	 */
	public final static String MAX_CACHE_SIZE = "maxCacheSize";

	/**
	 * The path to the key store
	 */
	public final static String KEY_STORE_PATH = "keyStorePath";

	/**
	 * The maximum time that coordinator will wait for prepare messages
	 */
	public final static String COORDINATOR_TIMEOUT = "coordinatorTimeout";

	/**
	 * The maximum time that participant will wait for commit/rollback messages
	 */
	public final static String participantTimeout = "participantTimeout";

	/**
	 * The protocol used by the server
	 */
	public final static String PROTOCOL = "protocol";

	/**
	 * The address where the server is listening
	 */
	public final static String ADDRESS = "address";

	/**
	 * The port where the server is listening
	 */
	public final static String PORT = "port";

	/**
	 * The maximum number of concurrent requests to allow at one time
	 */
	public final static String MAX_CONCURRENT_REQUESTS = "maxConcurrentRequests";

	/**
	 * The http protocol
	 */
	public final static String HTTP = "http";

	/**
	 * The secure http protocol
	 */
	public final static String HTTPS = "https";

	/**
	 * The content type for an xml character stream
	 */
	public static final String CONTENT_TYPE_XML = "text/xml";
}
