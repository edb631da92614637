/* Stand-in for the host product's DocumentIdStringResultSet (server.query.resultsets): an OutputSequence that
 * keeps a query result as a list of strings: one per child element of each result element (its text), and
 * one per top-level atomic value. */
package com.drabenix.server.query.resultsets;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.types.TypedValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A result kept as strings.
 */
public class DocumentIdStringResultSet extends AbstractOutputSequence {

    private final List<StringBuilder> m_results = new ArrayList<>();

    public DocumentIdStringResultSet() {
    }

    /**
     * @return the strings, in result order
     */
    public List<String> getResults() {
        List<String> results = new ArrayList<>();
        for (StringBuilder result : m_results) {
            results.add(result.toString());
        }
        return results;
    }

    public void storeElement(int id, CharArrayReference prefix, QName name, int depth,
                             ElementAnnotation annotation, boolean isEmpty) throws TLException {
        if (depth == 1) {
            m_results.add(new StringBuilder());
        }
    }

    public void storeText(int id, CharArrayReference text, int depth, boolean complete) throws TLException {
        if (depth >= 2 && !m_results.isEmpty()) {
            m_results.get(m_results.size() - 1).append(text);
        }
    }

    public void storeTypedValue(TypedValue value) throws TLException {
        m_results.add(new StringBuilder(value));
    }
}
