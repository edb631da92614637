/*
 * Checks, without storing anything, whether the incoming events already look like canonical XML,
 * and on setComplete reports the verdict as a boolean to the redirect target. m_isCanonical starts
 * true and each event can only keep or clear it, so one failure decides the result. Binary data,
 * typed values, an XML declaration, a document type declaration or a conditional element type
 * clear it. Within an element, namespaces must come before attributes and in increasing prefix
 * order, and attributes must come in strictly increasing name order.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xquery.module.custom.RedirectOutputSequence;

public class CanonicalVerifier
    extends AbstractOutputSequence
    implements RedirectOutputSequence {

    private OutputSequence m_outputSequence;
    private int m_depth;
    private boolean m_isCanonical = true;
    private CharArrayReference m_lastNamespace;
    /**
     * Last namespace prefix and attribute name seen in the current element; storeElement clears
     * both so ordering is checked per element.
     */
    private QName m_lastAttribute;

    public void target(OutputSequence os, int depth) {
        m_outputSequence = os;
        m_depth = depth;
    }

    public void storeElement(
        int depth,
        CharArrayReference prefix,
        QName elementName,
        int attrCount,
        ElementAnnotation elementAnno,
        boolean conditionalType) {

        m_lastNamespace = null;
        m_lastAttribute = null;
        m_isCanonical &= !conditionalType;
    }

    public void storeAttribute(
        int depth,
        CharArrayReference prefix,
        QName attrName,
        CharArrayReference value,
        int attrCount,
        TypeAnnotation attrAnno,
        AttributeMarkup markup,
        boolean conditionalType) {

        // Example: attributes a then b keep the flag, while b then a, or a repeated name, clear it
        // because compareTo must be negative. The first attribute of an element also clears
        // m_lastNamespace.
        if (m_isCanonical) {
            if (m_lastAttribute == null) {
                m_lastNamespace = null;
            }
            else {
                m_isCanonical = m_lastAttribute.compareTo(attrName) < 0;
            }
            m_lastAttribute = attrName;
        }
    }

    public void storeNamespace(
        int depth,
        CharArrayReference nsPrefix,
        CharArrayReference nsURIRef,
        int nsCount,
        AttributeMarkup markup,
        boolean conditionalType) {

        if (m_isCanonical) {
            // A missing prefix is compared as CharArrayReference.NULL_REFERENCE.
            CharArrayReference prefix = nsPrefix != null ? nsPrefix : CharArrayReference.NULL_REFERENCE;
            // The first namespace passes only if no attribute came before it; later ones must also
            // sort after the previous prefix.
            if (m_lastNamespace == null) {
                m_isCanonical = m_lastAttribute == null;
            }
            else {
                m_isCanonical =
                    m_lastAttribute == null
                        && m_lastNamespace.compareTo(prefix) < 0;
            }
            if (m_isCanonical) {
                m_lastNamespace = prefix.copy(true);
            }
        }
    }

    public void storePI(
        int depth,
        CharArrayReference prefix,
        CharArrayReference target,
        int entityId,
        CharArrayReference data,
        boolean conditionalType) {

        // Passes only when the target is non-empty and the data equals CharArrayReference.SPACE,
        // or when both are empty.
        if (m_isCanonical) {
            m_isCanonical =
                data.equals(CharArrayReference.SPACE) && target.length() > 0
                    || target.length() == 0 && data.length() == 0;
        }
    }

    public void storeBinary(
        int depth,
        CharArrayReference nsURI,
        byte[] buffer,
        int offset,
        int length,
        int elementDepth,
        boolean conditional) {

        m_isCanonical = false;
    }

    public void storeTypedValue(TypedValue typedValue) {

        m_isCanonical = false;
    }

    public void storeXMLDeclaration(
        int depth,
        CharArrayReference version,
        CharArrayReference encoding,
        CharArrayReference isStandalone,
        CharArrayReference isFragment) {

        m_isCanonical = false;
    }

    public void storeDocTypeDeclaration(
        int depth,
        CharArrayReference docType,
        CharArrayReference publicId,
        CharArrayReference systemId,
        DocTypeMarkup markup,
        boolean conditionalType) {

        m_isCanonical = false;
    }

    /**
     * With a positive depth the boolean is stored as text at that depth, otherwise as a typed
     * value; the flag is not reset here.
     */
    public void setComplete() throws TLException {
        XSBoolean result = XSBoolean.getBoolean(m_isCanonical);
        if (m_depth > 0) {
            m_outputSequence.storeText(
                1,
                result,
                m_depth,
                true);
        }
        else {
            m_outputSequence.storeTypedValue(result);
        }
    }
}
