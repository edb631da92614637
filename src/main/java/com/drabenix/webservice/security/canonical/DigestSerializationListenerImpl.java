/*
 * Hashes a rendered byte stream: each onBytesRendered call adds its byte range to a MessageDigest,
 * and getDigest() returns the hash of everything added since the previous digest.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.CharArrayReference;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestSerializationListenerImpl implements SerializationListener {

    private MessageDigest m_messageDigest;

    public DigestSerializationListenerImpl(
        CharArrayReference algorithm)
        throws NoSuchAlgorithmException {

        // An unknown algorithm name fails here with NoSuchAlgorithmException, not wrapped.
        m_messageDigest =
            MessageDigest.getInstance(algorithm.toString());
    }

    public void onBytesRendered(ByteArrayReference bytes) throws TLException {
        int offset = bytes.getOffset();
        int len = bytes.getLength();

        byte[] text = new byte[len];
        System.arraycopy(bytes.getArray(), offset, text, 0, len);

        m_messageDigest.update(text);
    }

    public byte[] getDigest() {
        // MessageDigest.digest() also resets the digest, so the next bytes start a new hash.
        return m_messageDigest.digest();
    }
}
