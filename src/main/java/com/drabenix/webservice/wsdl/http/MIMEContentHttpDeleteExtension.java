/*
 * Writes a MIME content element with a type attribute of application/x-www-form-urlencoded, which
 * describes a form-encoded body. The element goes at index and the attribute at index + 1, one
 * level deeper, so index + 2 is returned. Only static constants are read, so one instance can be
 * shared by every caller.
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

public class MIMEContentHttpDeleteExtension extends Extension
{
    /**
     * Same element name as the binary content extension; only the type value differs, and there is
     * no part attribute.
     */
    private static CharArrayReference ELEMENT_NAME  = new CharString("content");
    private static CharArrayReference MIME_TYPE     = new CharString("application/x-www-form-urlencoded");

    public int render (QNameTable qnameTable, OutputSequence outputSeq, int depth, int index)
            throws TLException
    {
        int outIndex = index;
        outputSeq.storeElement(outIndex, Namespaces.WSDL_MIME_PREFIX,
                qnameTable.get(Namespaces.WSDL_MIME_URI, ELEMENT_NAME), depth, null, true);

        outIndex++;
        outputSeq.storeAttribute(outIndex, null,
                qnameTable.get(null, WSDLConstants.TYPE_ATTRIBUTE),
                MIME_TYPE, depth + 1, null, null, true);

        return outIndex + 1;
    }
}
