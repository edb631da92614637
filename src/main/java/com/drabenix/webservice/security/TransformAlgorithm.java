package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.UnsupportedTransformAlgorithmException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.canonical.CanonicalOutputSequence;
import com.drabenix.webservice.security.canonical.CanonicalizationAlgorithm;
import com.drabenix.webservice.security.canonical.SerializationListener;
import com.drabenix.webservice.security.signature.EnvelopedSignatureFilter;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;

import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates WebService Security transformation algorithms such as from XPath
 * node selection to byte rendering. Includes a static cache of supported
 * transform algorithms.
 */
public final class TransformAlgorithm
{
	/**
	 * The URI string is both the registry key and the value both apply methods compare against to
	 * choose their behaviour.
	 */
	private String m_uriString;

	/** The transform algorithm URI as a char array. */
	private CharArrayReference m_uri;

	/**
	 * Specifies whether the transformation is applied to the XML data model or
	 * the serial format. When <code>true</code>, it runs on the data model.
	 */
	private boolean m_isDataModelTransform;

	/** The cache of supported transform algorithms. */
	private static final Map ALGORITHMS = new HashMap();

	/** The BASE64-encoding algorithm singleton. */
	public static final TransformAlgorithm BASE64 = register(new TransformAlgorithm(
			"http://www.w3.org/2000/09/xmldsig#base64", false));

	/** The ENVELOPED-SIGNATURE-REMOVAL algorithm singleton. */
	public static final TransformAlgorithm ENVELOPED_SIGNATURE = register(new TransformAlgorithm(
			"http://www.w3.org/2000/09/xmldsig#enveloped-signature", true));

	/** The C14N algorithm singleton. */
	public static final TransformAlgorithm C14N = register(new TransformAlgorithm(
			"http://www.w3.org/TR/2001/REC-xml-c14n-20010315", true));

	/** The C14N-WITH-COMMENTS algorithm singleton. */
	public static final TransformAlgorithm C14N_WITH_COMMENTS = register(new TransformAlgorithm(
			"http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments", true));

	/** The EXCLUSIVE-C14N algorithm singleton. */
	public static final TransformAlgorithm EXC_C14N = register(new TransformAlgorithm(
			"http://www.w3.org/2001/10/xml-exc-c14n#", true));

	/** The EXCLUSIVE-C14N-WITH-COMMENTS algorithm singleton. */
	public static final TransformAlgorithm EXC_C14N_WITH_COMMENTS = register(new TransformAlgorithm(
			"http://www.w3.org/2001/10/xml-exc-c14n#WithComments", true));

	/**
	 * Basic algorithm information model.
	 * 
	 * @param uriString the XML DSig URI
	 * @param isDataModel indicates that the algorithm is part of the XML data
	 *            model
	 */
	private TransformAlgorithm(String uriString, boolean isDataModel)
	{
		m_uriString = uriString;
		m_uri = new CharString(uriString);
		// In the registrations below, only base64 is a serial transform; enveloped-signature and
		// the four C14N variants act on the data model.
		m_isDataModelTransform = isDataModel;
	}

	/**
	 * Return the transform algorithm URI.
	 * 
	 * @return the {@link String} corresponding to the transform algorithm URI
	 */
	public final String getURI()
	{
		return m_uriString;
	}

	/**
	 * Return the transform algorithm URI.
	 * 
	 * @return the char array corresponding to the transform algorithm URI
	 */
	public final CharArrayReference getAlgorithm()
	{
		return m_uri;
	}

	/**
	 * Registration takes a prebuilt instance and happens from the static initializers in textual
	 * order, so ALGORITHMS must be declared above them. The duplicate check runs only with
	 * assertions enabled.
	 */
	static TransformAlgorithm register(TransformAlgorithm instance)
	{
		assert (!ALGORITHMS.containsKey(instance.m_uriString));
		ALGORITHMS.put(instance.m_uriString, instance);
		return instance;
	}

	/**
	 * Check if the given algorithm is supported.
	 * 
	 * @param algor the {@link CharSequence} representing the algorithm
	 * @return the {@link TransformAlgorithm} instance
	 * @throws TLException if there was an error
	 */
	public static TransformAlgorithm getInstance(CharSequence algor)
			throws TLException
	{
		// Matching is exact and case-sensitive, so a URI differing only in case is rejected as
		// unsupported.
		TransformAlgorithm instance = (TransformAlgorithm) ALGORITHMS.get(algor.toString());

		if (instance == null)
		{
			TLException ex = new UnsupportedTransformAlgorithmException(
					algor.toString());
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
			{
				LogHandler.logException(ex);
			}
			throw ex;
		}
		return instance;
	}

	/**
	 * Return <code>true</code> if the algorithm is part of the XML data model,
	 * <code>false</code> otherwise.
	 */
	public boolean isDataModelTransform()
	{
		// isSerialTransform always returns the opposite of this flag.
		return m_isDataModelTransform;
	}

	/**
	 * Return <code>true</code> if the algorithm is not part of the data model,
	 * <code>false</code> otherwise.
	 */
	public boolean isSerialTransform()
	{
		return !m_isDataModelTransform;
	}

	/**
	 * Applies the transformation to the serialization listener passed
	 * 
	 * @param sl the {@link com.drabenix.webservice.security.canonical.SerializationListener}
	 *            on which the transformation is applied
	 * 
	 * @return the {@link com.drabenix.webservice.security.canonical.SerializationListener}
	 */
	public final SerializationListener apply(SerializationListener sl)
	{
		// This is the serial stage. Only base64 wraps the listener; every other URI returns sl
		// unchanged.
		SerializationListener outputListener = sl;
		if (m_uriString.equals("http://www.w3.org/2000/09/xmldsig#base64"))
		{
			// Callers must send bytes to the returned listener rather than to sl, or the base64
			// step is bypassed.
			outputListener = new Base64Transform(sl);
		}
		return outputListener;
	}

	/**
	 * Applies the transformation to the serialization obj passed
	 * 
	 * @param obj The object.
	 * 
	 * @param qr The query runtime.
	 * 
	 * @return the transformed output sequence
	 * 
	 * @exception TLException Error
	 */
	public final OutputSequence apply(OutputSequence obj, QueryRuntime qr)
			throws TLException
	{
		// This is the data-model stage. Base64 and any unmatched URI return obj unchanged.
		OutputSequence outSeq = obj;

		// These literals must match the registered URIs exactly. A new transform needs both a
		// registration and a branch here or in the serial apply.
		if (m_uriString.equals("http://www.w3.org/2000/09/xmldsig#enveloped-signature"))
		{
			outSeq = new EnvelopedSignatureFilter(qr, obj);
		}
		else if (m_uriString.equals("http://www.w3.org/TR/2001/REC-xml-c14n-20010315")
				|| m_uriString.equals("http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments")
				|| m_uriString.equals("http://www.w3.org/2001/10/xml-exc-c14n#")
				|| m_uriString.equals("http://www.w3.org/2001/10/xml-exc-c14n#WithComments"))
		{
			// This relies on CanonicalizationAlgorithm recognising the same four URIs; its
			// getInstance failure propagates as TLException.
			CanonicalizationAlgorithm ca = CanonicalizationAlgorithm.getInstance(m_uriString);

			CanonicalOutputSequence cOutSeq = new CanonicalOutputSequence(qr);
			// The algorithm is applied to the new sequence before it is returned, so callers get
			// it already configured.
			ca.apply(cOutSeq);
			outSeq = cOutSeq;
		}

		return outSeq;
	}
}
