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
     * CharArrayReference[]; the type is a SequenceType or, for the string forms, its XQuery text.
     */
    public static final class Binding {
        public final QName name;
        public final SequenceType type;
        public final String typeText;
        public final Object value;
        public final boolean isSequence;

        Binding(QName name, SequenceType type, String typeText, Object value, boolean isSequence) {
            this.name = name;
            this.type = type;
            this.typeText = typeText;
            this.value = value;
            this.isSequence = isSequence;
        }
    }

    private final List<Binding> m_bindings = new ArrayList<>();

    /**
     * Binds a value (a TypedValue, or a ProxySequence when isSequence) with its declared type.
     */
    public void bind(QName name, SequenceType type, Object value, boolean isSequence) {
        m_bindings.add(new Binding(name, type, type == null ? null : type.toString(), value, isSequence));
    }

    /**
     * Binds one lexical value with a type written in XQuery syntax, e.g. "xs:string".
     */
    public void bind(String name, String type, CharSequence value) {
        m_bindings.add(new Binding(new QName(null, name), null, type, value, false));
    }

    /**
     * Binds several lexical values with a type written in XQuery syntax, e.g. "xs:string*".
     */
    public void bind(String name, String type, CharArrayReference[] values) {
        m_bindings.add(new Binding(new QName(null, name), null, type, values, true));
    }

    /**
     * @return the bindings made so far
     */
    public List<Binding> getBindings() {
        return m_bindings;
    }
}
