/*
 * Writes a single urlEncoded element in the WSDL HTTP namespace with no attributes. Render
 * therefore uses exactly one output slot and returns index + 1. The class holds no instance state,
 * so one shared instance can serve every caller.
 */
package com.drabenix.webservice.wsdl.http;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.wsdl.Extension;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

public class HTTPUrlEncodedGetExtension extends Extension
{
    private static CharArrayReference ELEMENT_NAME = new CharString("urlEncoded");

    public int render (QNameTable qnameTable, OutputSequence outputSeq, int depth, int index)
            throws TLException
    {
        int outIndex = index;
        outputSeq.storeElement(outIndex, Namespaces.WSDL_HTTP_PREFIX,
                qnameTable.get(Namespaces.WSDL_HTTP_URI, ELEMENT_NAME), depth, null, true);

        return outIndex + 1;
    }
}
