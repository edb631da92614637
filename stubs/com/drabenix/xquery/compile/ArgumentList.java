/* Stand-in for the host product's ArgumentList (xquery.compile): the arguments of a function call as a
 * Simplifier sees them. Not used by the stand-in engine. */
package com.drabenix.xquery.compile;

import java.util.List;

/**
 * Call arguments.
 */
public class ArgumentList {

    private final List<Expression> m_arguments;

    public ArgumentList(List<Expression> arguments) {
        m_arguments = arguments;
    }

    public int getCount() {
        return m_arguments.size();
    }

    public Expression argumentAt(int index) {
        return m_arguments.get(index);
    }
}
