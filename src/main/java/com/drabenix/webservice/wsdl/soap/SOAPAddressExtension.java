/*
 * Produces the SOAP address element of a WSDL port, whose location attribute points at the web
 * service over HTTP. The location text is assembled once in the constructor from the server
 * address and the service URI, and render writes it as an element followed by one attribute.
 */
package com.drabenix.webservice.wsdl.soap;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * This class represents the SOAP extension to a port element.
 *
 */
public class SOAPAddressExtension extends SOAPExtension {

    private CharArrayReference m_location;

    public SOAPAddressExtension(final WebserverContext webserverContext, final WebService webservice) {
        assert webserverContext != null : "SOAPAddressExtension::<init>: context is null.";
        assert webservice != null : "SOAPAddressExtension::<init>: webservice is null.";

        UnsyncStringBuffer location = new UnsyncStringBuffer();
        location.append("http://");
        location.append(webserverContext.getServerAddress(false));
        location.append('/');
        location.append(webservice.getUri());

        m_location = location;
    }

    /**
     * Occupies slots index and index plus one and returns index plus two, the next free slot.
     */
    public int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException {
        int j = index;
        description.storeElement(
                j, Namespaces.WSDL_SOAP_PREFIX, 
                qNames.get(Namespaces.WSDL_SOAP_URI,WSDLConstants.ADDRESS_ELEMENT), 
                depth, null, true
        );
        assert m_location != null : "SOAPAddressExtension::render(): m_location is null.";
        ++j;

        description.storeAttribute(
                j, null, 
                qNames.get(null,WSDLConstants.LOCATION_ATTRIBUTE), 
                m_location, 
                depth+1, null, null, true
        );
        ++j;

        return j;
    }
}
