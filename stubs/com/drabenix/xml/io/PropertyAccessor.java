/* Stand-in for the host product's PropertyAccessor (xml.io): read access to the properties of a document being
 * streamed (for example its original content type), handed along with storeDocument() and identify(). */
package com.drabenix.xml.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.types.TypedValue;

/**
 * Gives the value of a named document property.
 */
public interface PropertyAccessor {

    /**
     * Puts the value of a property into the given value holder; the holder is left unchanged (for example
     * empty) when the property is not set.
     *
     * @param value receives the property value
     * @param name the property name (see xquery.io.InputSequenceProperties)
     */
    void getProperty(TypedValue value, String name) throws TLException;
}
