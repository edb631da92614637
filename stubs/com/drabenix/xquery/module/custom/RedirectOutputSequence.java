/* Stand-in for the host product's RedirectOutputSequence (xquery.module.custom): the result of a redirecting
 * module function: the engine targets it at where the function's result goes, then writes the function's node
 * argument into it and completes it. */
package com.drabenix.xquery.module.custom;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

/**
 * A function result that transforms the events written to it.
 */
public interface RedirectOutputSequence extends OutputSequence {

    /**
     * Sets where the transformed events go, with depth as the depth of the result.
     */
    void target(OutputSequence out, int depth) throws TLException;
}
