/* Stand-in for the host product's NullOutputSequence (xml.parser.semtex): the shared OutputSequence that drops
 * every event, used where a target is not known yet. */
package com.drabenix.xml.parser.semtex;

import com.drabenix.xml.io.AbstractOutputSequence;

/**
 * Discards every event.
 */
public final class NullOutputSequence extends AbstractOutputSequence {

    private static final NullOutputSequence INSTANCE = new NullOutputSequence();

    private NullOutputSequence() {
    }

    /**
     * @return the shared instance
     */
    public static NullOutputSequence getInstance() {
        return INSTANCE;
    }
}
