package com.drabenix.error;

import java.io.IOException;

/**
 * Carries a TLException through a stream's IOException.
 */
public class TLIOException
    extends IOException
{

    /**
     * Changing this value breaks deserialization of instances written with the current value.
     */
    private final static long serialVersionUID = 1L;

    /**
     * Wraps the exception; its message is the exception's.
     */
    public TLIOException(TLException cause) {
        // The message is the wrapped exception's formatted text; a null cause throws
        // NullPointerException here.
        super(cause.getMessage(), cause);
    }

}
