package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.NodeId;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xquery.codegen.ClassInfo;
import com.drabenix.xquery.codegen.MethodInfo;
import com.drabenix.xquery.compile.AnalysisToolsNov2005;
import com.drabenix.xquery.compile.types.BaseAtomicType;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.io.AbstractProxySequence;
import com.drabenix.xquery.io.NodeIterator;

/**
 * Responsible for storing multiple items of a given type and depending on the sequence's
 * need playing them back.
 */

public class MultiValueSequence extends AbstractProxySequence implements com.drabenix.xquery.io.Iterable {

    /**
     * The array of items that represent the data in the sequence
     */
    private TypedValue[] m_typedValues = new TypedValue[BLOCK_ALLOCATION_SIZE];
    /**
     * The following number is the total number of items that are currently stored
     */
    private int m_count;
    /**
     * This is the current position in the sequence. If it is equal to -1,
     * then the sequence needs to be advanced to the first position
     */
    private int m_position = -1;
    /**
     * The value returned when there is no current item.
     */
    private final TypedValue m_emptyValue;
    /**
     * This is the current returned item in the sequence.
     */
    private TypedValue m_current;
    /**
     * Cached item type derived lazily from the empty value's type id on the first getItemType
     * call.
     */
    private ItemType m_itemType;
    /**
     * Set by setComplete; the next add then discards all stored values before storing, so each
     * completed batch replaces the previous one.
     */
    private boolean m_isComplete;
    /**
     * The type of item we expect to get back. We will try to do conversions of data if necessary.
     */
    private final int m_expectedType;
    /**
     * Indicate that start should always release old data
     */
    private boolean m_flushOnStart;
    /**
     * The number of extra entries to allocate when the array needs to grow
     */
    private static final int BLOCK_ALLOCATION_SIZE = 16;
    
    /**
     * Internal constructor.
     */
    protected MultiValueSequence(int expectedType) {
        // The empty value is of the expected type, so getItemType can report a type even before
        // any item has been read.
        m_emptyValue = TypedValueFactory.typedValueFor(expectedType);
        m_expectedType = expectedType;
        m_flushOnStart = true;
    }
    
    public void storeTypedValue(TypedValue value) throws TLException
    {
        add(value);
    }

    /**
     * @see com.drabenix.xquery.io.Sequence#getItemType();
     */
    public ItemType getItemType() {
        if (m_itemType == null) {
            m_itemType = BaseAtomicType.getBaseAtomicType(m_emptyValue.getTypeId());
        }
        // When the current item was stored with a subtype of the expected type, its own type is
        // reported; otherwise the cached base type is.
        if (m_current != m_emptyValue) {
            return m_current.getTypeId() != m_emptyValue.getTypeId() 
            ? BaseAtomicType.getBaseAtomicType(m_current.getTypeId()) 
                : m_itemType;
        }
        return m_itemType;
    }

    /**
     * @see com.drabenix.xquery.io.Sequence#start
     */
    public void start() {
        // With flushing off, start keeps the stored values, and m_position is left where it was,
        // so replay needs reset first.
        if (m_flushOnStart) {
            releaseAll();
        }
    }

    public boolean hasNext() throws TLException {
        return m_position + 1 < m_count;
    }
    
    /**
     * Iterates the sequence.
     * @see com.drabenix.xquery.io.Sequence#next
     */
    public boolean next() throws TLException {
        // Past the end, m_position keeps growing and m_current becomes the empty value, so isEmpty
        // reports true after the last item.
        boolean hasValue = ++m_position < m_count;
        m_current = hasValue ? m_typedValues[m_position] : m_emptyValue;
        return hasValue;
    }

    /**
     * Copies the values to the output sequence.
     * @see com.drabenix.xquery.io.Sequence#storeAll
     */
    public void storeAll(OutputSequence sequence, int depth) throws TLException {
        // Nothing is written before the first next or after the end, because m_current is then the
        // empty value, or null if next was never called.
        if (!m_current.isEmpty()) {
            if (depth > 0) {
                sequence.storeText(m_position, m_current, depth, true);
            } else {
                sequence.storeTypedValue(m_current);
            }
        }
    }

