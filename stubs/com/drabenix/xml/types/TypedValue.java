/* Stand-in for the host product's TypedValue (xml.types): an atomic value held as its lexical form, which is
 * what the CharArrayReference methods read. Type ids index util.xml.DataTypes.NAMES. */
package com.drabenix.xml.types;

import com.drabenix.util.CharArrayReference;

/**
 * An XML Schema atomic value.
 */
public interface TypedValue extends CharArrayReference {

    /**
     * Records the schema type component the value is an instance of.
     * @param typeComponent a validation SchemaComponent (Object here, so this package compiles alone)
     */
    void annotate(Object typeComponent);

    /** @return the lexical form */
    String asString();

    /** Sets the lexical form to a copy of the given characters. */
    void attach(CharSequence lexical);

    /** Takes the value of another typed value. */
    void castFrom(TypedValue value);

    /** @return an independent copy of this value */
    TypedValue copyValue(boolean mutable);

    /** @return the type id (an index into DataTypes.NAMES) */
    int getTypeId();

    /** @return the type name, e.g. "xs:string" */
    CharArrayReference getTypeName();

    /** @return true if the lexical form is valid for the type */
    boolean validate();
}
