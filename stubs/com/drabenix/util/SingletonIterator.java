/* Stand-in for the host product's SingletonIterator (util): an iterator over one element. */
package com.drabenix.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over a single element.
 */
public class SingletonIterator<T> implements Iterator<T> {

    private final T m_element;
    private boolean m_done;

    /**
     * @param element the only element
     */
    public SingletonIterator(T element) {
        m_element = element;
    }

    public boolean hasNext() {
        return !m_done;
    }

    public T next() {
        if (m_done) {
            throw new NoSuchElementException();
        }
        m_done = true;
        return m_element;
    }
}
