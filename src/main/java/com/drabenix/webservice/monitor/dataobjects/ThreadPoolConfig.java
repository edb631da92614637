package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for a thread-pool-service entry of Services; the code reads no fields of it.
 */
public class ThreadPoolConfig implements java.io.Serializable {
    /**
     * This class has no fields, so the element maps to an empty object.
     */
    public ThreadPoolConfig() {
        super();
    } //-- ThreadPoolConfig()
}
