package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.SignatureUpdateException;
import com.drabenix.util.ByteArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.canonical.SerializationListener;

import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.SignatureException;

/**
 * Wrapper to <code>java.security.Signature</code> that implements the
 * <code>SerializationListener</code> interface. New instances are obtained
 * through {@link SignatureAlgorithm#getSignature}.
 */
public class Signature extends java.security.Signature implements
		SerializationListener
{
	/** The underlying java.security.Signature implementation. */
	private final java.security.Signature m_signature;

	/**
	 * Wrap a Signature implementation. This constructor is invoked by {@link
	 * SignatureAlgorithm#getSignature}.
	 * 
	 * @param sig the {@link java.security.Signature} implementation to wrap
	 */
	Signature(java.security.Signature sig)
	{
		// The superclass gets the wrapped algorithm name, so getAlgorithm() on the wrapper reports
		// the same name as the wrapped instance.
		super(sig.getAlgorithm());
		m_signature = sig;
	}

	/**
	 * Every engine method passes straight through, so the key and the data fed so far live only in
	 * m_signature.
	 */
	protected void engineUpdate(byte b) throws SignatureException
	{
		m_signature.update(b);
	}

	protected void engineUpdate(byte[] b, int off, int len)
			throws SignatureException
	{
		m_signature.update(b, off, len);
	}

	protected final byte[] engineSign() throws SignatureException
	{
		return m_signature.sign();
	}

	protected void engineSetParameter(String param, Object value)
			throws InvalidParameterException
	{
		m_signature.setParameter(param, value);
	}

	protected boolean engineVerify(byte[] sigBytes) throws SignatureException
	{
		return m_signature.verify(sigBytes);
	}

	protected void engineInitVerify(java.security.PublicKey publicKey)
			throws InvalidKeyException
	{
		m_signature.initVerify(publicKey);
	}

	/**
	 * The inherited initSign and initVerify set this wrapper's own state before delegating here.
	 * The wrapper must be initialized through them, or update() and sign() on it throw
	 * SignatureException.
	 */
	protected void engineInitSign(PrivateKey privateKey)
			throws InvalidKeyException
	{
		m_signature.initSign(privateKey);
	}

	protected Object engineGetParameter(String param)
			throws InvalidParameterException
	{
		return m_signature.getParameter(param);
	}

	/**
	 * Forwards serialized data to <code>java.security.Signature.update</code>.
	 * 
	 * @param ref the {@link com.drabenix.util.ByteArrayReference} that was just
	 *            rendered
	 * 
	 * @exception TLException if an error occurs
	 */
	public void onBytesRendered(ByteArrayReference ref) throws TLException
	{
		try
		{
			// Only the window of the array from the reference's offset, for its length, is signed.
			// Bytes enter the signature in the order the callbacks arrive.
			update(ref.getArray(), ref.getOffset(), ref.getLength());
		}
		catch (SignatureException e)
		{
			TLException ex = new SignatureUpdateException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			{
				LogHandler.logException(ex);
			}
			throw ex;
		}
	}
}
