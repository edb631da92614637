/*
 * Defines a closed set of two validation document kinds, DTD (code 0, "dtd") and SCHEMA (code 1,
 * "schema"). Each is a singleton whose name doubles as its key in a static lookup table shared by
 * valueOf() and enumerate().
 */
package com.drabenix.webservice.dataobjects.types;

import java.util.Hashtable;

public class ValidationDocumentUriTypeType implements java.io.Serializable {
    public static final int DTD_TYPE = 0;
    public static final ValidationDocumentUriTypeType DTD = new ValidationDocumentUriTypeType(
            DTD_TYPE, "dtd");
    public static final int SCHEMA_TYPE = 1;
    public static final ValidationDocumentUriTypeType SCHEMA = new ValidationDocumentUriTypeType(
            SCHEMA_TYPE, "schema");
    /**
     * This is initialised after DTD and SCHEMA so the table receives both instances rather than
     * nulls, which Hashtable.put would reject.
     */
    private static java.util.Hashtable _memberTable = init();
    private int type = -1;
    private java.lang.String stringValue = null;

    private ValidationDocumentUriTypeType(int type, java.lang.String value) {
        this.type = type;
        stringValue = value;
    }

    public static java.util.Enumeration enumerate() {
        return _memberTable.elements();
    }

    public int getType() {
        return type;
    }

    private static java.util.Hashtable init() {
        Hashtable members = new Hashtable();
        members.put("dtd", DTD);
        members.put("schema", SCHEMA);
        return members;
    }

    public String toString() {
        return stringValue;
    }

    /**
     * Matches the lowercase names exactly: "schema" gives SCHEMA, whose getType() is 1, while
     * "Schema", "xsd" or null throws IllegalArgumentException naming the rejected string.
     */
    public static ValidationDocumentUriTypeType valueOf(String string) {
        java.lang.Object obj = null;
        if (string != null) {
            obj = _memberTable.get(string);
        }
        if (obj == null) {
            String err = "'" + string
                    + "' is not a valid ValidationDocumentUriTypeType";
            throw new IllegalArgumentException(err);
        }
        return (ValidationDocumentUriTypeType) obj;
    }
}
