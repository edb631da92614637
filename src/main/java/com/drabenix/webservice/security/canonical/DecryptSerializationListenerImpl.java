package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.CharArrayReference;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class DecryptSerializationListenerImpl implements SerializationListener {

    private Cipher m_decrypt;

    public DecryptSerializationListenerImpl(
        CharArrayReference algorithm,
        Key secretKey)
        throws TLException {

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
            int len = bytes.getLength() - offset + 1;

            byte[] text = new byte[len];
            System.arraycopy(bytes.getArray(), offset, text, 0, len);

            if (m_decrypt != null)
                m_decrypt.update(text);
        }
        catch (Exception e) {
            throw new TLException(e);
        }
    }

    public byte[] getEncryption() throws TLException {
        try {
            return m_decrypt.doFinal();
        }
        catch (IllegalBlockSizeException e) {
            throw new TLException(e);
        }
        catch (BadPaddingException e) {
            throw new TLException(e);
        }
    }
}
