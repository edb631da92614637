/*
 * Writes a policy reference as a single element in the namespace bound to the wsp prefix, carrying
 * one URI attribute.
 */
package com.drabenix.webservice.wsdl.policy;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.Extension;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * This class represents a policy reference extension to a WSDL element.
 *
 */
public class PolicyReference extends Extension {
    private CharArrayReference m_uri;

    public PolicyReference(CharArrayReference uri) {
        assert uri != null : "PolicyReference::<init>: uri is null.";

        // The URI must be non-null; the value kept is the result of copy(true), which render later
        // writes as the attribute value.
        m_uri = uri.copy(true);
    }

    /**
     * Uses two slots, index for the element and index plus one for the attribute, and returns
     * index plus two.
     */
    public int render(QNameTable qNames, OutputSequence description, int depth, int index) throws TLException {
        int j = index;
        description.storeElement(
            j, Namespaces.WSDL_WSP_PREFIX, qNames.get(Namespaces.WSDL_WSP_URI,WSDLConstants.POLICY_REFERENCE), depth, null, true);
        ++j;

        description.storeAttribute(
            j, null, qNames.get(null,WSDLConstants.URI_ATTRIBUTE), m_uri, depth+1, null, null, true);
        ++j;

        return j;
    }
}
