/* Stand-in for the host product's PoolFactory (util.npool): the server's pool limit, which is the
 * pool-size setting, and its listeners. It holds no pools. */
package com.drabenix.util.npool;

import com.drabenix.util.config.ConfigurationManager;
import com.drabenix.util.license.PoolResourceLimitListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server's resource pools: their limit and the listeners of its changes.
 */
public class PoolFactory {

    private static final PoolFactory INSTANCE = new PoolFactory();

    /** The listeners of limit changes */
    private final List<PoolResourceLimitListener> m_listeners =
        new CopyOnWriteArrayList<PoolResourceLimitListener>();

    private PoolFactory() {
    }

    public static PoolFactory getInstance() {
        return INSTANCE;
    }

    /**
     * @return the pool limit: the pool-size setting
     */
    public int getLimit() {
        return ConfigurationManager.getInstance().getPoolSize();
    }

    public void addEventListener(PoolResourceLimitListener listener) {
        m_listeners.add(listener);
    }

    public void removeEventListener(PoolResourceLimitListener listener) {
        m_listeners.remove(listener);
    }

    /**
     * Appends a description of the pools whose names start with the prefix. The stand-in server
     * has no connection pools, so it appends the limit only.
     *
     * @param sb where to append
     * @param prefix the pool name prefix, e.g. "MV.CONNECTION_POOL@"
     */
    public void getPoolInfo(StringBuilder sb, String prefix) {
        sb.append("no ").append(prefix).append(" pools; limit ").append(getLimit());
    }
}
