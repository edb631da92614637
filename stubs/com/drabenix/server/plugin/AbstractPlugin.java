/* Stand-in for the host product's AbstractPlugin (server.plugin): the base of the plug-ins the
 * server loads by class name (PluginManager), starts and shuts down. */
package com.drabenix.server.plugin;

import com.drabenix.server.Server;

/**
 * A plug-in of the server.
 */
public abstract class AbstractPlugin {

    protected AbstractPlugin() {
    }

    /**
     * @return the plug-in's name
     */
    public abstract String getName();

    /**
     * Starts the plug-in.
     */
    public abstract void startup();

    /**
     * Stops the plug-in.
     */
    public abstract void shutdown();

    /**
     * Blocks until the server is ready.
     */
    protected void waitForServer() {
        Server.getInstance().waitUntilReady();
    }
}
