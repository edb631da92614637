/* Stand-in for the host product's DynamicUtility (xquery.dynamic): completing an output sequence without
 * letting a failure escape. */
package com.drabenix.xquery.dynamic;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

/**
 * Run-time helpers.
 */
public final class DynamicUtility {

    private DynamicUtility() {
    }

    /**
     * Completes out (if not null), ignoring a failure to do so.
     */
    public static void safeSetComplete(OutputSequence out) {
        if (out != null) {
            try {
                out.setComplete();
            } catch (TLException e) {
                // completing is best effort
            }
        }
    }
}
