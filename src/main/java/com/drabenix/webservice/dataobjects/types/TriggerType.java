/*
 * Defines a closed set of two trigger kinds, XQUERY (code 0, name "XQuery") and JMS (code 1, name
 * "JMS"). Both are built as singletons and then indexed by name in a static table that valueOf()
 * and enumerate() share, and toString() gives back the key name.
 */
package com.drabenix.webservice.dataobjects.types;

import java.util.Hashtable;

public class TriggerType implements java.io.Serializable {
    public static final int XQUERY_TYPE = 0;
    public static final TriggerType XQUERY = new TriggerType(XQUERY_TYPE,
            "XQuery");
    public static final int JMS_TYPE = 1;
    public static final TriggerType JMS = new TriggerType(JMS_TYPE, "JMS");
    /**
     * This is declared after both constants so that init() stores non-null values, since Hashtable
     * rejects null values.
     */
    private static java.util.Hashtable _memberTable = init();
    private int type = -1;
    private java.lang.String stringValue = null;

    private TriggerType(int type, java.lang.String value) {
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
        members.put("XQuery", XQUERY);
        members.put("JMS", JMS);
        return members;
    }

    public String toString() {
        return stringValue;
    }

    /**
     * Matching is case-sensitive, so "jms" or null throws IllegalArgumentException rather than
     * returning null.
     */
    public static TriggerType valueOf(String string) {
        java.lang.Object obj = null;
        if (string != null) {
            obj = _memberTable.get(string);
        }
        if (obj == null) {
            String err = "'" + string + "' is not a valid TriggerType";
            throw new IllegalArgumentException(err);
        }
        return (TriggerType) obj;
    }
}
