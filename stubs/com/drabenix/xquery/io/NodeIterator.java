/* Stand-in for the host product's NodeIterator (xquery.io): walks the items of an Iterable sequence one
 * node at a time. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.NodeId;

/**
 * A node-at-a-time reader.
 */
public abstract class NodeIterator {

    /**
     * Writes the next node to sequence.
     * @return false when there is none
     */
    public abstract boolean nextNode(OutputSequence sequence) throws TLException;

    public abstract NodeId getPosition();

    public abstract void resetSequence();
}
