/*
 * Writes an HTTP address element whose location attribute is the full URL of one web service. The
 * URL is assembled once in the constructor from the server context and the service, so render only
 * copies the stored value. A later change to the server address or the service URI is not seen by
 * an object that already exists. Render uses two consecutive output slots and returns the next
 * free one.
 */
package com.drabenix.webservice.wsdl.http;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.wsdl.Extension;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

public class HTTPDeleteAddressExtension extends Extension
{
    /**
     * The full service URL, built once in the constructor and never reassigned afterwards.
     */
    private CharArrayReference m_location;

    public HTTPDeleteAddressExtension(WebserverContext context,
                                        WebService webservice)
    {
        super();

        assert context != null : "SOAPAddressExtension::<init>: context is null.";
        assert webservice != null : "SOAPAddressExtension::<init>: webservice is null.";

        // The URL is the HTTP base prefix, then the server address, a '/', and the service URI;
        // for example, server address "host:8080" and URI "orders" give the prefix followed by
        // "host:8080/orders". The asserts above run only with assertions enabled, so otherwise a
        // null context or service fails here with a NullPointerException.
        UnsyncStringBuffer buffer = new UnsyncStringBuffer();
        buffer.append(WSDLConstants.HTTP_BASE_URI).append(
                context.getServerAddress (false)).append('/').append(
                webservice.getUri());

        m_location = buffer;
    }

    // --------------------------------------------------------------------------
    // ACCESS
    // --------------------------------------------------------------------------

    public int render (QNameTable qnameTable, OutputSequence outputSequence, int depth, int outputIndex)
            throws TLException
    {
        // The element goes at outputIndex and the location attribute at outputIndex + 1, one level
        // deeper; for example, outputIndex 4 returns 6.
        int index = outputIndex;
        outputSequence.storeElement(index, Namespaces.WSDL_HTTP_PREFIX,
                qnameTable.get(Namespaces.WSDL_HTTP_URI,
                        WSDLConstants.ADDRESS_ELEMENT), depth, null, true);

        assert m_location != null : "SOAPAddressExtension::render(): m_location is null.";

        index++;
        outputSequence.storeAttribute(index, null,
                qnameTable.get(null, WSDLConstants.LOCATION_ATTRIBUTE),
                m_location, depth + 1, null, null, true);

        return index + 1;
    }
}
