package com.drabenix.webservice.monitor.dataobjects.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The following is an example of the definition for this type:
 * <pre>
 *  &lt;xs:simpleType name="TriggerType"&gt;
 *    &lt;xs:restriction base="xs:string"&gt;
 *      &lt;xs:enumeration value="XQuery"/&gt;
 *      &lt;xs:enumeration value="JMS"/&gt;
 *    &lt;/xs:restriction&gt;
 *  &lt;/xs:simpleType&gt;
 * </pre>
 **/
public class TriggerType implements Serializable {
    /**
     * "XQuery"
     **/
    public static final int XQUERY_TYPE = 0;
    /**
     * XQUERY and JMS are the only instances; the private constructor keeps == valid for comparing
     * them.
     */
    public static final TriggerType XQUERY = new TriggerType(XQUERY_TYPE, "XQuery");

    /**
     * "JMS"
     **/
    public static final int JMS_TYPE = 1;
    public static final TriggerType JMS = new TriggerType(JMS_TYPE, "JMS");

    /**
     * Maps each lexical value to its TriggerType instance.
     **/
    private static Hashtable _memberTable = init();

    private int type = -1;
    private String stringValue = null;

    private TriggerType(int type, String value) {
        this.type = type;
        stringValue = value;
    }

    /**
     * Enumerates all TriggerType instances.
     **/
    public static Enumeration enumerate() {
        return _memberTable.elements();
    }

    /**
     * Returns the immutable value as assigned at compile time
     * for a TriggerType instance.
     **/
    public int getType() {
        return type;
    }

    /**
     * Called from the field initializer, which runs after XQUERY and JMS are built because it is
     * declared after them.
     */
    private static Hashtable init() {
        Hashtable members = new Hashtable();
        members.put("XQuery", XQUERY);
        members.put("JMS", JMS);
        return members;
    }

    /**
     * This method returns the lexical representation of
     * the TriggerType instance.
     **/
    public String toString() {
        return stringValue;
    }

    /**
     * This method returns a TriggerType for the specified
     * lexical representation.
     **/
    public static TriggerType valueOf(String value) {
        // Both null and any string other than "XQuery" or "JMS", compared case sensitively, end in
        // the IllegalArgumentException below.
        Object obj = null;
        if (value != null) {
            obj = _memberTable.get(value);
        }
        if (obj == null) {
            String err = "'" + value + "' is not a valid TriggerType";
            throw new IllegalArgumentException(err);
        }
        return (TriggerType) obj;
    }
}
