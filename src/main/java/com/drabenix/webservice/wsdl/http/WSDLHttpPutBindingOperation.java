/*
 * Describes one operation of an HTTP PUT binding and writes it as a WSDL operation element. The
 * constructor builds input and output parameters for the operation, each carrying a MIME
 * extension; render writes the element, its name, any extensions and both parameters, passing a
 * running slot index through every call.
 */
package com.drabenix.webservice.wsdl.http;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.webservice.wsdl.WSDLElement;
import com.drabenix.webservice.wsdl.WSDLOperation;
import com.drabenix.webservice.wsdl.WSDLOperationParameter;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

public class WSDLHttpPutBindingOperation extends WSDLElement {

    // MIME mappings
    private static MIMEContentHttpPutExtension mimecontentHttpExtn;
    /**
     * These are created once in the static block and added to every instance's parameters, so all
     * operations share these two extension objects.
     */
    private static MIMEBinaryExtension MIMEBinaryExtn;

    static {
        mimecontentHttpExtn = new MIMEContentHttpPutExtension();
        MIMEBinaryExtn = new MIMEBinaryExtension();
    }

    private WSDLOperationParameter m_input;
    private WSDLOperationParameter m_output;
    private CharArrayReference     m_name;

    public WSDLHttpPutBindingOperation(final WSDLOperation operation) {
        super(true);

        assert operation != null : "WSDLBindingOperation::<init>: operation is null.";

        m_name = operation.getName();
        m_input = new WSDLOperationParameter(
                        0,
                        2, 
                        operation
        );
        m_input.addExtension(mimecontentHttpExtn);

        m_output = new WSDLOperationParameter(
                        1,
                        2, 
                        operation
        );
        m_output.addExtension(MIMEBinaryExtn);
    }

    /*
     * @see com.drabenix.webservice.wsdl.WSDLElement#render(com.drabenix.util.xml.QNameTable, com.drabenix.xml.io.OutputSequence, int, int)
     */
    public int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException {
        // Each store call fills slot j, and each nested render returns the next free slot; with
        // index 10 the element takes slot 10, the name takes slot 11 and the extensions start at
        // 12.
        int j = index;
        description.storeElement(
                j, Namespaces.WSDL_PREFIX, 
                qNames.get(Namespaces.WSDL_URI,WSDLConstants.OPERATION_ELEMENT), 
                depth, null, false
        );
        ++j;

        description.storeAttribute(
                j, null, 
                qNames.get(null,WSDLConstants.NAME_ATTRIBUTE), 
                m_name, 
                depth+1, null, null, true
        );
        ++j;

        j = renderExtensions(qNames, description, depth+1, j ); 

        // The pre-increment leaves one index slot between the extensions and the input parameter.
        // The output continues from the index the input render returned.
        j = m_input.render(qNames, description, depth+1, ++j); // input parameter.
        j = m_output.render(qNames, description, depth+1, ++j); // output parameter.
        // The returned index is one past the index the output render returned.
        ++j;

        return j; 
    }

}
