/* Stand-in for the host product's Iterable (xquery.io): a sequence that can also be read node by node. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;

/**
 * A sequence with a node iterator.
 */
public interface Iterable {

    void useIteration(boolean value) throws TLException;

    NodeIterator getIterator();
}
