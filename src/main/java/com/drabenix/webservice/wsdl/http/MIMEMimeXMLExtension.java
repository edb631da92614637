/*
 * Writes a MIME mimeXml element carrying one part attribute, named by PART_ELEMENT with the value
 * PART_VALUE, and no type attribute. The element goes at index and the attribute at index + 1, so
 * index + 2 is returned. No instance state is kept, so one instance can be shared.
 */
package com.drabenix.webservice.wsdl.http;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.Extension;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

public class MIMEMimeXMLExtension extends Extension
{
    private static CharArrayReference MIME_XML_ELEMENT = new CharString("mimeXml");

    public int render (QNameTable qnameTable, OutputSequence outputSeq, int depth, int index)
            throws TLException
    {
        int outIndex = index;
        outputSeq.storeElement(outIndex, Namespaces.WSDL_MIME_PREFIX,
                qnameTable.get(Namespaces.WSDL_MIME_URI, MIME_XML_ELEMENT), depth, null, true);

        outIndex++;
        outputSeq.storeAttribute(outIndex, null,
                qnameTable.get(null, WSDLConstants.PART_ELEMENT),
                WSDLConstants.PART_VALUE, depth + 1, null, null, true);

        return outIndex + 1;
    }
}
