/* Stand-in for the host product's compiled Sequence (xquery.compile): a compiled expression's value, as the
 * result of a Simplifier. Not used by the stand-in engine. */
package com.drabenix.xquery.compile;

/**
 * A compiled sequence.
 */
public interface Sequence {
}
