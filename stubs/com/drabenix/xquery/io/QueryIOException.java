/* Stand-in for the host product's QueryIOException (xquery.io): an I/O failure while a query reads or writes. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Query I/O error.
 */
public class QueryIOException extends TLException {

    private QueryIOException(String key, String message, Throwable cause) {
        super(key, message, cause);
    }

    public static QueryIOException streamError(IOException e) {
        return new QueryIOException("QUERY_IO_STREAM", "stream error: " + e.getMessage(), e);
    }

    public static QueryIOException unsupportedEncoding(UnsupportedEncodingException e, String encoding) {
        return new QueryIOException("QUERY_IO_ENCODING", "unsupported encoding: " + encoding, e);
    }
}
