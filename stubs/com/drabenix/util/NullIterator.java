/* Stand-in for the host product's NullIterator (util): the iterator over nothing. */
package com.drabenix.util;

import java.util.Collections;
import java.util.Iterator;

/**
 * An empty iterator.
 */
public final class NullIterator {

    private NullIterator() {
    }

    /** @return an iterator with no elements */
    public static <T> Iterator<T> getInstance() {
        return Collections.emptyIterator();
    }
}
