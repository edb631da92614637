/* Stand-in for the host product's PermissibleFactory (server.security): finds the permissible
 * object named by a URI scheme://authority/path: admin://server/ is the server; other authorities
 * are served by the resolver registered for them, which gets the path. */
package com.drabenix.server.security;

import com.drabenix.error.TLException;
import com.drabenix.server.ServerDescriptorHandler;
import com.drabenix.xquery.QueryRuntime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves permissible objects by URI.
 */
public class PermissibleFactory {

    /** Finds the permissible objects of one scheme and authority */
    public interface Resolver {

        /**
         * @param resourceUri the path part of the URI
         * @return the object, null if there is none
         */
        Permissible resolve(QueryRuntime queryRuntime, String resourceUri) throws TLException;
    }

    private static final Map<String, Resolver> RESOLVERS = new ConcurrentHashMap<String, Resolver>();

    private PermissibleFactory() {
    }

    /**
     * Registers the resolver of the URIs scheme://authority/...
     */
    public static void register(String scheme, String authority, Resolver resolver) {
        RESOLVERS.put(scheme + "://" + authority, resolver);
    }

    /**
     * @return the object the URI names (null if the resolver finds none)
     * @throws TLException if no resolver serves the URI
     */
    public static Permissible resolve(QueryRuntime queryRuntime, String uri) throws TLException {
        int scheme = uri.indexOf("://");
        String rest = scheme < 0 ? "" : uri.substring(scheme + 3);
        int slash = rest.indexOf('/');
        String key = scheme < 0 ? uri : uri.substring(0, scheme + 3) + (slash < 0 ? rest : rest.substring(0, slash));
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        if (key.equals("admin://server")) {
            return new ServerDescriptorHandler().getServerDescriptor();
        }
        Resolver resolver = RESOLVERS.get(key);
        if (resolver == null) {
            throw new TLException("server-security-00005", "No permissible object is named " + uri);
        }
        return resolver.resolve(queryRuntime, path);
    }
}
