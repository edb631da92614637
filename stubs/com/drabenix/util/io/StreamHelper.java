/* Stand-in for the host product's StreamHelper (util.io): stream copying. */
package com.drabenix.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers.
 */
public final class StreamHelper {

    private StreamHelper() {
    }

    /**
     * Copies everything left in in to out (neither is closed).
     * @param bufferSize the size of the copy buffer
     */
    public static void copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        int n;
        while ((n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
    }
}
