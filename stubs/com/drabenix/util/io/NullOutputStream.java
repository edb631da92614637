/* Stand-in for the host product's NullOutputStream (util.io): an OutputStream that discards everything. */
package com.drabenix.util.io;

import java.io.OutputStream;

/**
 * A stream that drops what is written to it.
 */
public final class NullOutputStream extends OutputStream {

    private static final NullOutputStream INSTANCE = new NullOutputStream();

    private NullOutputStream() {
    }

    /** @return the shared instance */
    public static OutputStream getInstance() {
        return INSTANCE;
    }

    public void write(int b) {
    }

    public void write(byte[] b, int off, int len) {
    }
}
