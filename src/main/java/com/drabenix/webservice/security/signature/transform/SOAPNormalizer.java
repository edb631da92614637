/*
 * Wraps another OutputSequence and overrides four of its store calls to rewrite or drop nodes
 * before they reach it. Attribute values that arrive in several chunks are gathered in one shared
 * buffer and judged only on the chunk marked last, so only one filtered attribute may be in
 * progress at a time. Elements whose name is in a bit set of SOAP structure names push their level
 * on a stack. Later whitespace and PI calls trim and consult that stack, so calls must come in
 * document order with levels matching their elements.
 */
package com.drabenix.webservice.security.signature.transform;

import com.drabenix.error.TLException;
import com.drabenix.util.BitVector;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.IntStack;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.validation.facets.simple.XSDBoolean;
import com.drabenix.webservice.SOAP;
import com.drabenix.xml.io.DelegatingOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xquery.QueryRuntime;

/*
*  SOAP normalization of an output sequence:
*  1. mustUnderstand and relay attributes that are false are removed, true
*     ones are written in the normalized boolean form.
*  2. role attributes that are empty or equal to
*     "http://www.w3.org/2002/12/soap-envelope/role/ultimateReceiver" are removed.
*  3. Whitespace and processing instructions directly inside the SOAP
*     Envelope, Header and Fault structure elements are removed.
*/


public class SOAPNormalizer extends DelegatingOutputSequence {

    public static final String ALGORITHM = "http://www.w3.org/2003/02/soap12-n11n";
    public static final String ALTERNATE = "http://www.w3.org/2003/NOTE-soap12-n11n-20030328/";

    private QueryRuntime        m_queryRuntime;
    private SOAP                m_soap;

    /**
     * These three are compared by reference in storeAttribute, so incoming QNames must come from
     * the same name table setupNames uses.
     */
    private QName               m_mustUnderstand;
    private QName               m_role;
    private QName               m_relay;
    /**
     * Holds the chunks of the mustUnderstand, relay or role value seen so far; cleared once the
     * last chunk is handled.
     */
    private UnsyncStringBuffer  m_buffer;

    /**
     * Bit set indexed by QName unique id, marking the elements whose direct whitespace and PI
     * children are dropped.
     */
    private BitVector           m_contentFilter;
    /**
     * Levels of the filtered elements still open, innermost on top.
     */
    private IntStack            m_filterStack;

    private static final String ULTIMATE_RECEIVER = "http://www.w3.org/2002/12/soap-envelope/role/ultimateReceiver";

    /**************************************************************************/

    public SOAPNormalizer(QueryRuntime queryRuntime,
                          OutputSequence output, SOAP soap) {
        super(output);

        m_queryRuntime = queryRuntime;
        m_soap = soap;

        m_buffer = new UnsyncStringBuffer();
        m_filterStack = new IntStack();
        m_contentFilter = new BitVector();

        // Runs after m_queryRuntime and m_soap are assigned, since it reads both.
        setupNames();

    } // constructor

    /**************************************************************************/

    public void storeAttribute(int sourceId,
                               CharArrayReference namespaceURI,
                               QName qname,
                               CharArrayReference value,
                               int depth,
                               TypeAnnotation type,
                               AttributeMarkup markup,
                               boolean last) throws TLException {

        // Non-last chunks are only buffered. The delegate receives either nothing or one call
        // carrying the whole value with last set to true.
        if(qname == m_mustUnderstand
        || qname == m_relay) {

            if(!last) {
                m_buffer.append(value);
            }
            else {
                if(m_buffer.length() > 0) {
                    // Chunks "tr" and then "ue" as the last chunk give "true" here; a single last
                    // chunk skips the buffer and is used as it is.
                    value = m_buffer.append(value);
                }

                Boolean b = XSDBoolean.parse(value, false);

                // With assertions off, a null result would throw NullPointerException at
                // booleanValue below.
                assert b != null;

                // Cleared before the false case returns, so the next attribute starts from an
                // empty buffer.
                m_buffer.clear();
                if(!b.booleanValue()) {
                    return;
                }

                // Normalize to boolean form

                value = XSBoolean.TRUE;

                // Any lexical form that parsed as true is forwarded as XSBoolean.TRUE.
                super.storeAttribute(sourceId, namespaceURI, qname, value,
                                depth, type, markup, last);
            }
        }
        else if(qname == m_role) {
            if(!last) {
                m_buffer.append(value);
            }
            else {
                if(m_buffer.length() > 0) {
                    value = m_buffer.append(value);
                }
                // Forwarded only when non-empty and not the ultimate-receiver role; the buffer is
                // cleared on both branches.
                if(value.length() != 0
                && !value.equals(ULTIMATE_RECEIVER)) {

                    super.storeAttribute(sourceId, namespaceURI, qname, value,
                                  depth, type, markup, last);
                    m_buffer.clear();
                }
                else {
                   m_buffer.clear();
                }
            }
        }
        else {
            // All other attributes pass through chunk by chunk, unchanged.
            super.storeAttribute(sourceId, namespaceURI, qname, value,
                                 depth, type, markup, last);
        }
    } // storeAttribute

