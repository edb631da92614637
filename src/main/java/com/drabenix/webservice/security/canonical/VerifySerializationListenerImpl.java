/*
 * Feeds rendered bytes into a Signature set up for verification with a public key, so the streamed
 * output can be checked against a given signature once rendering ends. An unknown algorithm or a
 * rejected key raises TLException in the constructor. getVerified is meant to be called after the
 * last chunk.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.CharArrayReference;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

/**
 * Signature_Verify serializationlistener
 */

public class VerifySerializationListenerImpl implements SerializationListener {

    private Signature m_sigVerify;

    public VerifySerializationListenerImpl(CharArrayReference algorithm, PublicKey key) throws TLException {

    try{
      m_sigVerify = Signature.getInstance(algorithm.toString());

      m_sigVerify.initVerify(key);
    }
    catch(NoSuchAlgorithmException ex){
      throw new TLException(ex);
    }
    catch(InvalidKeyException ek){
      throw new TLException(ek);
    }
  }

  public void onBytesRendered(ByteArrayReference ref) throws TLException {
    try {
        int start = ref.getOffset();
        // This holds the length, not an end position, which matches the offset-and-length form of
        // Signature.update. No copy of the bytes is made.
        int end = ref.getLength();
        if (m_sigVerify != null)
          m_sigVerify.update(ref.getArray(), start, end);
    } catch (SignatureException e) {
        throw new TLException(e);
    }
  }

  /**
   * Checks sig_bytes against all bytes fed so far. verify also resets the Signature, so a second
   * call with no new data checks against nothing.
   */
  public boolean getVerified(byte[] sig_bytes) throws SignatureException {
    return m_sigVerify.verify(sig_bytes);
  }

}
