/* Stand-in for the host product's PluginManager (server.plugin): loads plug-ins by class name,
 * starts them, and tells which are ready (started); shuts them down in reverse order. */
package com.drabenix.server.plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The plug-ins of the server.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    /** The started plug-ins, in start order */
    private final List<AbstractPlugin> m_plugins = new ArrayList<AbstractPlugin>();

    /** The names of the plug-ins being loaded */
    private final Set<String> m_loading = new HashSet<String>();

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
        synchronized (m_plugins) {
            m_loading.add(plugin.getName());
        }
        plugin.startup();
        synchronized (m_plugins) {
            m_loading.remove(plugin.getName());
            m_plugins.add(plugin);
        }
        return plugin;
    }

    /**
     * @return false while a plug-in of that name is being loaded; a plug-in that is not installed
     *         is nothing to wait for
     */
    public boolean isPluginReady(String name) {
        synchronized (m_plugins) {
            return !m_loading.contains(name);
        }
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
