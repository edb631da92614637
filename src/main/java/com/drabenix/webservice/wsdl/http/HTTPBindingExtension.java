/*
 * Writes one HTTP binding element in the WSDL HTTP namespace, with a verb attribute, into an
 * OutputSequence. The verb is fixed when the object is built, and render changes no state, so it
 * can be called any number of times with the same result.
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

public class HTTPBindingExtension extends Extension
{
    /**
     * Ready-made verb values for callers to pass to the constructor; the constructor does not
     * check that its argument is one of them.
     */
    public static final CharArrayReference GET_VERB = new CharString("GET");
    public static final CharArrayReference POST_VERB = new CharString("POST");
    public static final CharArrayReference PUT_VERB = new CharString("PUT");
    public static final CharArrayReference DELETE_VERB = new CharString("DELETE");


    // Instance Members
    private CharArrayReference m_verb;

    /**
     * Keeps the verb reference exactly as given, with no null check, so a null verb only shows up
     * when render stores the attribute.
     */
    public HTTPBindingExtension(CharArrayReference verb)
    {
        super();
        m_verb = verb;
    }


    //--------------------------------------------------------------------------
    // ACCESS
    //--------------------------------------------------------------------------

    public int render (QNameTable qnameTable, OutputSequence outputSeq, int depth, int index)
            throws TLException
    {
        // The element takes slot index and the verb attribute takes index + 1, one level deeper;
        // for example, index 5 puts the element at 5 and the attribute at 6, and 7 is returned as
        // the next free slot.
        int outIndex = index;
        outputSeq.storeElement(outIndex, Namespaces.WSDL_HTTP_PREFIX,
                qnameTable.get(Namespaces.WSDL_HTTP_URI,
                        WSDLConstants.BINDING_ELEMENT), depth, null, true);

        outIndex++;

        outputSeq.storeAttribute(outIndex, null,
                qnameTable.get(null, WSDLConstants.VERB_ATTRIBUTE),
                m_verb, depth + 1, null, null, true);

        outIndex++;

        return outIndex;
    }
}
