package com.drabenix.webservice.handlers;

import com.drabenix.webservice.HttpServerPlugin;

/**
 * A handler that is initialized with the plugin it belongs to.
 *
 */
public interface PluginHandler {

	/**	 	
	 * @param plugin The Instance of the Current HttpServerPlugin on which the handler is implemented
	 */
	public void initialize(HttpServerPlugin plugin);
	
}
