/*
 * Writes a MIME content element that declares an application/octet-stream body. The element comes
 * first, then a part attribute named by PART_ELEMENT with the value PART_VALUE, then a type
 * attribute. Three consecutive output slots are used and index + 3 is returned. Only static
 * constants are read, so one instance can be shared.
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

public class MIMEBinaryExtension extends Extension
{
    private static CharArrayReference MIME_ELEMENT = new CharString("content");
    private static CharArrayReference CONTENT_TYPE = new CharString("application/octet-stream");

    public int render (QNameTable qnameTable, OutputSequence outputSeq, int depth, int index)
            throws TLException
    {
        int outIndex = index;
        outputSeq.storeElement(outIndex, Namespaces.WSDL_MIME_PREFIX,
                qnameTable.get(Namespaces.WSDL_MIME_URI, MIME_ELEMENT), depth, null, true);

        // Both attributes sit one level below the element; for example, index 8 puts the element
        // at 8, the part attribute at 9 and the type attribute at 10, and returns 11.
        outIndex++;
        outputSeq.storeAttribute(outIndex, null,
                qnameTable.get(null, WSDLConstants.PART_ELEMENT),
                WSDLConstants.PART_VALUE, depth + 1, null, null, true);

        outIndex++;
        outputSeq.storeAttribute(outIndex, null,
                qnameTable.get(null, WSDLConstants.TYPE_ATTRIBUTE),
                CONTENT_TYPE, depth + 1, null, null, true);

        return outIndex + 1;
    }
}
