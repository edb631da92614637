/* Stand-in for the host product's configuration data object Property (util.config.dataobject):
 * one name/value setting of a configuration Instance, as read from the settings file. */
package com.drabenix.util.config.dataobject;

/**
 * A named setting of an {@link Instance}.
 */
public class Property {

    /** The property name */
    private String m_name;

    /** The property value, never null */
    private String m_value = "";

    public String getName() {
        return m_name;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getValue() {
        return m_value;
    }

    public void setValue(String value) {
        m_value = value == null ? "" : value;
    }
}
