/* Stand-in for the host product's InputSequence (xquery.io): a readable sequence of items. Reading: next()
 * moves to the next item (false at the end), storeAll(out, depth) writes the current item as OutputSequence
 * events with its top at the given depth, end() releases. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

/**
 * A sequence read item by item.
 */
public abstract class InputSequence {

    /**
     * Prepares the sequence to be written (kind, id and flag are not used by the stand-in).
     */
    public void create(Object unused, int kind, int id, boolean flag) {
    }

    /**
     * Declares a meta node (a virtual root) at the given depth: written content then starts one level below it.
     */
    public void includeMetaNode(int id, int depth) {
    }

    /**
     * Starts writing or reading.
     */
    public void start() {
    }

    /**
     * @return true if there is a current item after the move
     */
    public abstract boolean next() throws TLException;

    /**
     * Writes the current item to out.
     */
    public abstract void storeAll(OutputSequence out, int depth) throws TLException;

    /**
     * @return true if there is no current item
     */
    public boolean isEmpty() {
        return false;
    }

    /**
     * Ends reading.
     */
    public void end() {
    }
}
