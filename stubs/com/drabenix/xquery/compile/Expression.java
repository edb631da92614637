/* Stand-in for the host product's compiled Expression (xquery.compile): an argument expression as a Simplifier
 * sees it. Not used by the stand-in engine (Saxon compiles the queries). */
package com.drabenix.xquery.compile;

/**
 * A compiled expression.
 */
public class Expression implements Sequence {

    /** The empty sequence. */
    public static final Expression EMPTY = new Expression();

    /**
     * @return the number of items, when known statically (0 for the empty sequence)
     */
    public int getCount() {
        return 0;
    }

    /**
     * @return true if the expression is of the given kind
     */
    public boolean is(int kind) {
        return false;
    }
}
