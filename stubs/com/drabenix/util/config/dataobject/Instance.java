/* Stand-in for the host product's configuration data object Instance (util.config.dataobject):
 * one identified instance (e.g. "server", "http-security") of a Configurable, holding Properties. */
package com.drabenix.util.config.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * An identified set of {@link Property} objects, in the order of the settings file.
 */
public class Instance {

    /** The instance id */
    private String m_id;

    /** The properties, in file order */
    private final List<Property> m_properties = new ArrayList<Property>();

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

    public Property[] getProperty() {
        return m_properties.toArray(new Property[m_properties.size()]);
    }

    public void setProperty(int index, Property property) {
        m_properties.set(index, property);
    }

    public void addProperty(Property property) {
        m_properties.add(property);
    }
}
