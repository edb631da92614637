/*
 * Defines a closed set of ten trigger event kinds, each a singleton pairing an int code from 0 to
 * 9 with a hyphenated name such as "insert-document". The constants are created first in the
 * static initializer, and then init() indexes them by name in a shared table. valueOf() reads that
 * table to parse names and enumerate() walks it to list them. toString() returns the same name
 * used as the table key, so valueOf(e.toString()) yields e for each constant.
 */
package com.drabenix.webservice.dataobjects.types;

import java.util.Hashtable;

public class TriggerEventType implements java.io.Serializable {
    public static final int VALUE_0_TYPE = 0;
    public static final TriggerEventType VALUE_0 = new TriggerEventType(
            VALUE_0_TYPE, "create-collection");
    public static final int VALUE_1_TYPE = 1;
    public static final TriggerEventType VALUE_1 = new TriggerEventType(
            VALUE_1_TYPE, "alter-collection");
    public static final int VALUE_2_TYPE = 2;
    public static final TriggerEventType VALUE_2 = new TriggerEventType(
            VALUE_2_TYPE, "drop-collection");
    public static final int VALUE_3_TYPE = 3;
    public static final TriggerEventType VALUE_3 = new TriggerEventType(
            VALUE_3_TYPE, "insert-document");
    public static final int VALUE_4_TYPE = 4;
    public static final TriggerEventType VALUE_4 = new TriggerEventType(
            VALUE_4_TYPE, "replace-document");
    public static final int VALUE_5_TYPE = 5;
    public static final TriggerEventType VALUE_5 = new TriggerEventType(
            VALUE_5_TYPE, "before-dna");
    public static final int VALUE_6_TYPE = 6;
    public static final TriggerEventType VALUE_6 = new TriggerEventType(
            VALUE_6_TYPE, "after-dna");
    public static final int VALUE_7_TYPE = 7;
    public static final TriggerEventType VALUE_7 = new TriggerEventType(
            VALUE_7_TYPE, "before-population");
    public static final int VALUE_8_TYPE = 8;
    public static final TriggerEventType VALUE_8 = new TriggerEventType(
            VALUE_8_TYPE, "after-population");
    public static final int VALUE_9_TYPE = 9;
    public static final TriggerEventType VALUE_9 = new TriggerEventType(
            VALUE_9_TYPE, "listen-message");
    /**
     * This must stay below the VALUE_ constants because static fields initialise in textual order.
     * Placed earlier, init() would see the constants still null, and Hashtable.put would throw
     * NullPointerException during class loading.
     */
    private static java.util.Hashtable _memberTable = init();
    private int type = -1;
    private java.lang.String stringValue = null;

    /**
     * The constructor is private, so the ten constants are the only instances, and their code and
     * name are never changed after construction.
     */
    private TriggerEventType(int type, java.lang.String value) {
        this.type = type;
        stringValue = value;
    }

    /**
     * Hashtable enumeration order is not insertion order, so callers must not rely on the codes
     * arriving 0 through 9.
     */
    public static java.util.Enumeration enumerate() {
        return _memberTable.elements();
    }

    public int getType() {
        return type;
    }

    private static java.util.Hashtable init() {
        Hashtable members = new Hashtable();
        members.put("create-collection", VALUE_0);
        members.put("alter-collection", VALUE_1);
        members.put("drop-collection", VALUE_2);
        members.put("insert-document", VALUE_3);
        members.put("replace-document", VALUE_4);
        members.put("before-dna", VALUE_5);
        members.put("after-dna", VALUE_6);
        members.put("before-population", VALUE_7);
        members.put("after-population", VALUE_8);
        members.put("listen-message", VALUE_9);
        return members;
    }

    public String toString() {
        return stringValue;
    }

    /**
     * Lookup is exact and case-sensitive: "after-dna" returns VALUE_6, whose getType() is 6.
     * "After-DNA", null or an unknown name throws IllegalArgumentException; for null the message
     * is "'null' is not a valid TriggerEventType".
     */
    public static TriggerEventType valueOf(String string) {
        java.lang.Object obj = null;
        if (string != null) {
            obj = _memberTable.get(string);
        }
        if (obj == null) {
            String err = "'" + string + "' is not a valid TriggerEventType";
            throw new IllegalArgumentException(err);
        }
        return (TriggerEventType) obj;
    }
}
