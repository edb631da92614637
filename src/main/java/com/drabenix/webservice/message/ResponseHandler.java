/*
 * Contract for objects that write parts of a SOAP response; getHandlerType reports which parts
 * they write, as bit flags.
 */
package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

public interface ResponseHandler
{
    public static final int HEADER_HANDLER = 1;
    public static final int BODY_HANDLER = 2;
    /**
     * Equals 3, with both bits set, so a bitwise AND with either flag is non-zero.
     */
    public static final int HEADER_BODY_HANDLER = HEADER_HANDLER|BODY_HANDLER ;

    public int getHandlerType();

    public int writeHeader(int index, int level, OutputSequence out) throws TLException;

    public void writeBody(int index, int level, OutputSequence out) throws TLException;
}
