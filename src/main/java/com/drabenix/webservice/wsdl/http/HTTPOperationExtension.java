/*
 * Writes an HTTP operation element whose location attribute is the stored operation location with
 * a leading '/' added. The slash is added on every render rather than stored, so the held location
 * stays exactly as given. Two output slots are used and the next free one is returned.
 */
package com.drabenix.webservice.wsdl.http;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.Extension;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

public class HTTPOperationExtension extends Extension
{

    /**
     * The location as passed to the constructor, with no leading slash; render adds one.
     */
    private CharArrayReference m_location;

    public HTTPOperationExtension(CharArrayReference location)
    {
        super();
        m_location = location;
    }

    // --------------------------------------------------------------------------
    // ACCESS
    // --------------------------------------------------------------------------

    public int render (QNameTable qnameTable, OutputSequence outputSequence, int depth, int index)
            throws TLException
    {
        int outIndex = index;
        outputSequence.storeElement(outIndex, Namespaces.WSDL_HTTP_PREFIX,
                qnameTable.get(Namespaces.WSDL_HTTP_URI,
                        WSDLConstants.OPERATION_ELEMENT), depth, null, true);

        assert m_location != null : "HTTPOperationExtension::render(): m_location is null.";

        // A fresh buffer on each call leaves m_location unchanged; for example, location
        // "getOrder" becomes the attribute value "/getOrder", and a location that already starts
        // with '/' gives a value that starts with two.
        UnsyncStringBuffer buffer = new UnsyncStringBuffer();
        buffer.append('/');
        buffer.append(m_location);
        outIndex++;
        outputSequence.storeAttribute(outIndex, null,
                qnameTable.get(null, WSDLConstants.LOCATION_ATTRIBUTE), buffer,
                depth + 1, null, null, true);

        // Returns index + 2, because the element took slot index and the attribute took index + 1.
        outIndex++;

        return outIndex;
    }
}
