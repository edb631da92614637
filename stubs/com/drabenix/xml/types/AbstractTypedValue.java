/* Stand-in helper for the host product's XS value classes (xml.types): the lexical form, its copying and the
 * members shared by every TypedValue. */
package com.drabenix.xml.types;

import com.drabenix.util.AbstractCharArrayReference;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.DataTypes;

/**
 * Base of the XS value stand-ins: the lexical form is an exact-size copy.
 */
public abstract class AbstractTypedValue extends AbstractCharArrayReference implements TypedValue {

    private Object m_typeComponent;

    public void annotate(Object typeComponent) {
        m_typeComponent = typeComponent;
    }

    public String asString() {
        return toString();
    }

    public void attach(CharSequence lexical) {
        m_chars = lexical == null ? EMPTY : lexical.toString().toCharArray();
    }

    public void castFrom(TypedValue value) {
        attach(isStringType() ? value : collapse(value));
    }

    public TypedValue copyValue(boolean mutable) {
        AbstractTypedValue copy = newValue();
        copy.m_chars = m_chars.clone();
        copy.m_typeComponent = m_typeComponent;
        return copy;
    }

    public CharArrayReference getTypeName() {
        return new CharString(DataTypes.NAMES[getTypeId()]);
    }

    /** @return a new, empty value of the same type */
    protected abstract AbstractTypedValue newValue();

    /** @return true if white space is kept as it is (xs:string) */
    protected boolean isStringType() {
        return false;
    }

    /** @return the lexical form with leading and trailing white space removed and inner runs collapsed */
    protected static String collapse(CharSequence s) {
        return s.toString().trim().replaceAll("[ \t\r\n]+", " ");
    }
}
