/* Stand-in for the host product's PluginManager (server.plugin): loads plug-ins by class name,
 * starts them, and tells which are ready (started); shuts them down in reverse order. */
package com.drabenix.server.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The plug-ins of the server.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    /** The started plug-ins, in start order */
    private final List<AbstractPlugin> m_plugins = new ArrayList<AbstractPlugin>();

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads a plug-in by class name (public no-argument constructor) and starts it.
     *
     * @return the plug-in
     */
    public AbstractPlugin load(String className) throws ReflectiveOperationException {
        AbstractPlugin plugin = (AbstractPlugin) Class.forName(className).getConstructor().newInstance();
        plugin.startup();
        synchronized (m_plugins) {
            m_plugins.add(plugin);
        }
        return plugin;
    }

    /**
     * @return true if a plug-in of that name has been started
     */
    public boolean isPluginReady(String name) {
        synchronized (m_plugins) {
            for (AbstractPlugin plugin : m_plugins) {
                if (name.equals(plugin.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shuts the plug-ins down, the last started first.
     */
    public void shutdown() {
        List<AbstractPlugin> plugins;
        synchronized (m_plugins) {
            plugins = new ArrayList<AbstractPlugin>(m_plugins);
            m_plugins.clear();
        }
        Collections.reverse(plugins);
        for (AbstractPlugin plugin : plugins) {
            plugin.shutdown();
        }
    }
}