    /**************************************************************************/

    public void storeElement(int sourceId,
                      CharArrayReference namespaceURI,
                      QName qname,
                      int level,
                      ElementAnnotation type,
                      boolean isTerminal) throws TLException {

        // Update the filter

        update(level);

        // Elements in the content filter push their level, so that
        // whitespace and PIs directly inside them are dropped.

        if (m_contentFilter.test(qname.getUniqueId())) {
            // The push comes after update, so a filtered element at the same level as one that has
            // just ended replaces it on the stack.
            m_filterStack.push(level);
        }
        super.storeElement(sourceId, namespaceURI, qname, level,
                              type, isTerminal);

    } // storeElement

    /**************************************************************************/

    public void storePI(int sourceId,
                  CharArrayReference target,
                  CharArrayReference data,
                  int level,
                  CharArrayReference value,
                  boolean last) throws TLException {

        // Dropped when directly inside an open filtered element.
        if(!filter(level)) {
            super.storePI(sourceId, target, data, level, value, last);
        }
    } // storePI

    /**************************************************************************/

    public void storeWhiteSpace(int sourceId, CharArrayReference value, int level,
                                boolean last) throws TLException {

        if(!filter(level)) {
             super.storeWhiteSpace(sourceId, value, level, last);
        }

    } // storeWhiteSpace

    /**************************************************************************/

    private void setupNames() {
        // All names use the namespace the SOAP object reports, so the filter follows whichever
        // SOAP version was supplied.
        QNameTable qnameTable = m_queryRuntime.getNameTable();

        // Attributes

        m_mustUnderstand = qnameTable.get(m_soap.getNamespace(), "mustUnderstand");
        m_role = qnameTable.get(m_soap.getNamespace(), "role");
        m_relay = qnameTable.get(m_soap.getNamespace(), "relay");

        // Elements

        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Envelope").getUniqueId());
        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Header").getUniqueId());

        // Faults

        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Fault").getUniqueId());
        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Code").getUniqueId());
        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Subcode").getUniqueId());
        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Value").getUniqueId());
        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Reason").getUniqueId());
        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Text").getUniqueId());

        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Node").getUniqueId());
        m_contentFilter.set(qnameTable.get(m_soap.getNamespace(), "Role").getUniqueId());

    } // setupNames

    /**************************************************************************/

    private boolean filter(int depth) {

        int filter;

        // An empty stack means no filtered element is open, so nothing is dropped.
        boolean matched = !m_filterStack.isEmpty();
        if(matched) {
            filter = m_filterStack.peek();
            // Entries at or above depth belong to elements that have already ended, because a node
            // at depth d lies only inside elements of lower level.
            while(filter >= depth) {
                m_filterStack.pop();
                filter = m_filterStack.isEmpty() ? -1 : m_filterStack.peek();
            }
            // matched when directly inside the filtered element
            matched = depth == filter + 1;
        }

        // With Envelope at level 1 the stack holds 1. Whitespace at depth 2 gives 2 == 1 + 1 and
        // is dropped, while whitespace at depth 3 inside an unfiltered Body at level 2 is kept.
        return(matched);

    } // filter

    /**************************************************************************/

    private void update(int depth) {

        // Runs for every element, so filtered elements that have ended leave the stack before the
        // new element is checked.
        while(!m_filterStack.isEmpty()
        &&     m_filterStack.peek() >= depth) {

            m_filterStack.pop();
        }
    } // update

    /**************************************************************************/

} // SOAPNormalizer
