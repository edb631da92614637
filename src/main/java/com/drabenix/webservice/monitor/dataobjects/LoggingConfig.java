package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for a logging-service entry of Services; the code reads no fields of it.
 */
public class LoggingConfig implements java.io.Serializable {
    /**
     * Public no-argument constructor lets Castor create an instance while unmarshalling.
     */
    public LoggingConfig() {
        super();
    } //-- LoggingConfig()
}
