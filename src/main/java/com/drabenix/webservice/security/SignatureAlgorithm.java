package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.NoSuchSignatureAlgorithmException;
import com.drabenix.error.webservice.UnsupportedSignatureAlgorithmException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Used to work directly with different signature algorithms through a common
 * interface. Includes a static cache of supported signature algorithms.
 */
public final class SignatureAlgorithm
{
	/**
	 * The URI string doubles as the key in ALGORITHMS.
	 */
	private String m_uriString;

	/** The signature algorithm URI as a char array. */
	private CharArrayReference m_uri;

	/** The algorithm identifier recognized by java.security. */
	private String m_key;

	/** The cache of supported signature algorithms. */
	private static final Map ALGORITHMS = new HashMap();

	/** The DSA-SHA1 algorithm singleton. */
	public static final SignatureAlgorithm DSA_WITH_SHA1 = register(
			"http://www.w3.org/2000/09/xmldsig#dsa-sha1", "SHA1withDSAinP1363Format");

	/** The RSA-SHA1 algorithm singleton. */
	public static final SignatureAlgorithm RSA_WITH_SHA1 = register(
			"http://www.w3.org/2000/09/xmldsig#rsa-sha1", "SHA1withRSA");

	/** The RSA-MD5 algorithm singleton. */
	public static final SignatureAlgorithm RSA_WITH_MD5 = register(
			"http://www.w3.org/2000/09/xmldsig#rsa-md5", "MD5withRSA");

	/**
	 * Basic algorithm information model.
	 * 
	 * @param uriString the XML DSig URI
	 * @param algorithm the java.security identifier
	 */
	private SignatureAlgorithm(String uriString, String algorithm)
	{
		m_uriString = uriString;
		m_uri = new CharString(uriString);
		m_key = algorithm;
	}

	/**
	 * Return the signature algorithm URI.
	 * 
	 * @return the {@link String} corresponding to the signature algorithm URI
	 */
	public final String getURI()
	{
		return m_uriString;
	}

	/**
	 * Return the signature algorithm URI.
	 * 
	 * @return the char array corresponding to the signature algorithm URI
	 */
	public final CharArrayReference getAlgorithm()
	{
		return m_uri;
	}

	/**
	 * Generates a new signature algorithm for calculating signature values.
	 * 
	 * @return the {@link Signature} that this algorithm generates
	 * @throws TLException if there was an error
	 */
	public final Signature getSignature() throws TLException
	{
		try
		{
			// Each call returns a new, uninitialized Signature, since a signature holds
			// per-operation state. If no installed provider supports m_key,
			// NoSuchAlgorithmException is raised.
			return new Signature(java.security.Signature.getInstance(m_key));
		}
		catch (NoSuchAlgorithmException e)
		{
			TLException ex = new NoSuchSignatureAlgorithmException(e);
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			{
				LogHandler.logException(ex);
			}
			throw ex;
		}
	}

	/**
	 * This is called from the static field initializers, which run in textual order. ALGORITHMS
	 * must therefore stay declared above the constants that register.
	 */
	static SignatureAlgorithm register(String uriString, String algorithm)
	{
		assert (uriString != null && algorithm != null);
		// These checks run only with assertions enabled. Without them a repeated URI replaces the
		// map entry while the earlier constant keeps the old instance.
		assert (!ALGORITHMS.containsKey(uriString));
		SignatureAlgorithm instance = new SignatureAlgorithm(uriString,
				algorithm);
		ALGORITHMS.put(uriString, instance);
		return instance;
	}

	/**
	 * Check if the given algorithm is supported.
	 * 
	 * @param algor the {@link CharSequence} representing the algorithm
	 * @return the {@link SignatureAlgorithm} instance
	 * @throws TLException if there was an error
	 */
	public static SignatureAlgorithm getInstance(CharSequence algor)
			throws TLException
	{
		// Lookup is an exact, case-sensitive match on the URI string. A null argument throws
		// NullPointerException before the lookup, and an unknown URI is reported as unsupported.
		SignatureAlgorithm instance = (SignatureAlgorithm) ALGORITHMS.get(algor.toString());

		if (instance == null)
		{
			TLException ex = new UnsupportedSignatureAlgorithmException(
					algor.toString());
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			{
				LogHandler.logException(ex);
			}
			throw ex;
		}
		return instance;
	}

}
