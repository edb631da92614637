/* Stand-in for the host product's TypedValueSequence (xquery.io): a proxy sequence of one typed value
 * (a simple-typed SOAP part); reading it gives that value. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.TypedValue;

/**
 * One typed value.
 */
public class TypedValueSequence extends AbstractProxySequence {

    /** The value, filled in by subclasses from the events they are written. */
    protected TypedValue m_typedValue;

    private boolean m_isRead;

    public TypedValueSequence(TypedValue typedValue) {
        m_typedValue = typedValue;
    }

    public TypedValue getTypedValue() {
        return m_typedValue;
    }

    public void storeTypedValue(TypedValue value) throws TLException {
        m_typedValue = value.copyValue(true);
    }

    public void setComplete() throws TLException {
    }

    /**
     * Moves onto the value (once).
     */
    public boolean next() throws TLException {
        boolean hasValue = !m_isRead;
        m_isRead = true;
        return hasValue;
    }

    public void storeAll(OutputSequence out, int depth) throws TLException {
        TypedValue value = getTypedValue();
        if (value != null && !value.isEmpty()) {
            out.storeTypedValue(value);
        }
    }
}
