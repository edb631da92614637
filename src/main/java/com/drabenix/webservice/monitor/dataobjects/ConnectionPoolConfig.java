package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for a connection-pool-service entry of Services; the code reads no fields of it.
 */
public class ConnectionPoolConfig implements java.io.Serializable {
    /**
     * A public no-argument constructor lets Castor create the object when reading XML.
     */
    public ConnectionPoolConfig() {
        super();
    } //-- ConnectionPoolConfig()
}