    /**
     * Cleans up typed values.
     * @see com.drabenix.xquery.io.Sequence#end
     */
    public void end() {
        releaseAll();
    }

    /**
     * Move to the beginning of the sequence.
     */
    public void reset() {
        m_position = -1;
    }
 
    public TypedValue getTypedValue() {
        return m_current;
    }
    
    public boolean isEmpty() {
        // Also true when nothing was stored and next was called once (0 >= 0).
        return m_position >= m_count;
    }
    
    static public MultiValueSequence newInstance(int expectedType) {
        return new MultiValueSequence(expectedType);
    }

    final public void add(TypedValue value) throws TLException {
        // A value arriving after setComplete starts a new batch instead of extending the old one.
        if (m_isComplete) {
            // a value added after completion starts a new set of values
            releaseAll();
            m_isComplete = false;
        }
        // Empty values are dropped, so m_count counts only non-empty items.
        if (!value.isEmpty()) {
            if (m_count == m_typedValues.length) {
                // Grows in fixed steps of BLOCK_ALLOCATION_SIZE, e.g. 16 to 32 to 48 slots.
                TypedValue[] newArray = new TypedValue[m_count + BLOCK_ALLOCATION_SIZE];
                System.arraycopy(m_typedValues, 0, newArray, 0, m_count);
                m_typedValues = newArray;
            }
            TypedValue copy;
            // A value not of the expected type or a subtype of it is cast into a new value of the
            // expected type; otherwise a copy is stored, so later changes to the caller's value do
            // not reach the stored item.
            if (!AnalysisToolsNov2005.subClassOf(value.getTypeId(), m_expectedType)) {
                copy = TypedValueFactory.typedValueFor(m_expectedType);
                copy.castFrom(value);
            } else {
                copy = value.copyValue(true);
            }
            m_typedValues[m_count] = copy;
            ++m_count;
        }
    }
 
    /**
     * Signals that all the results have been added.
     */
    final public void setComplete() {
        m_isComplete = true;
    }
   
    final public void setFlushOnStart(boolean flushOnStart) {
        m_flushOnStart = flushOnStart;
    }
    
    /* -------------------- Private methods ----------------------- */
    
    private void releaseAll() {
        for (int i = 0; i < m_count; ++i) {
            // Each stored value is released before its slot is cleared.
            m_typedValues[i].release();
            m_typedValues[i] = null; // keeps gc happy
        }
        m_position = -1;
        m_count = 0;
    }

    /* ---------------------- Iterable implementation --------------------- */

    public void useIteration(boolean value) throws TLException {
        // do nothing
    }
    
    public NodeIterator getIterator() {
        return new NodeIterator() {
            
            int m_localPosition = -1;
            boolean m_hasBeenOutput = false;
            
            public boolean nextNode(OutputSequence sequence) throws TLException {
                // Each outer position is output at most once; a new m_position re-arms output for
                // that item.
                if (m_localPosition != m_position) {
                    m_localPosition = m_position;
                    m_hasBeenOutput = false;
                }
                boolean result = !m_hasBeenOutput;
                if (result) {
                    // m_localPosition is -1 before the first next, which would index outside the
                    // array.
                    sequence.storeTypedValue(m_typedValues[m_localPosition]);
                    m_hasBeenOutput = true;
                }
                return result;
            }
            
            public NodeId getPosition() {
                return null;
            }
            
            public void resetSequence() {
                m_localPosition = -1;
                m_hasBeenOutput = false;
            }
        };
    }
    
    /* ---------------------------- Class Info --------------------------- */

    public static final ClassInfo CLASS = new ClassInfo(MultiValueSequence.class);

    /**
     * Method descriptors that let generated code call newInstance, add and setComplete.
     */
    public static final MethodInfo NEW_INSTANCE = new MethodInfo(CLASS, 
            "newInstance", int.class, MultiValueSequence.class);
    public static final MethodInfo ADD = new MethodInfo(CLASS, 
            "add", TypedValue.class, void.class);
    public static final MethodInfo SET_COMPLETE = new MethodInfo(CLASS, 
            "setComplete", void.class);
    
}
