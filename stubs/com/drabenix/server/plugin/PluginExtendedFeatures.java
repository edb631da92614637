/* Stand-in for the host product's PluginExtendedFeatures (server.plugin): the extended features a
 * plug-in may declare to the host; the web-services plug-in declares none. */
package com.drabenix.server.plugin;

/**
 * The extended features of a plug-in.
 */
public class PluginExtendedFeatures {
}
