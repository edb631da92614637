/* Stand-in for the host product's QueryContext (xquery): the values bound to a statement's external variables
 * before it runs. */
package com.drabenix.xquery;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.compile.types.SequenceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Variable bindings, in binding order.
 */
public class QueryContext {

    /**
     * One binding. The value is a TypedValue, a ProxySequence / InputSequence, a CharSequence or a
     * CharArrayReference[].
     */
    public static final class Binding {
        public final QName name;
        public final Object value;

        Binding(QName name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private final List<Binding> m_bindings = new ArrayList<>();

    /**
     * Binds a value (a TypedValue, or a ProxySequence when isSequence) with its declared type.
     */
    public void bind(QName name, SequenceType type, Object value, boolean isSequence) {
        m_bindings.add(new Binding(name, value));
    }

    /**
     * Binds one lexical value with a type written in XQuery syntax, e.g. "xs:string".
     */
    public void bind(String name, String type, CharSequence value) {
        m_bindings.add(new Binding(new QName(null, name), value));
    }

    /**
     * Binds several lexical values with a type written in XQuery syntax, e.g. "xs:string*".
     */
    public void bind(String name, String type, CharArrayReference[] values) {
        m_bindings.add(new Binding(new QName(null, name), values));
    }

    /**
     * @return the bindings made so far
     */
    public List<Binding> getBindings() {
        return m_bindings;
    }
}
