/*
 * Builds the references and the signature value of an XML signature on the signing side. An
 * optional initialize call chooses the transforms and the digest algorithm. Each begin call then
 * creates a Reference and adds it to the signature. An external URI is read at once through the
 * query runtime into the inherited digest pipeline, while a local "#id" URI is digested later,
 * when the inherited event handling meets the matching Id attribute. setComplete ends a pipeline
 * by storing its digest in the current reference, and sign sends the signature's own output
 * through canonicalization into the algorithm's Signature and stores the resulting bytes.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.ExternalUriReadIoException;
import com.drabenix.error.webservice.InvalidPrivateKeyException;
import com.drabenix.error.webservice.NoDefaultDigestAlgorithmException;
import com.drabenix.error.webservice.NullDigestAlgorithmException;
import com.drabenix.error.webservice.NullUriException;
import com.drabenix.error.webservice.SignatureSignException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.DigestAlgorithm;
import com.drabenix.webservice.security.Signature;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.PrivateKey;
import java.security.SignatureException;
import java.util.Iterator;
import java.util.List;

public class SignatureGenerator extends SignatureProcessor
{
	/**
	 * Transforms for the next Reference; null means none were given.
	 */
	private Iterator m_transforms;
	/**
	 * Digest algorithm for new references; if it is still null when begin runs, the signature's
	 * default is taken.
	 */
	private DigestAlgorithm m_digestAlgorithm;


	public SignatureGenerator(XMLSignature xmlSignature)
	{
		super(xmlSignature);
		// The query runtime is used by data-model transforms and to read external URIs.
		m_queryRuntime = m_xmlSignature.getQueryRuntime();
		m_transforms = null;
		m_digestAlgorithm = null;
	}

	/**
	 * The default transforms are taken only when a default digest algorithm exists; otherwise the
	 * call logs, throws and leaves both fields unchanged.
	 */
	public void initialize() throws TLException
	{
		DigestAlgorithm digestAlgorithm = m_xmlSignature.getDeafultDigestAlgorithm();

		if (digestAlgorithm != null)
		{
			m_digestAlgorithm = digestAlgorithm;
			m_transforms = m_xmlSignature.getDefaultTransforms();
		}
		else
		{
			NoDefaultDigestAlgorithmException ex = new NoDefaultDigestAlgorithmException();

			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);

			throw ex;
		}
	}

	public void initialize(List transforms) throws TLException
	{
		// An iterator is stored, not the list; each Reference created later copies the transforms
		// of the one before.
		if (transforms != null)
			m_transforms = transforms.iterator();
		else
			m_transforms = null;
	}

	/**
	 * Unlike begin, this rejects a null algorithm instead of falling back to the default.
	 */
	public void initialize(DigestAlgorithm digestAlgorithm) throws TLException
	{
		if (digestAlgorithm != null)
		{
			m_digestAlgorithm = digestAlgorithm;
		}
		else
		{
			NullDigestAlgorithmException ex = new NullDigestAlgorithmException();

			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);

			throw ex;
		}
	}

	/**
	 * Transforms are set first, so a null digest algorithm still leaves the new transforms in
	 * place when it throws.
	 */
	public void initialize(List transforms, DigestAlgorithm digestAlgorithm) throws TLException
	{
		this.initialize(transforms);
		this.initialize(digestAlgorithm);
	}

	/**
	 * Each call adds exactly one Reference; for a local URI only the reference is registered here,
	 * and its digest is computed when streamed events reach the element whose Id matches.
	 */
	public void begin(CharArrayReference uri) throws TLException
	{
		if (m_digestAlgorithm == null)
		{
			DigestAlgorithm digestAlgorithm = m_xmlSignature.getDeafultDigestAlgorithm();

			if (digestAlgorithm != null)
			{
				m_digestAlgorithm = digestAlgorithm;
			}
			else
			{
				NoDefaultDigestAlgorithmException ex = new NoDefaultDigestAlgorithmException();

				if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
					LogHandler.logException(ex);

				throw ex;
			}
		}

		if (uri != null)
		{
			createReference(uri);
			m_xmlSignature.add(m_reference);

			if (Reference.isExternal(uri))
			{
				try
				{
					// Id matching and depth-based ending are off during the external read, so
					// every event goes into the pipeline.
					m_validateImplicit = false;

					m_idDepth = 1;

					// Each reference gets a fresh digest object from its own algorithm.
					m_messageDigest = m_reference.getDigestAlgorithm().getMessageDigest();

					applyTransformsAndDigestMethod();

					// Makes the head of the transform chain the delegate for the events the read
					// passes to this object.
					target(m_outputSequence);

					m_queryRuntime.read(uri, this);

					setComplete();

					m_validateImplicit = true;
				}
				catch (IOException e)
				{
					ExternalUriReadIoException ex = new ExternalUriReadIoException(e);

					if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
						LogHandler.logException(ex);

					throw ex;
				}
			}
		}
		else
		{
			NullUriException ex = new NullUriException();

			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);

			throw ex;
		}
	}

	/**
	 * Uses the chain built by applyCanonicalizationAndSignatureMethod: canonicalizer, then UTF-8
	 * serializer, then Signature. initSign comes after that setup, and the chain is completed
	 * before sign() produces the bytes.
	 */
	public void sign(PrivateKey privateKey) throws TLException
	{
		try
		{
			Signature signature = m_xmlSignature.getSignatureAlgorithm().getSignature();

			applyCanonicalizationAndSignatureMethod(signature);

			signature.initSign(privateKey);

			m_xmlSignature.output(m_outputSequence, 0, false);

			m_outputSequence.setComplete();

			byte[] signatureData = signature.sign();

			m_xmlSignature.setSignatureValue(signatureData);
		}
		catch (TLException ex)
		{
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);

			throw ex;
		}
		catch (InvalidKeyException e)
		{
			InvalidPrivateKeyException ex = new InvalidPrivateKeyException(e);

			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);

			throw ex;
		}
		catch (SignatureException e)
		{
			SignatureSignException ex = new SignatureSignException(e);

			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);

			throw ex;
		}
	}

	/**
	 * Runs at the end of an external read and when the inherited element handling ends the
	 * referenced element. Clearing m_outputSequence stops further events from reaching the
	 * pipeline, so each digest is taken once, and a later element start can be held as a new
	 * candidate.
	 */
	public void setComplete() throws TLException
	{
		super.setComplete();

		if (m_outputSequence != null)
		{
			byte[] digest = m_messageDigest.digest();

			m_reference.setDigestValue(digest);

			m_outputSequence = null;
		}
	}

	private void createReference(CharArrayReference uri)
	{
		m_reference = new Reference();

		m_reference.setURI(uri);

		m_reference.setDigestAlgorithm(m_digestAlgorithm);

		m_reference.setTransforms(m_transforms);

		// The iterator is used up now: the next reference copies this one's transforms.
		m_transforms = m_reference.getTransforms();
	}
}
