package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for a grant element of GrantList; the code reads no fields of it.
 */
public class Grant implements java.io.Serializable {
    public Grant() {
        super();
    } //-- Grant()
}
