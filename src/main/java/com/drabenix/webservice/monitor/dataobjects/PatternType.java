package com.drabenix.webservice.monitor.dataobjects;

/**
 * Castor data object for a pattern element of IndexPattern; the code reads no fields of it.
 */
public class PatternType implements java.io.Serializable {
    /**
     * Public no-argument constructor lets Castor create an instance while unmarshalling.
     */
    public PatternType() {
        super();
    } //-- PatternType()
}
