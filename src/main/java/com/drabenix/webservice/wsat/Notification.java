/*
 * Models one WS-AT protocol message element, such as Commit, Prepared or Replay, and writes it as
 * element content into an OutputSequence. The name comes from the QName constructor, which also
 * sets the prefix to "wsat", or from the setters after the no-argument constructor. Attributes and
 * children are added before writing. writeContent emits the element, then its attributes, then its
 * children, passing a running counter and nesting level through each step and returning the last
 * counter used.
 */
package com.drabenix.webservice.wsat;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.CoordinationConstants;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.message.AnyElementListType;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;

/**
 * This class represents notification.
 * All other 2PC notifications can get represented by this class
 * with corresponding name.
 */
public class Notification implements ElementContentWriter {

    /**
     * Local names of the notification elements; each is paired with the WS-AT namespace in the
     * QName constants below.
     */
    public static final CharArrayReference LOCAL_NAME_COMMIT = new CharString("Commit");
    public static final CharArrayReference LOCAL_NAME_COMMITTED = new CharString("Committed");
    public static final CharArrayReference LOCAL_NAME_ROLLBACK = new CharString("Rollback");
    public static final CharArrayReference LOCAL_NAME_PREPARE = new CharString("Prepare");
    public static final CharArrayReference LOCAL_NAME_PREPARED = new CharString("Prepared");
    public static final CharArrayReference LOCAL_NAME_ABORTED = new CharString("Aborted");
    public static final CharArrayReference LOCAL_NAME_READONLY = new CharString("ReadOnly");
    public static final CharArrayReference LOCAL_NAME_REPLAY = new CharString("Replay");

    public static final QName QNAME_COMMIT = new QName(CoordinationConstants.NAMESPACE_WSAT, LOCAL_NAME_COMMIT);
    public static final QName QNAME_COMMITTED = new QName(CoordinationConstants.NAMESPACE_WSAT, LOCAL_NAME_COMMITTED);
    public static final QName QNAME_ROLLBACK = new QName(CoordinationConstants.NAMESPACE_WSAT, LOCAL_NAME_ROLLBACK);
    public static final QName QNAME_PREPARE = new QName(CoordinationConstants.NAMESPACE_WSAT, LOCAL_NAME_PREPARE);
    public static final QName QNAME_PREPARED = new QName(CoordinationConstants.NAMESPACE_WSAT, LOCAL_NAME_PREPARED);
    public static final QName QNAME_ABORTED = new QName(CoordinationConstants.NAMESPACE_WSAT, LOCAL_NAME_ABORTED);
    public static final QName QNAME_READONLY = new QName(CoordinationConstants.NAMESPACE_WSAT, LOCAL_NAME_READONLY);
    public static final QName QNAME_REPLAY = new QName(CoordinationConstants.NAMESPACE_WSAT, LOCAL_NAME_REPLAY);

    /**
     * Created at construction, so addChildElement works right after either constructor.
     */
    private AnyElementListType m_childElementList = new AnyElementListType();

    private Attributes m_attributes;
    private QName m_qName;
    private CharArrayReference m_prefix;

    /**
     * Leaves name and prefix null; set both before writeContent, which passes them to
     * storeElement.
     */
    public Notification() {
    }

    /**
     * A notification to write, e.g. a reply: its name is written with the wsat prefix.
     */
    public Notification(QName qName) {
        m_qName = qName;
        // The prefix is set here to "wsat"; setPrefix can replace it before writing.
        m_prefix = new CharString("wsat");
    }

    public void addChildElement(AnyElement anyElement) {
        m_childElementList.addAnyElement(anyElement);
    }

    public void setAttributes(Attributes attributes) {
        m_attributes = attributes;
    }

    public CharArrayReference getPrefix() {
        return m_prefix;
    }

    public void setPrefix(CharArrayReference prefix) {
        m_prefix = prefix;
    }

    public QName getQName() {
        return m_qName;
    }

    public void setQName(QName qName) {
        m_qName = qName;
    }

    public int writeContent(int counter, int currentLevel, OutputSequence sequence) throws TLException {
        // Pre-increment so the element takes the next counter value: an incoming 4 stores the
        // element as 5.
        counter++;
        // The element sits one level below the caller: currentLevel 2 writes the element at level
        // 3.
        sequence.storeElement(counter, m_prefix, m_qName, ++currentLevel, null, false);
        if (m_attributes != null) {
            // Attributes sit one level below the element (4 in the example) and advance the
            // counter. The level is then restored to the element's level so the children start
            // from it.
            counter = m_attributes.store(sequence, counter, ++currentLevel);
            currentLevel--;
        }
        if (m_childElementList != null) {
            // Children are written after the attributes, continuing from the counter value the
            // attributes left.
            counter = m_childElementList.writeContent(counter, currentLevel, sequence);
        }
        return counter;
    }
}
