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

public class EncryptSerializationListenerImpl implements SerializationListener {

    private Cipher m_encrypt;

    public EncryptSerializationListenerImpl(
        CharArrayReference algorithm,
        Key secretKey)
        throws TLException {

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
            int len = bytes.getLength() - offset + 1;

            byte[] text = new byte[len];
            System.arraycopy(bytes.getArray(), offset, text, 0, len);

            if (m_encrypt != null)
                m_encrypt.update(text);
        }
        catch (Exception e) {
            throw new TLException(e);
        }
    }

    public byte[] encrypt() throws TLException {
        try {
            return m_encrypt.doFinal();
        }
        catch (IllegalBlockSizeException e) {
            throw new TLException(e);
        }
        catch (BadPaddingException e) {
            throw new TLException(e);
        }
    }
}
