/*
 * Writes the SOAP operation element of a binding operation, carrying the SOAP action attribute and
 * a style attribute chosen from an integer code.
 */
package com.drabenix.webservice.wsdl.soap;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * This class represents the SOAP extension to an operation element.
 *
 */
public class SOAPOperationExtension extends SOAPExtension {
    private int               m_style;
    private CharArrayReference m_action;

    public SOAPOperationExtension(final CharArrayReference action) {
        // Defaults the style code to 0, which is written as rpc.
        this(action, 0);
    }

    public SOAPOperationExtension(final CharArrayReference action, final int style) {
        m_style = style;
        // The action reference is stored as passed, without the copy(true) call the other
        // extensions make, and it is not checked until render asserts on it.
        m_action = action;
    }

    /**
     * Uses three slots, for the element, the action and the style, so index 5 fills slots 5, 6 and
     * 7 and returns 8.
     */
    public int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException {
        int j = index;
        description.storeElement(j, 
                Namespaces.WSDL_SOAP_PREFIX, 
                qNames.get(Namespaces.WSDL_SOAP_URI,WSDLConstants.OPERATION_ELEMENT), 
                depth, null, true
        );
        assert m_action != null : "SOAPOperationExtension::render(): m_action is null.";
        ++j;
        description.storeAttribute(
                j, null, 
                qNames.get(null,WSDLConstants.SOAP_ACTION_ATTRIBUTE), 
                m_action, 
                depth+1, null, null, true
        );
        ++j;

        // style 0 is rpc, anything else is document
        description.storeAttribute(
                j, null, 
                qNames.get(null,WSDLConstants.STYLE_ATTRIBUTE), 
                (m_style == 0 ? WSDLConstants.RPC_VALUE : WSDLConstants.DOCUMENT_VALUE),
                depth+1, null, null, true
        );
        ++j;

        return j;
    }
}
