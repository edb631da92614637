/* Stand-in for the host product's OutputSequenceFilter (xquery.io.verify): an OutputSequence that passes every
 * event on to the sequence set with setOutputSequence; subclasses filter or transform. */
package com.drabenix.xquery.io.verify;

import com.drabenix.xquery.io.OutputSequenceDecorator;

/**
 * A pass-through filter.
 */
public class OutputSequenceFilter extends OutputSequenceDecorator {

    public OutputSequenceFilter() {
        super(null, 0);
    }
}
