/*
 * Writes the SOAP body element of an operation message with its use attribute and, when one has
 * been set, a namespace attribute.
 */
package com.drabenix.webservice.wsdl.soap;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * This class represents the SOAP body extension to an operation message.
 *
 */
public class SOAPBodyExtension extends SOAPMessageExtension {
    private CharArrayReference m_namespaceURI;

    public void setNamespaceURI(CharArrayReference namespaceURI) {
        // A null argument is ignored, leaving any earlier namespace in place; otherwise the value
        // kept is the result of copy(true).
        if (namespaceURI != null) {
            m_namespaceURI = namespaceURI.copy(true);
        }
    }

    /**
     * m_use is inherited and set to 0 by the superclass constructor, so the use written is literal
     * unless it is changed.
     */
    public int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException {
        int j = index;
        description.storeElement(
                j, Namespaces.WSDL_SOAP_PREFIX, 
                qNames.get(Namespaces.WSDL_SOAP_URI,WSDLConstants.BODY_ELEMENT), 
                depth, null, true
        );
        ++j;

        // use 0 is literal, anything else is encoded
        description.storeAttribute(
                j, null, 
                qNames.get(null,WSDLConstants.USE_ATTRIBUTE), 
                (m_use == 0 ? WSDLConstants.LITERAL_VALUE : WSDLConstants.ENCODED_VALUE),
                depth+1, null, null, true
        );
        ++j;

        // The namespace attribute is optional, so render uses two slots without a namespace and
        // three with one, and returns the next free slot either way.
        if (m_namespaceURI != null) {
            description.storeAttribute(
                j, null, qNames.get(null, WSDLConstants.NAMESPACE_ATTRIBUTE), 
                m_namespaceURI, depth+1, null, null, true
            ); ++j;
        }

        return j;
    }
}
