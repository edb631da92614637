/*
 * Writes the SOAP fault element for a named fault, with the fault's name and its use attribute.
 */
package com.drabenix.webservice.wsdl.soap;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * This class represents the SOAP extension to a fault element.
 *
 */
public class SOAPFaultExtension extends SOAPMessageExtension {
    private CharArrayReference m_name;

    public SOAPFaultExtension(final CharArrayReference name) {
        super();

        // The name must be non-null, since it is dereferenced here; the value kept is the result
        // of copy(true).
        m_name = name.copy(true);
    }

    /**
     * Uses three slots, for the element, the name and the use, and returns index plus three; m_use
     * starts at 0 from the superclass, which is written as literal.
     */
    public int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException {
        int j = index;
        description.storeElement(
                j, Namespaces.WSDL_SOAP_PREFIX, 
                qNames.get(Namespaces.WSDL_SOAP_URI,WSDLConstants.SOAP_FAULT_ELEMENT), 
                depth, null, true
        );
        ++j;

        description.storeAttribute(
                j, null, 
                qNames.get(null,WSDLConstants.NAME_ATTRIBUTE), 
                m_name,
                depth+1, null, null, true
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

        return j;
    }
}
