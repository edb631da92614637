/* Stand-in for the host product's MVJSON (server.datasources.mv): the JSON data of a request to a MultiValue
 * subroutine, parsed from the JSON text; its attributes are the top-level properties of the JSON object. */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.tigr.util.json.JSONItem;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

/**
 * A request's JSON data.
 */
public class MVJSON {

    /** The parsed JSON value. */
    private final JSONItem m_item;

    /**
     * @param reader the JSON text; white space only gives an empty object
     * @throws TLException when the text cannot be read or is not JSON
     */
    public MVJSON(Reader reader) throws TLException {
        try {
            m_item = JSONItem.parse(reader);
        } catch (IOException e) {
            throw new TLException("xdmsds-mv-00004", e.getMessage(), e);
        }
    }

    /**
     * @return the names of the top-level properties, in document order
     */
    public Iterator<String> getAttributes() {
        return m_item.getPropertyNames();
    }

    /**
     * @param name a top-level property name
     * @return its value: a string's text, a number's or literal's text, or the JSON text of an object or
     *         array; null when there is no such property
     */
    public String getAttribute(String name) {
        JSONItem item = m_item.getProperty(name, false, false);
        return item == null ? null : item.toString();
    }

    /**
     * @return the parsed JSON value
     */
    public JSONItem getJSONItem() {
        return m_item;
    }
}
