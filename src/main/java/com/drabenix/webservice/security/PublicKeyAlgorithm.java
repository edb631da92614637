package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.util.UnsyncByteBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Factory for public key reps.
 *
 */
public abstract class PublicKeyAlgorithm {
    protected static final int CHUNK_SIZE = 1024;

    /**
     * Package-private, so subclasses must be in this package.
     */
    PublicKeyAlgorithm()
    {
    }

    /**
     *
     * @param x input stream with encoded public key.
     * @return PublicKey represented by x.
     * @throws TLException if the key cannot be created
     */
    public abstract PublicKey create(InputStream x)
        throws TLException;

    /**
     * Reads until read returns -1; the stream is not closed here.
     */
    public static byte[] readFullInputStream(InputStream x)
        throws IOException
    {
        byte[] bufferArray = new byte[CHUNK_SIZE];
        UnsyncByteBuffer chunkBuffer = new UnsyncByteBuffer(CHUNK_SIZE);

        while (true) {
            int readSize = x.read(bufferArray);

            if (readSize != -1) {
                // copyOf trims each chunk to readSize, e.g. a 300-byte read appends 300 bytes, not
                // the stale 1024-byte buffer.
                chunkBuffer.append(Arrays.copyOf(bufferArray, readSize));
            }
            else {
                break;
            }
        }

        return chunkBuffer.getArray();
    }
}
