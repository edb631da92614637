package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.ExternalUriReadIoException;
import com.drabenix.error.webservice.InvalidPublicKeyException;
import com.drabenix.error.webservice.SignatureVerifyException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.Signature;
import com.drabenix.xquery.QueryRuntime;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.SignatureException;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The class implements a character stream target that verifies the contents
 * of a Signature element as digested.
 */
public class SignatureVerifier extends SignatureProcessor {
	/**
	 * The number of references whose digest has been verified as valid.
	 */
	private int m_verifiedCount;

	/**
	 * Defines the total amount of references that need to be verified for
	 * this Signature object to be valid.
	 */
	private int m_totalReferences;

	/**
	 * Constructs a new instance using specified parameters.
	 *
	 * @param signature the XMLSignature to validate.
	 */
	public SignatureVerifier(XMLSignature signature) {
		/* invoke the superclass constructor. */
		super(signature);
		/* initialise members to their defaults. */
		m_verifiedCount = m_totalReferences = 0;
	}

	/**
	 * Handles the event of digest preparations beginning.
	 *
	 * @throws TLException if an error occurs while handling the event.
	 */
	public void begin() throws TLException {
		// IOException from reading an external URI is turned into ExternalUriReadIoException;
		// TLException from the transforms or digest passes through unchanged.
		try {
			/* start iterating through all the Reference objects
			 * that represents a byte stream model which needs to be
			 * digested; these streams can be local or external URI references.
			 */
			Iterator references = m_xmlSignature.references();

			/* backup the current Reference here. */
			Reference current_reference = m_reference;

			/* iterate through all references if still valid. */
			while (references.hasNext() && isValid()) {
				/* set the reference to be used for verification. */
				m_reference = (Reference)references.next();
				/* get the URI of the reference entry. */
				CharArrayReference uri = m_reference.getURI();
				/* check if the URI resolves to an external resource. */
				if (Reference.isExternal(uri)) {
					/* this is performed because the ID scanner, when
					 * out of implicit scope, starts digesting. */
					m_validateImplicit = false;
					/* this has to be done to indicate the current streaming
					 * is an inner streaming, thus it is within -no-scope-.
					 */
					m_idDepth = 1;
					/* obtain the message digest of this reference's digest algorithm. */
					m_messageDigest = m_reference.getDigestAlgorithm().getMessageDigest();
					/* apply the transforms and digest method upon this processor. */
					applyTransformsAndDigestMethod();
					/* target the output sequence that holds all transform chain
					 * operations and the digester as the output sequence. */
					target(m_outputSequence);
					/* perform the reading of the external URI through
					 * the query runtime's source factory. */
					m_queryRuntime.read(uri, this);
					/* reference verification is completed. */
					setComplete();
					/* reset to a state of normal format. */
					m_validateImplicit = true;
				}
				/* increment the total amount of references used in this signature
				 * operation. This is used as a check to the verifiedCount.
				 */
				m_totalReferences++;
			}
			/* restores the Reference being processed by this instance. */
			m_reference = current_reference;
		} catch (IOException error) {
			/* raise an ExternalUriRead exception caused by this error. */
			ExternalUriReadIoException exception = new ExternalUriReadIoException(error);
			/* check if log handling is enabled. */
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				/* log the error into the internal log. */
				LogHandler.logException(exception);
			/* rethrow the exception to the caller. */
			throw exception;
		}
	}

	/*
	 * Initialize the verify function.
	 *
	 * @param queryruntime the query runtime to apply
	 */
	public void initialize(QueryRuntime queryruntime) {
		// This must be called before begin when any reference is external, since begin reads
		// external URIs through this runtime.
		m_queryRuntime = queryruntime;
	}
	
	/**
	 * Returns whether the referenced count matches the valid reference count.
	 *
	 * @return <code>true</code> if the references and the verified count are
	 *         identical.
	 */
	public boolean checkValidReferencesCount() {
		// Every reference, local or external, raises the total in begin, so this is true only once
		// each one has had a matching digest counted in setComplete; with no references both
		// counts are zero and this returns true.
		return (m_verifiedCount == m_totalReferences);
	}

