package com.drabenix.webservice.monitor.dataobjects.types;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The following is an example of the definition for this type:
 * <pre>
 *  &lt;xs:simpleType name="TriggerEventType"&gt;
 *    &lt;xs:restriction base="xs:string"&gt;
 *      &lt;xs:enumeration value="create-collection"/&gt;
 *      &lt;xs:enumeration value="alter-collection"/&gt;
 *      &lt;xs:enumeration value="drop-collection"/&gt;
 *      &lt;xs:enumeration value="insert-document"/&gt;
 *      &lt;xs:enumeration value="replace-document"/&gt;
 *      &lt;xs:enumeration value="before-dna"/&gt;
 *      &lt;xs:enumeration value="after-dna"/&gt;
 *      &lt;xs:enumeration value="before-population"/&gt;
 *      &lt;xs:enumeration value="after-population"/&gt;
 *      &lt;xs:enumeration value="listen-message"/&gt;
 *    &lt;/xs:restriction&gt;
 *  &lt;/xs:simpleType&gt;
 * </pre>
 **/
public class TriggerEventType implements Serializable {
    /**
     * "create-collection"
     **/
    public static final int VALUE_0_TYPE = 0;
    /**
     * Instances are only created by these constants, so each lexical value has exactly one object
     * and identity comparison with == works between them.
     */
    public static final TriggerEventType VALUE_0 = new TriggerEventType(VALUE_0_TYPE, "create-collection");

    /**
     * "alter-collection"
     **/
    public static final int VALUE_1_TYPE = 1;
    public static final TriggerEventType VALUE_1 = new TriggerEventType(VALUE_1_TYPE, "alter-collection");

    /**
     * "drop-collection"
     **/
    public static final int VALUE_2_TYPE = 2;
    public static final TriggerEventType VALUE_2 = new TriggerEventType(VALUE_2_TYPE, "drop-collection");

    /**
     * "insert-document"
     **/
    public static final int VALUE_3_TYPE = 3;
    public static final TriggerEventType VALUE_3 = new TriggerEventType(VALUE_3_TYPE, "insert-document");

    /**
     * "replace-document"
     **/
    public static final int VALUE_4_TYPE = 4;
    public static final TriggerEventType VALUE_4 = new TriggerEventType(VALUE_4_TYPE, "replace-document");

    /**
     * "before-dna"
     **/
    public static final int VALUE_5_TYPE = 5;
    public static final TriggerEventType VALUE_5 = new TriggerEventType(VALUE_5_TYPE, "before-dna");

    /**
     * "after-dna"
     **/
    public static final int VALUE_6_TYPE = 6;
    public static final TriggerEventType VALUE_6 = new TriggerEventType(VALUE_6_TYPE, "after-dna");

    /**
     * "before-population"
     **/
    public static final int VALUE_7_TYPE = 7;
    public static final TriggerEventType VALUE_7 = new TriggerEventType(VALUE_7_TYPE, "before-population");

    /**
     * "after-population"
     **/
    public static final int VALUE_8_TYPE = 8;
    public static final TriggerEventType VALUE_8 = new TriggerEventType(VALUE_8_TYPE, "after-population");

    /**
     * "listen-message"
     **/
    public static final int VALUE_9_TYPE = 9;
    public static final TriggerEventType VALUE_9 = new TriggerEventType(VALUE_9_TYPE, "listen-message");

    /**
     * Maps each lexical value to its TriggerEventType instance.
     **/
    private static Hashtable _memberTable = init();

    /**
     * Every instance gets its type and string from the private constructor; the -1 and null
     * defaults are never seen through the public constants.
     */
    private int type = -1;
    private String stringValue = null;

    private TriggerEventType(int type, String value) {
        this.type = type;
        stringValue = value;
    }

    /**
     * Enumerates all TriggerEventType instances.
     **/
    public static Enumeration enumerate() {
        // Hashtable enumeration order is unspecified, so callers must not rely on getting the
        // values in the order of their type numbers.
        return _memberTable.elements();
    }

    /**
     * Returns the immutable value as assigned at compile time
     * for a TriggerEventType instance.
     **/
    public int getType() {
        return type;
    }

    /**
     * Runs during static initialization after all VALUE_ constants are assigned, because the field
     * that calls it is declared below them; moving that field above them would store null values.
     */
    private static Hashtable init() {
        Hashtable members = new Hashtable();
        // Keys must match the strings passed to the constructors exactly, or valueOf will reject a
        // value that toString produces.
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

    /**
     * This method returns the lexical representation of
     * the TriggerEventType instance.
     **/
    public String toString() {
        return stringValue;
    }

    /**
     * This method returns a TriggerEventType for the specified
     * lexical representation.
     **/
    public static TriggerEventType valueOf(String value) {
        // A null value skips the lookup and falls through to the same exception as an unknown
        // string.
        Object obj = null;
        if (value != null) {
            obj = _memberTable.get(value);
        }
        if (obj == null) {
            // Matching is case sensitive, so "Create-Collection" is rejected here.
            String err = "'" + value + "' is not a valid TriggerEventType";
            throw new IllegalArgumentException(err);
        }
        return (TriggerEventType) obj;
    }
}
