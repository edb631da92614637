package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.PublicKeyCreateCertificateException;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Provides CertificateFactory-based X.509 public keys.
 */
public class X509DataPublicKeyAlgorithm extends PublicKeyAlgorithm
{
	X509DataPublicKeyAlgorithm()
	{
	}

	/**
	 * Factory method to create X509 public keys
	 * 
	 * @param keyStream the input stream containing the X509 public key
	 * @return a {@link PublicKey} wrapping the X509 key
	 * @throws TLException if there was an error
	 */
	public PublicKey create(final InputStream keyStream) throws TLException
	{
		try
		{
			// Only the public key of the parsed certificate is kept; the rest of the certificate
			// is discarded. The stream is left open for the caller to close.
			final CertificateFactory certFact = CertificateFactory
					.getInstance("X.509");
			final Certificate cert = certFact.generateCertificate(keyStream);
			return new PublicKey(cert.getPublicKey());
		}
		catch (CertificateException e)
		{
			// A missing X.509 factory and unparsable certificate data both arrive as
			// CertificateException, so both map to the same error type.
			TLException ex = new PublicKeyCreateCertificateException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			{
				LogHandler.logException(ex);
			}
			throw ex;
		}
	}
}
