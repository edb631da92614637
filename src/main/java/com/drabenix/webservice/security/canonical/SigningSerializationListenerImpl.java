/*
 * Feeds rendered bytes into a java.security.Signature set up for signing with a private key, so
 * one signature covers all the streamed output. The constructor looks up the algorithm by name and
 * calls initSign. onBytesRendered adds each chunk, and getSignature is meant to come after the
 * last chunk.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.CharArrayReference;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;

public class SigningSerializationListenerImpl implements SerializationListener {
  private Signature m_sig_sign;

  public SigningSerializationListenerImpl(CharArrayReference algorithm, PrivateKey key) throws TLException {

    try{
      // The algorithm name comes from the char reference's string form. An unknown name or a
      // rejected key becomes a TLException.
      m_sig_sign = Signature.getInstance(algorithm.toString());

      m_sig_sign.initSign(key);
    }
    catch(NoSuchAlgorithmException ex){
      throw new TLException(ex);
    }
    catch(InvalidKeyException ek){
      throw new TLException(ek);
    }
  }

  public void onBytesRendered(ByteArrayReference ref) throws TLException {

      int start = ref.getOffset();
      int len = ref.getLength();

      byte[] incoming = new byte [len];

      // Copies only the referenced slice, from the offset for length bytes, into a new array
      // before updating. For example, offset 4 and length 10 give a 10-byte array holding bytes 4
      // through 13 of the backing array.
      System.arraycopy(ref.getArray(), start, incoming, 0, len);
		try {
		  if (m_sig_sign != null)
			m_sig_sign.update(incoming);
		} catch (SignatureException e) {
			throw new TLException(e);
		}

  }

	/**
	 * sign() finishes the signature over every byte fed so far and resets the Signature to its
	 * state just after initSign.
	 */
	public byte[] getSignature() throws SignatureException {
		return m_sig_sign.sign();
	}

}
