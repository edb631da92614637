/*
 * Builds and writes one WSDL operation element for an HTTP binding. Render writes the operation
 * name, then any extensions registered on this element, then the input and output parameter
 * elements nested one level deeper. The input carries the form-urlencoded MIME content extension
 * and the output carries the octet-stream MIME content extension. The constructor takes what it
 * needs from the WSDLOperation, so render depends only on the state captured then. Each child
 * render starts one past the index returned by the step before it.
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

public class WSDLHttpDeleteBindingOperation extends WSDLElement
{
    /**
     * Static and shared by every instance; these extensions read only static constants when
     * rendering, so sharing one object does not change their output.
     */
    private static MIMEContentHttpDeleteExtension mimecontentHttpExtn = new MIMEContentHttpDeleteExtension();
    private static MIMEBinaryExtension MIMEBinaryExtn = new MIMEBinaryExtension();

    // ----------------------------------------------------------------------------
    // Instance Members
    // ----------------------------------------------------------------------------

    private WSDLOperationParameter m_input;
    private WSDLOperationParameter m_output;
    private CharArrayReference m_name;

    // --------------------------------------------------------------------------
    // CONSTRUCTORS
    // --------------------------------------------------------------------------

    public WSDLHttpDeleteBindingOperation(WSDLOperation operation)
    {
        super(true); // elem takes children

        assert operation != null : "WSDLBindingOperation::<init>: operation is null.";

        // The operation object itself is not kept; render uses only this name and the two
        // parameters built from the operation.
        m_name = operation.getName();

        // Both parameters are built from the same operation; they differ in the first constructor
        // argument and in the extension attached to each.
        m_input = new WSDLOperationParameter(0, 2,
                operation);
        m_input.addExtension(mimecontentHttpExtn);
        m_output = new WSDLOperationParameter(1, 2,
                operation);
        m_output.addExtension(MIMEBinaryExtn);

    }

    // --------------------------------------------------------------------------
    // ACCESS
    // --------------------------------------------------------------------------

    public int render (QNameTable qnameTable, OutputSequence outputSequence, int depth, int outputIndex)
            throws TLException
    {
        int index = outputIndex;
        // For example, with outputIndex 10 the operation element goes at 10, its name attribute at
        // 11, and the extensions start at 12. The last argument is false here, while the extension
        // elements pass true.
        outputSequence.storeElement(index, Namespaces.WSDL_PREFIX,
                qnameTable.get(Namespaces.WSDL_URI,
                        WSDLConstants.OPERATION_ELEMENT), depth, null, false);

        index++;
        outputSequence.storeAttribute(index, null,
                qnameTable.get(null, WSDLConstants.NAME_ATTRIBUTE),
                m_name, depth + 1, null, null, true);

        // The pre-increment both advances the local index and passes the advanced value, so the
        // extensions start right after the name attribute.
        index = renderExtensions(qnameTable, outputSequence, depth + 1,
                ++index);

        // The output continues from the index the input render returned.
        index = m_input.render(qnameTable, outputSequence, depth + 1,
                ++index);

        // Output starts one past the index the input render returned; for example, an input render
        // that returns 15 puts the output's first slot at 16.
        index = m_output.render(qnameTable, outputSequence, depth + 1,
                ++index);

        // Returns one past the index the output render returned.
        return ++index;
    }
}
