/* Stand-in for the host product's EmptySequence (xquery.io): the empty sequence. */
package com.drabenix.xquery.io;

import com.drabenix.xml.io.OutputSequence;

/**
 * The empty sequence.
 */
public final class EmptySequence extends InputSequence {

    private static final EmptySequence INSTANCE = new EmptySequence();

    private EmptySequence() {
    }

    public static InputSequence getInstance() {
        return INSTANCE;
    }

    public boolean next() {
        return false;
    }

    public void storeAll(OutputSequence out, int depth) {
    }

    public boolean isEmpty() {
        return true;
    }
}
