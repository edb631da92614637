/* Stand-in for the host product's configuration data object Root (util.config.dataobject):
 * one configuration tree (e.g. "WebservicesConfiguration") of the settings file. */
package com.drabenix.util.config.dataobject;

import java.util.ArrayList;
import java.util.List;

/**
 * The root of one configuration: a list of {@link Configurable} objects.
 */
public class Root {

    /** The configurables, in file order */
    private final List<Configurable> m_configurables = new ArrayList<Configurable>();

    public Configurable[] getConfigurable() {
        return m_configurables.toArray(new Configurable[m_configurables.size()]);
    }

    public void addConfigurable(Configurable configurable) {
        m_configurables.add(configurable);
    }
}
