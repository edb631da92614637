/* Stand-in for the host product's SequenceType (xquery.compile.types): an item type with an occurrence
 * indicator; for an external variable or function parameter it carries the variable's local name as alias. */
package com.drabenix.xquery.compile.types;

import com.drabenix.util.CharArrayReference;
import com.drabenix.validation.SchemaComponent;

/**
 * A sequence type: item type plus occurrence.
 */
public class SequenceType {

    /** Occurrence: exactly one. */
    public static final int ONE = 1;
    /** Occurrence: empty-sequence(). */
    public static final int EMPTY = 0;
    /** Occurrence: '?'. */
    public static final int ZERO_OR_ONE = -1;
    /** Occurrence: '+'. */
    public static final int ONE_OR_MORE = -2;
    /** Occurrence: '*'. */
    public static final int ZERO_OR_MORE = -3;

    private final ItemType m_itemType;
    private final int m_occurrence;
    private final CharArrayReference m_alias;

    /**
     * @param itemType the item type
     * @param occurrence ONE, ZERO_OR_ONE, ONE_OR_MORE, ZERO_OR_MORE or EMPTY
     */
    public SequenceType(ItemType itemType, int occurrence) {
        this(itemType, occurrence, null);
    }

    /**
     * @param alias the local name of the variable or parameter declared with this type
     */
    public SequenceType(ItemType itemType, int occurrence, CharArrayReference alias) {
        m_itemType = itemType;
        m_occurrence = occurrence;
        m_alias = alias;
    }

    public CharArrayReference getAlias() {
        return m_alias;
    }

    public ItemType getItemType() {
        return m_itemType;
    }

    public int getNodeType() {
        return m_itemType.getNodeType();
    }

    public int getOccurrenceIndicator() {
        return m_occurrence;
    }

    /**
     * @return the item's type component
     */
    public SchemaComponent getTypeComponent() {
        return m_itemType.getTypeComponent();
    }

    public boolean isNillable() {
        return false;
    }

    public boolean isNode() {
        return m_itemType.isNode();
    }

    /**
     * @return true if the empty sequence is allowed
     */
    public boolean isOptional() {
        return m_occurrence == ZERO_OR_ONE || m_occurrence == ZERO_OR_MORE || m_occurrence == EMPTY;
    }

    /**
     * @return true if at most one item is allowed
     */
    public boolean isSingle() {
        return m_occurrence == ONE || m_occurrence == ZERO_OR_ONE;
    }

    public boolean mayBeMultiple() {
        return m_occurrence == ONE_OR_MORE || m_occurrence == ZERO_OR_MORE;
    }

    /**
     * @return the type in XQuery syntax, e.g. xs:string*
     */
    public String toString() {
        switch (m_occurrence) {
            case EMPTY: return "empty-sequence()";
            case ZERO_OR_ONE: return m_itemType + "?";
            case ONE_OR_MORE: return m_itemType + "+";
            case ZERO_OR_MORE: return m_itemType + "*";
            default: return m_itemType.toString();
        }
    }
}
