/* Stand-in for the host product's OutputSequenceBinding (xquery.java.binding): the binding of a value written
 * to an OutputSequence. */
package com.drabenix.xquery.java.binding;

/**
 * OutputSequence binding.
 */
public final class OutputSequenceBinding {

    private static final OutputSequenceBinding INSTANCE = new OutputSequenceBinding();

    private OutputSequenceBinding() {
    }

    public static OutputSequenceBinding getInstance() {
        return INSTANCE;
    }
}
