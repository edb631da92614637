/*
 * Encrypts a rendered byte stream incrementally: each onBytesRendered call runs its byte range
 * through Cipher.update in ENCRYPT_MODE and appends any ciphertext to m_output. encrypt() finishes
 * with doFinal, which supplies the remaining block and any padding, returns all ciphertext
 * collected since the last call and empties the buffer.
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

public class EncryptSerializationListenerImpl implements SerializationListener {

    private Cipher m_encrypt;
    private ByteArrayOutputStream m_output = new ByteArrayOutputStream();

    public EncryptSerializationListenerImpl(
        CharArrayReference algorithm,
        Key secretKey)
        throws TLException {

        // Lookup and key failures are wrapped in TLException, so a constructed instance always has
        // a cipher.
        try {
            m_encrypt =
                Cipher.getInstance(algorithm.toString());
            m_encrypt.init(Cipher.ENCRYPT_MODE, secretKey);
        }
        catch (NoSuchAlgorithmException e) {
            throw new TLException(e);
        }
        catch (InvalidKeyException e) {
            throw new TLException(e);
        }
        catch (NoSuchPaddingException e) {
            throw new TLException(e);
        }
    }

    public void onBytesRendered(ByteArrayReference bytes) throws TLException {
        try {
            int offset = bytes.getOffset();
            int len = bytes.getLength();

            // Copies just the referenced range into an exact-length array for update(byte[]).
            byte[] text = new byte[len];
            System.arraycopy(bytes.getArray(), offset, text, 0, len);

            if (m_encrypt != null) {
                // May return null while the cipher holds a partial block, in which case nothing is
                // written yet.
                byte[] out = m_encrypt.update(text);
                if (out != null)
                    m_output.write(out, 0, out.length);
            }
        }
        catch (Exception e) {
            throw new TLException(e);
        }
    }

    public byte[] encrypt() throws TLException {
        try {
            // Padding and block-size errors are wrapped in TLException; resetting m_output means a
            // second call returns only what was rendered after the first.
            byte[] last = m_encrypt.doFinal();
            if (last != null)
                m_output.write(last, 0, last.length);
            byte[] result = m_output.toByteArray();
            m_output.reset();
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
