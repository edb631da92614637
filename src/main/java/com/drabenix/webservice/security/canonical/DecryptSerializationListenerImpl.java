/*
 * Decrypts a rendered byte stream piece by piece: each onBytesRendered call passes its range
 * through Cipher.update and appends any output to m_plain. getEncryption() then runs doFinal,
 * appends its output, returns all plaintext collected since the last call and empties the buffer.
 * The cipher is set up once in DECRYPT_MODE with the given transformation name and key.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.CharArrayReference;

import java.io.ByteArrayOutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DecryptSerializationListenerImpl implements SerializationListener {

    private Cipher m_decrypt;

    private ByteArrayOutputStream m_plain = new ByteArrayOutputStream();

    public DecryptSerializationListenerImpl(
        CharArrayReference algorithm,
        Key secretKey)
        throws TLException {

        // Checked JCE errors from lookup and init are wrapped in TLException, so the constructor
        // fails instead of leaving m_decrypt unset.
        try {
            m_decrypt =
                Cipher.getInstance(algorithm.toString());
            m_decrypt.init(Cipher.DECRYPT_MODE, secretKey);
        }
        catch (NoSuchAlgorithmException e) {
            throw new TLException(e);
        }
        catch (NoSuchPaddingException e) {
            throw new TLException(e);
        }
        catch (InvalidKeyException e) {
            throw new TLException(e);
        }
    }

    public void onBytesRendered(ByteArrayReference bytes) throws TLException {
        try {
            int offset = bytes.getOffset();
            int len = bytes.getLength();

            // Copies just the referenced range into an array of exact length, since update(byte[])
            // consumes the whole array.
            byte[] text = new byte[len];
            System.arraycopy(bytes.getArray(), offset, text, 0, len);

            if (m_decrypt != null) {
                byte[] out = m_decrypt.update(text);
                // update returns null when a block cipher has too little input for a new block;
                // those bytes wait in the cipher for a later call or doFinal.
                if (out != null)
                    m_plain.write(out, 0, out.length);
            }
        }
        catch (Exception e) {
            throw new TLException(e);
        }
    }

    /**
     * doFinal processes the held bytes and checks padding, throwing BadPaddingException or
     * IllegalBlockSizeException on malformed input; resetting m_plain makes the next call start
     * from empty.
     */
    public byte[] getEncryption() throws TLException {
        try {
            byte[] last = m_decrypt.doFinal();
            m_plain.write(last, 0, last.length);
            byte[] result = m_plain.toByteArray();
            m_plain.reset();
            return result;
        }
        catch (IllegalBlockSizeException e) {
            throw new TLException(e);
        }
        catch (BadPaddingException e) {
            throw new TLException(e);
        }
    }
}
