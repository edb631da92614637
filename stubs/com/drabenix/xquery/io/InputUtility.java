/* Stand-in for the host product's InputUtility (xquery.io): copying an InputSequence, or a document read by
 * URI, into an OutputSequence. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.generic.GenericSchemaDefinition;

import java.io.IOException;

/**
 * Input helpers.
 */
public final class InputUtility {

    private InputUtility() {
    }

    /**
     * @return the schema definition of untyped content
     */
    public static GenericSchemaDefinition getVirtualDefinition(QueryRuntime runtime) {
        return new GenericSchemaDefinition();
    }

    /**
     * Prepares a sequence for reading with next()/storeAll() (nothing to do in the stand-in).
     */
    public static void setupForRead(InputSequence in) {
    }

    /**
     * Writes every item of in to out, then ends in.
     * @param complete whether out is completed afterwards
     */
    public static void read(InputSequence in, OutputSequence out, boolean complete) throws TLException {
        while (in.next()) {
            in.storeAll(out, 0);
        }
        in.end();
        if (complete) {
            out.setComplete();
        }
    }

    /**
     * Parses the document at uri into out (not completed).
     */
    public static void read(QueryRuntime runtime, CharArrayReference uri, OutputSequence out) throws TLException {
        try {
            runtime.read(uri, out);
        } catch (IOException e) {
            throw QueryIOException.streamError(e);
        }
    }
}
