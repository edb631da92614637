/* Stand-in for the host product's XQueryModules (xquery.module): the registry of built-in modules; registering
 * makes a module's functions callable from every query. */
package com.drabenix.xquery.module;

import com.drabenix.xquery.XQueryEngine;

/**
 * Built-in module registry.
 */
public final class XQueryModules {

    private XQueryModules() {
    }

    public static void register(BuiltInModule module) {
        XQueryEngine.getInstance().register(module);
    }
}
