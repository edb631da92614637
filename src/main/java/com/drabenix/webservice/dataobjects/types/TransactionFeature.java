package com.drabenix.webservice.dataobjects.types;

/**
 * Castor enumeration type of the name of a TransactionCustomFeature. The code names the type only and
 * uses none of its values, so no value is declared here; valueOf rejects every string.
 */
public class TransactionFeature implements java.io.Serializable {
    /**
     * Maps each lexical value to its TransactionFeature instance (none are declared).
     */
    private static java.util.Hashtable _memberTable = new java.util.Hashtable();
    /**
     * Holds the value given to the private constructor; toString returns it as is, so it could be
     * null.
     */
    private java.lang.String stringValue = null;

    /**
     * The constructor is private and no instance is created here, so _memberTable stays empty.
     */
    private TransactionFeature(java.lang.String value) {
        stringValue = value;
    }

    /**
     * Returns the lexical value, which Castor writes for the field.
     */
    public String toString() {
        return stringValue;
    }

    /**
     * Returns the instance for a lexical value, which Castor calls on unmarshalling; unknown names and
     * null throw IllegalArgumentException.
     */
    public static TransactionFeature valueOf(String string) {
        java.lang.Object obj = null;
        // Null is never looked up, so it reaches the same exception as an unknown name.
        if (string != null) {
            obj = _memberTable.get(string);
        }
        if (obj == null) {
            String err = "'" + string + "' is not a valid TransactionFeature";
            throw new IllegalArgumentException(err);
        }
        return (TransactionFeature) obj;
    }
}
