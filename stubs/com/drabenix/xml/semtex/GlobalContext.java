/* Stand-in for the host product's GlobalContext (xml.semtex): the values that the element handlers of one
 * compiled document share, by name. */
package com.drabenix.xml.semtex;

/**
 * Named values shared by the element handlers while one document is compiled.
 */
public interface GlobalContext {

    /**
     * @param name the name of a value
     * @return the value, or null if none was set
     */
    Object get(String name);

    /**
     * @param name the name of a value
     * @param value the value; replaces the one set before
     */
    void set(String name, Object value);
}
