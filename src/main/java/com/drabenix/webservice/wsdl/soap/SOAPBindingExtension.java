/*
 * Writes the SOAP binding element for a WSDL binding, with a fixed HTTP transport attribute and a
 * style attribute chosen from an integer code.
 */
package com.drabenix.webservice.wsdl.soap;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * This class represents the SOAP extension to a binding element.
 *
 */
public class SOAPBindingExtension extends SOAPExtension {
    private CharArrayReference m_transport;
    private int                m_style;

    public SOAPBindingExtension() {
        // Defaults the style code to 0, which render writes as rpc.
        this(0);
    }

    public SOAPBindingExtension(final int style) {
        super();

        // Transport is always the HTTP transport constant; no constructor accepts another value.
        m_transport = WSDLConstants.HTTP_TRANSPORT_URI;
        m_style = style;
    }

    /**
     * Uses three slots: the element, the transport attribute and the style attribute; with index 5
     * it fills slots 5, 6 and 7 and returns 8.
     */
    public int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException {
        int j = index;
        description.storeElement(
                j, Namespaces.WSDL_SOAP_PREFIX, 
                qNames.get(Namespaces.WSDL_SOAP_URI,WSDLConstants.BINDING_ELEMENT), 
                depth, null, true
        );
        ++j;

        description.storeAttribute(
                j, null, 
                qNames.get(null, WSDLConstants.TRANSPORT_ATTRIBUTE), 
                m_transport,
                depth+1, null, null, true);
        ++j;

        // style 0 is rpc, anything else is document
        description.storeAttribute(
                j, null, 
                qNames.get(null,WSDLConstants.STYLE_ATTRIBUTE), 
                m_style == 0 ? WSDLConstants.RPC_VALUE : WSDLConstants.DOCUMENT_VALUE, 
                depth+1, null, null, true
        );
        ++j;

        return j;
    }
}