	/**
	 * Returns whether the processed signature is valid and verified.
	 *
	 * @return <code>true</code> if the processed signature is valid and
	 *         verified.
	 *
	 * @throws TLException if an error occurs while signature validation or
	 *         verification.
	 */
	public boolean verify() throws TLException {
		/* proceed with signature verification since the SignedInfo is valid
		 * and the declared reference counts of valid references equals what
		 * has been processed.
		 */
		if (isValid() && checkValidReferencesCount()) {
			// The SignedInfo is rendered and verified only after every reference digest matched; a
			// digest mismatch skips straight to the invalid branch without touching the key.
			try {
				/* obtain the signature for verification from the algorithm's
				 * instance; the instance is retrieved as per the signed info
				 * method for signing.
				 */
				Signature signature = m_xmlSignature.getSignatureAlgorithm().getSignature();
				/* apply the canonicalization and signature method on the SignedInfo;
				* prepare the output sequence for a refresh if needed.
				*/
				applyCanonicalizationAndSignatureMethod(signature);
				/* init the signature for verification with the public key. */
				signature.initVerify(m_xmlSignature.getPublicKey().getPublicKey());
				/* output the readily signed information as a byte sequence.
				 * The serialization is done by requesting the tree model to
				 * render the data uses the chain with interceptors and then
				 * invoking the signature algorithm updating itself. */
				m_xmlSignature.output(m_outputSequence, 0, false);
				/* genuinely set the complete state of the sequence. */
				m_outputSequence.setComplete();
				/* verify the signature value with the processed values. */
				m_isValid = signature.verify(m_xmlSignature.getSignatureValue().getBytes());
			} catch (TLException error) {
				/* signature verification is not, valid. */
				m_isValid = false;
				/* check if log handling is enabled. */
				if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
					/* log the error into the internal log. */
					LogHandler.logException(error);
				/* rethrow the exception to the caller. */
				throw error;
			} catch (InvalidKeyException error) {
				/* raise an InvalidPublicKey exception caused by this error. */
				InvalidPublicKeyException exception = new InvalidPublicKeyException(error);
				/* signature verification is not, valid. */
				m_isValid = false;
				/* check if log handling is enabled. */
				if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
					/* log the error into the internal log. */
					LogHandler.logException(exception);
				/* rethrow the exception to the caller. */
				throw exception;
			} catch (SignatureException error) {
				/* raise a SignatureVerify exception caused by this error. */
				SignatureVerifyException exception = new SignatureVerifyException(error);
				/* signature verification is not, valid. */
				m_isValid = false;
				/* check if log handling is enabled. */
				if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
					/* log the error into the internal log. */
					LogHandler.logException(exception);
				/* rethrow the exception to the caller. */
				throw exception;
			}
		} else {
			/* the Signature is not to be processed, it is explicitly not valid. */
			m_isValid = false;
		}

		/* return whether it is valid since its internal status has been set. */
		return isValid();
	}

	/**
	 * Notifies the target that the data being digested is at completion.
	 *
	 * @throws TLException if an error occurs while completing the event.
	 */
	public void setComplete() throws TLException {
		/* notify the superclass instance. */
		super.setComplete();
		/* check if the referenced sequence still remains; if so the digest
		 * of the current reference can be verified. */
		if (m_outputSequence != null) {
			/* set whether this reference is valid by comparing the
			 * digested current value for that. */
			m_isValid = Arrays.equals(m_messageDigest.digest(), m_reference.getDigestValue().getBytes());
			/* if this is an invalid reference, do not count it. */
			if (m_isValid) {
				/* increment the valid verified count, which is used to validate
				 * the signature at final verification time. */
				m_verifiedCount++;
			}
			/* remove the reference target with this. */
			m_outputSequence = null;
		}
	}
}
