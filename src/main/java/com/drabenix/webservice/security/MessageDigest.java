package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.webservice.security.canonical.SerializationListener;

/**
 * Provides standard interliser for message digest.
 *
 * The interliser is also a serialization listener.
 *
 */
public class MessageDigest extends java.security.MessageDigest implements SerializationListener {
    /**
     * Every engine call delegates to this wrapped JCA digest, so it holds all the state.
     */
    private final java.security.MessageDigest m_messageDigest;

    MessageDigest(java.security.MessageDigest digest)
    {
        // Passes the wrapped algorithm name so getAlgorithm reports it.
        super(digest.getAlgorithm());
        m_messageDigest = digest;
    }

    protected void engineUpdate(byte x)
    {
        m_messageDigest.update(x);
    }

    protected void engineUpdate(byte[] x, int off, int len)
    {
        m_messageDigest.update(x, off, len);
    }

    /**
     * Finish digest and return byte array containing the digest bits.
     *
     * @return byte[] associated digest.
     */
    protected final byte[] engineDigest()
    {
        // Per the JCA contract, digest() also resets the wrapped digest.
        return (m_messageDigest.digest());
    }

    /**
     * Resets digest to accumulate a new digest.
     *
     * @see java.security.MessageDigestSpi
     */
    protected final void engineReset()
    {
        m_messageDigest.reset();
    }

    /**
     * @param x reference to bytes from ByteArraySequence.  update digest.
     * @throws TLException
     */
    public void onBytesRendered(ByteArrayReference x)
        throws TLException
    {
        // Goes through the superclass update, which calls engineUpdate with only the referenced
        // slice.
        update(x.getArray(), x.getOffset(), x.getLength());
    }
}
