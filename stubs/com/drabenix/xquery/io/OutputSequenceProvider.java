/* Stand-in for the host product's OutputSequenceProvider (xquery.io): something that writes a sequence's items
 * into an OutputSequence when a ProxiedIOSequence over it is read. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;

/**
 * Provides the content of a proxied sequence.
 */
public interface OutputSequenceProvider {

    /**
     * @return true if one more chunk of content can be provided
     */
    boolean next(QueryRuntime runtime) throws TLException;

    /**
     * Writes the current chunk of content to out.
     */
    void provide(QueryRuntime runtime, OutputSequence out) throws TLException;

    void release() throws TLException;
}
