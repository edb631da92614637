/* Stand-in for the host product's configuration data object Configurable (util.config.dataobject):
 * an identified group (e.g. "Globals") of Instances under a configuration Root. */
package com.drabenix.util.config.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * An identified list of {@link Instance} objects.
 */
public class Configurable {

    /** The configurable id */
    private String m_id;

    /** The instances, in file order */
    private final List<Instance> m_instances = new ArrayList<Instance>();

    public String getId() {
        return m_id;
    }

    public void setId(String id) {
        m_id = id;
    }

    public Instance[] getInstance() {
        return m_instances.toArray(new Instance[m_instances.size()]);
    }

    public void addInstance(Instance instance) {
        m_instances.add(instance);
    }
}
