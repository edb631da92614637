/* Stand-in for the host product's ServerRuntime (server.xquery): the server's own query runtime, used when the
 * plug-in runs queries and reads documents outside any request. */
package com.drabenix.server.xquery;

import com.drabenix.xquery.framework.DefaultSystemContext;

/**
 * The server's query runtime.
 */
public class ServerRuntime extends DefaultSystemContext {

    private static ServerRuntime s_instance;

    private ServerRuntime() {
    }

    public static synchronized ServerRuntime getInstance() {
        if (s_instance == null) {
            s_instance = new ServerRuntime();
        }
        return s_instance;
    }
}
