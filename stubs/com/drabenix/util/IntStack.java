/* Stand-in for the host product's IntStack (util): a stack of ints. */
package com.drabenix.util;

import java.util.Arrays;

/**
 * A growable stack of ints.
 */
public class IntStack {

    private int[] m_items = new int[16];
    private int m_size;

    public void push(int value) {
        if (m_size == m_items.length) {
            m_items = Arrays.copyOf(m_items, m_size * 2);
        }
        m_items[m_size++] = value;
    }

    /** @return the top value (the stack must not be empty) */
    public int peek() {
        if (m_size == 0) {
            throw new IllegalStateException("empty stack");
        }
        return m_items[m_size - 1];
    }

    /** Removes the top value. */
    public void pop() {
        if (m_size == 0) {
            throw new IllegalStateException("empty stack");
        }
        m_size--;
    }

    public boolean isEmpty() {
        return m_size == 0;
    }
}
