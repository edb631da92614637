/* Stand-in for the host product's PoolResourceLimitListener (util.license): told when the pool
 * limit (PoolFactory.getLimit()) changes. */
package com.drabenix.util.license;

/**
 * Listener of {@link com.drabenix.util.npool.PoolFactory} limit changes.
 */
public interface PoolResourceLimitListener {
}
