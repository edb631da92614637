package com.drabenix.webservice.monitor.dataobjects.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The following is an example of the definition for this type:
 * <pre>
 *  &lt;xs:simpleType name="ValidationDocumentUriTypeType"&gt;
 *    &lt;xs:restriction base="xs:string"&gt;
 *      &lt;xs:enumeration value="dtd"/&gt;
 *      &lt;xs:enumeration value="schema"/&gt;
 *    &lt;/xs:restriction&gt;
 *  &lt;/xs:simpleType&gt;
 * </pre>
 **/
public class ValidationDocumentUriTypeType implements Serializable {
    /**
     * "dtd"
     **/
    public static final int DTD_TYPE = 0;
    /**
     * DTD and SCHEMA are the only instances, so == is enough to compare values of this type.
     */
    public static final ValidationDocumentUriTypeType DTD = new ValidationDocumentUriTypeType(DTD_TYPE, "dtd");

    /**
     * "schema"
     **/
    public static final int SCHEMA_TYPE = 1;
    public static final ValidationDocumentUriTypeType SCHEMA = new ValidationDocumentUriTypeType(SCHEMA_TYPE, "schema");

    /**
     * Maps each lexical value to its ValidationDocumentUriTypeType instance.
     **/
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private ValidationDocumentUriTypeType(int type, String value) {
        this.type = type;
        stringValue = value;
    }

    /**
     * Enumerates all ValidationDocumentUriTypeType instances.
     **/
    public static Enumeration enumerate() {
        return _memberTable.elements();
    }

    /**
     * Returns the immutable value as assigned at compile time
     * for a ValidationDocumentUriTypeType instance.
     **/
    public int getType() {
        return type;
    }

    /**
     * Relies on DTD and SCHEMA already being set; it runs from a static field declared after them.
     */
    private static Hashtable init() {
        Hashtable members = new Hashtable();
        members.put("dtd", DTD);
        members.put("schema", SCHEMA);
        return members;
    }

    /**
     * This method returns the lexical representation of
     * the ValidationDocumentUriTypeType instance.
     **/
    public String toString() {
        return stringValue;
    }

    /**
     * This method returns a ValidationDocumentUriTypeType for the specified
     * lexical representation.
     **/
    public static ValidationDocumentUriTypeType valueOf(String value) {
        // Null or unmatched input, including "DTD" in upper case, throws IllegalArgumentException
        // rather than returning null.
        Object obj = null;
        if (value != null) {
            obj = _memberTable.get(value);
        }
        if (obj == null) {
            String err = "'" + value + "' is not a valid ValidationDocumentUriTypeType";
            throw new IllegalArgumentException(err);
        }
        return (ValidationDocumentUriTypeType) obj;
    }
}
