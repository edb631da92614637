/* Stand-in for the host product's ConfigurationProperties (util.config): the properties of one
 * configuration Instance, as handed out by the naming context (Home.getInitialContext()). */
package com.drabenix.util.config;

import java.util.Properties;

/**
 * The name/value settings of one configuration instance, with the instance's id.
 */
public class ConfigurationProperties extends Properties {

    private static final long serialVersionUID = 1L;

    /** The id of the instance these properties come from */
    private final String m_instanceId;

    /**
     * @param instanceId the id of the instance, e.g. "server"
     */
    public ConfigurationProperties(String instanceId) {
        m_instanceId = instanceId;
    }

    public String getInstanceId() {
        return m_instanceId;
    }
}
