/* Stand-in for the host product's Iterable (xquery.io): a sequence that can also be read node by node. */
package com.drabenix.xquery.io;

/**
 * A sequence with a node iterator.
 */
public interface Iterable {
}
