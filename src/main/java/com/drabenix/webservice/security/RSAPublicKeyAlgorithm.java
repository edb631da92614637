/*
 * Builds an RSA public key from a stream of X.509-encoded key bytes by reading the bytes, decoding
 * them with KeyFactory and wrapping the result in PublicKey. Each checked failure becomes its own
 * TLException, which is logged when ERROR logging is on and then thrown.
 */
package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidPublicKeySpecException;
import com.drabenix.error.webservice.NoSuchPublicKeyAlgorithmException;
import com.drabenix.error.webservice.PublicKeyCreateIoException;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Provides X509EncodedKeySpec-based RSA public keys.
 */
public class RSAPublicKeyAlgorithm extends PublicKeyAlgorithm
{
	/**
	 * Package-private, so only code in this package can create instances.
	 */
	RSAPublicKeyAlgorithm()
	{
	}

	/**
	 * Factory method to create RSA public key
	 * 
	 * @param keyStream
	 *            The keyStream
	 * 
	 * @return a PublicKey
	 * 
	 * @exception TLException
	 *                Error
	 */
	public PublicKey create(final InputStream keyStream) throws TLException
	{
		try
		{
			// X509EncodedKeySpec takes the whole encoding as one byte array, so the stream is read
			// in full before decoding.
			final byte[] keyBits = readFullInputStream(keyStream);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBits);
			// generatePublic throws InvalidKeySpecException when the bytes are not a valid RSA key
			// encoding.
			return new PublicKey(kf.generatePublic(keySpec));
		}
		catch (IOException e)
		{
			TLException ex = new PublicKeyCreateIoException(e);
			// The exception is thrown whether or not it is logged.
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			{
				LogHandler.logException(ex);
			}
			throw ex;
		}
		catch (NoSuchAlgorithmException e)
		{
			TLException ex = new NoSuchPublicKeyAlgorithmException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			{
				LogHandler.logException(ex);
			}
			throw ex;
		}
		catch (InvalidKeySpecException e)
		{
			TLException ex = new InvalidPublicKeySpecException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			{
				LogHandler.logException(ex);
			}
			throw ex;
		}
	}
}
