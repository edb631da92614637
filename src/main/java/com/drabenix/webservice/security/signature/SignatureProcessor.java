/*
 * Receives a stream of XML output events and passes them on only while a digest pipeline is
 * attached, so that only referenced content is digested. With m_validateImplicit set, it watches
 * element starts for an Id attribute whose value matches a local reference URI. On a match it
 * builds that reference's transform chain, which ends in its message digest, makes the chain its
 * delegate, and replays the held element start with the earlier namespaces and attributes. It then
 * forwards events until an element start at the same or a shallower depth ends the element. With
 * m_validateImplicit cleared, all events go to the pipeline; the same serializer also carries
 * canonicalized output into a Signature for signing.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.NullUriException;
import com.drabenix.error.webservice.SerializationUnsupportedEncodingException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.io.NullOutputStream;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.Base64Transform;
import com.drabenix.webservice.security.MessageDigest;
import com.drabenix.webservice.security.Signature;
import com.drabenix.webservice.security.TransformAlgorithm;
import com.drabenix.webservice.security.canonical.CanonicalOutputSequence;
import com.drabenix.webservice.security.canonical.SerializationListener;
import com.drabenix.xml.io.DelegatingOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.OutputSequenceDecorator;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;

public abstract class SignatureProcessor extends DelegatingOutputSequence
{
	// Instance Data
	protected XMLSignature m_xmlSignature;

	/**
	 * Reference whose pipeline is currently attached.
	 */
	protected Reference m_reference;

	/**
	 * One UTF-8 serializer shared by every pipeline; each setup retargets its output stream and
	 * replaces the previous destination. It starts out writing to a null stream.
	 */
	protected OutputSequenceSerializer m_serializer;

	/**
	 * Depth of the referenced element. Example: with the element at depth 3, a child at depth 4 is
	 * forwarded and a sibling at depth 3 completes the digest.
	 */
	protected int m_idDepth;

	// Implicit Digest Parameter Data
	protected QueryRuntime m_queryRuntime;
	protected MessageDigest m_messageDigest;
	protected boolean m_isValid;
	/**
	 * Head of the current pipeline; while it is null, events are dropped, except for a held
	 * element start and the items buffered for it.
	 */
	protected OutputSequence m_outputSequence;
	/**
	 * True: Id attributes select the referenced element and depth ends it. False: everything is
	 * forwarded while a pipeline exists.
	 */
	protected boolean m_validateImplicit;
	/**
	 * True while an element start is held in the fields below until its attributes show whether it
	 * is referenced.
	 */
	private boolean m_isStoreElementCalled;
	private int m_nodeId;
	private CharArrayReference m_prefix;
	private QName m_name;
	private int m_depth;
	private ElementAnnotation m_annotation;
	private boolean m_isNil;
	// The namespaces and attributes of the kept element that came before its Id attribute
	private final Attributes m_attributesBefore = new Attributes();


	public SignatureProcessor(XMLSignature xmlSignature)
	{
		// No delegate yet; target() sets one when a pipeline is built.
		super(null);

		// Instance Data
		// ------------
		m_xmlSignature = xmlSignature;

		m_reference = null;

		m_serializer = OutputSequenceSerializer.newInstanceUTF8(NullOutputStream.getInstance());

		m_idDepth = 0;

		// Implicit Digest Parameter Data
		// -----------------------------
		m_queryRuntime = null;

		m_messageDigest = null;

		m_isValid = true;

		m_outputSequence = null;

		m_validateImplicit = true;

		m_isStoreElementCalled = false;
	}

	public boolean isValid()
	{
		return m_isValid;
	}

	/**
	 * In SignatureGenerator, setComplete clears m_outputSequence, so after the first check a
	 * sibling start drops to the hold branch and can become the next referenced element.
	 */
	public void storeElement(int nodeId, CharArrayReference prefix,
			QName name, int depth, ElementAnnotation annotation, boolean isNil) throws TLException
	{
		// A sibling or ancestor start ends the referenced element first; it may carry the next Id.
		if (m_outputSequence != null && m_validateImplicit && depth <= m_idDepth)
			setComplete();

		if (m_outputSequence != null)
		{
			if (m_validateImplicit)
			{
				if (depth <= m_idDepth)
					setComplete();
				else
					super.storeElement(nodeId, prefix, name, depth, annotation, isNil);
			}
			else
			{
				super.storeElement(nodeId, prefix, name, depth, annotation, isNil);
			}
		}
		else
		{
			// Keep the element until an Id attribute shows whether it is referenced
			m_nodeId = nodeId;
			m_prefix = prefix == null ? null : prefix.copy(true);
			m_name = name;
			m_depth = depth;
			m_annotation = annotation;
			m_isNil = isNil;
			m_isStoreElementCalled = true;
			// Only the latest element start is a candidate, so anything buffered for an earlier
			// one is discarded.
			m_attributesBefore.clear();
		}
	}

	/**
	 * Handles attributes sent one at a time after their element start. Id matching runs only while
	 * no pipeline is attached, so an Id inside referenced content does not restart the digest.
	 */
	public void storeAttribute(int nodeId, CharArrayReference prefix,
			QName name, CharArrayReference value, int depth, TypeAnnotation annotation, AttributeMarkup attributeMarkup, boolean isDefaultValue)
			throws TLException
	{
		if (m_validateImplicit && m_outputSequence == null && isValid())
		{
			Reference reference = checkForReferenceId(name.getLocalName().toString(), value);

			if (reference != null)
			{
				setProcessingReference(reference);

				if (m_isStoreElementCalled)
				{
					m_isStoreElementCalled = false;
					// The end of the element is measured from the held start's depth, not from the
					// attribute's depth.
					m_idDepth = m_depth;
					// The held start has to reach the pipeline before any attribute, so it is
					// replayed first.
					super.storeElement(m_nodeId, m_prefix, m_name, m_depth, m_annotation, m_isNil);
				}

				// The namespaces and attributes before the Id are replayed after the element, in
				// the order in which the parser sent them.
				m_attributesBefore.store(m_outputSequence, nodeId);
				m_attributesBefore.clear();
			}
		}

		// Once the pipeline is built, the Id attribute itself takes this branch and follows the
		// replayed items; for an unmatched held element, the attribute is buffered with its prefix
		// and value copied.
		if (m_outputSequence != null)
			super.storeAttribute(nodeId, prefix, name, value, depth, annotation, attributeMarkup, isDefaultValue);
		else if (m_isStoreElementCalled)
			m_attributesBefore.add(prefix == null ? null : prefix.copy(true), name, value.copy(true), depth, annotation);
	}

	/**
	 * Variant for element starts that carry all their attributes at once. A match forwards the
	 * whole start in one call, and isSet keeps the later block from forwarding it a second time.
	 * An unmatched start is not held here.
	 */
	public void storeElement(int nodeId, CharArrayReference prefix,
			QName name, int depth, ElementAnnotation annotation, Attributes attributes, boolean isNil) throws TLException
	{
		boolean isSet = false;

		// A sibling or ancestor start ends the referenced element first; it may carry the next Id.
		if (m_outputSequence != null && m_validateImplicit && depth <= m_idDepth)
			setComplete();

		if (m_validateImplicit && m_outputSequence == null
				&& attributes != null && isValid())
		{
			int length = attributes.getLength();

			for (int i = 0; i < length; i++)
			{
				// Namespace declarations are skipped, and the first matching attribute wins.
				if (!attributes.isNamespace(i))
				{
					Reference reference = checkForReferenceId(
							attributes.getQName(i).getLocalName().toString(),
							attributes.getValue(i));

					if (reference != null)
					{
						setProcessingReference(reference);

						isSet = true;

						// Any start held by the other overload is dropped, since this element is
						// the referenced one.
						if (m_isStoreElementCalled)
							m_isStoreElementCalled = false;

						m_idDepth = depth;
						super.storeElement(nodeId, prefix, name, depth, annotation, attributes, isNil);
						break;
					}
				}
			}
		}

		if (m_outputSequence != null && !isSet)
		{
			if (m_validateImplicit)
			{
				if (depth <= m_idDepth)
					setComplete();
				else
					super.storeElement(nodeId, prefix, name, depth, annotation, attributes, isNil);
			}
			else
			{
				super.storeElement(nodeId, prefix, name, depth, annotation, attributes, isNil);
			}
		}
	}

	/**
	 * Clears the held element so that a stale start cannot be replayed after a pipeline ends; the
	 * delegate is completed only when a pipeline exists.
	 */
	public void setComplete() throws TLException
	{
		m_isStoreElementCalled = false;
		m_attributesBefore.clear();

		if (m_outputSequence != null)
			super.setComplete();
	}

	/**
	 * Returns null while no pipeline is attached.
	 */
	public QNameTable getNameTable()
	{
		return m_outputSequence != null ? super.getNameTable() : null;
	}

	/**
	 * This and the store methods below drop their event when no pipeline is attached, so content
	 * outside the referenced element never reaches a digest.
	 */
	public void storeDocument(CharArrayReference baseURI) throws TLException
	{
		if (m_outputSequence != null)
			super.storeDocument(baseURI);
	}

	public void storeNamespace(int nodeId, CharArrayReference prefix,
			CharArrayReference namespaceURI, int depth, AttributeMarkup attributeMarkup, boolean isDefaultValue)
			throws TLException
	{
		if (m_outputSequence != null)
		{
			super.storeNamespace(nodeId, prefix, namespaceURI, depth, attributeMarkup, isDefaultValue);
		}
		else if (m_isStoreElementCalled)
		{
			// Copies prefix and URI because the parser buffers may be reused.
			m_attributesBefore.addNamespace(prefix == null ? null : prefix.copy(true),
					namespaceURI == null ? null : namespaceURI.copy(true), depth);
		}
	}

	public void storeBinary(int nodeId, CharArrayReference prefix,
			byte[] decodedValue, int dataType, int depth, int binaryType,
			boolean isComplete) throws TLException
	{
		if (m_outputSequence != null)
			super.storeBinary(nodeId, prefix, decodedValue, dataType, depth, binaryType, isComplete);
	}

	public void storeCData(int nodeId, CharArrayReference prefix, int depth,
			boolean isComplete) throws TLException
	{
		if (m_outputSequence != null)
			super.storeCData(nodeId, prefix, depth, isComplete);
	}

	public void storeComment(int nodeId, CharArrayReference prefix, int depth,
			boolean isComplete) throws TLException
	{
		if (m_outputSequence != null)
			super.storeComment(nodeId, prefix, depth, isComplete);
	}

	public void storePI(int nodeId, CharArrayReference prefix,
			CharArrayReference target, int depth, CharArrayReference data, boolean isComplete)
			throws TLException
	{
		if (m_outputSequence != null)
			super.storePI(nodeId, prefix, target, depth, data, isComplete);
	}

	public void storeText(int nodeId, CharArrayReference prefix, int depth,
			boolean isComplete) throws TLException
	{
		if (m_outputSequence != null)
			super.storeText(nodeId, prefix, depth, isComplete);
	}

	public void storeWhiteSpace(int nodeId, CharArrayReference prefix,
			int depth, boolean isComplete) throws TLException
	{
		if (m_outputSequence != null)
			super.storeWhiteSpace(nodeId, prefix, depth, isComplete);
	}

	public void storeXMLDeclaration(int nodeId, CharArrayReference version,
			CharArrayReference encoding, CharArrayReference standalone,
			CharArrayReference bytes) throws TLException
	{
		if (m_outputSequence != null)
			super.storeXMLDeclaration(nodeId, version, encoding, standalone, bytes);
	}

	public void storeDocTypeDeclaration(int nodeId, CharArrayReference rootName,
			CharArrayReference notationName, CharArrayReference systemLiteral, DocTypeMarkup docTypeMarkup,
			boolean isDefaultValue) throws TLException
	{
		if (m_outputSequence != null)
			super.storeDocTypeDeclaration(nodeId, rootName, notationName, systemLiteral, docTypeMarkup, isDefaultValue);
	}

	public void storeTypedValue(TypedValue newElementTypedValue)
			throws TLException
	{
		if (m_outputSequence != null)
			super.storeTypedValue(newElementTypedValue);
	}

	/**
	 * Each match gets a fresh digest object and a newly built chain, and the head of that chain
	 * becomes this object's delegate.
	 */
	private void setProcessingReference(Reference reference) throws TLException
	{
		m_reference = reference;

		m_messageDigest = m_reference.getDigestAlgorithm().getMessageDigest();

		applyTransformsAndDigestMethod();

		target(m_outputSequence);
	}

	/**
	 * Builds m_reference's chain into m_outputSequence in two passes. The first pass links the
	 * data-model transforms in list order; the second appends the serial transforms, with the
	 * shared serializer between the last data-model stage and the first serial listener, so
	 * data-model transforms come first whatever their place in the list. Example: [A data-model, B
	 * serial] gives A, serializer, B, digest, and no transforms gives serializer, digest.
	 */
	protected void applyTransformsAndDigestMethod() throws TLException
	{
		TransformAlgorithm prevTransform = null;
		OutputSequence prevOutputSequence = null;
		SerializationListener prevListener = null;

		try
		{
			Iterator transforms = m_reference.getTransforms();
			while (transforms.hasNext())
			{
				TransformAlgorithm transform = (TransformAlgorithm) transforms.next();

				if (transform.isDataModelTransform())
				{
					OutputSequence outputSequence = transform.apply(null, m_queryRuntime);
					if (prevTransform != null)
					{
						// Decorators and delegating sequences expose target differently, so each
						// link is made according to the stage's type.
						if (prevOutputSequence instanceof OutputSequenceDecorator)
							((OutputSequenceDecorator) prevOutputSequence).target(outputSequence, 0);
						else
							((DelegatingOutputSequence) prevOutputSequence).target(outputSequence);
					}
					else
					{
						m_outputSequence = outputSequence;
					}

					prevTransform = transform;
					prevOutputSequence = outputSequence;
				}
			}

			transforms = m_reference.getTransforms();
			while (transforms.hasNext())
			{
				TransformAlgorithm transform = (TransformAlgorithm) transforms.next();

				if (transform.isSerialTransform())
				{
					SerializationListener listener = transform.apply(null);
					// Only the first serial transform takes the serializer's output; each later
					// one is fed by the listener before it.
					if (prevListener == null)
						m_serializer.retarget(new SignatureSerializationStream(listener), "UTF-8");

					if (prevTransform != null)
					{
						if (prevOutputSequence != null)
						{
							if (prevOutputSequence instanceof OutputSequenceDecorator)
								((OutputSequenceDecorator) prevOutputSequence).target(m_serializer, 0);
							else
								((DelegatingOutputSequence) prevOutputSequence).target(m_serializer);
							// Cleared so the final step knows the data-model stages already end in
							// the serializer.
							prevOutputSequence = null;
						}
						else if (prevListener != null)
						{
							((Base64Transform) prevListener).target(listener);
						}
					}
					else
					{
						m_outputSequence = m_serializer;
					}

					prevTransform = transform;
					prevListener = listener;
				}
			}

			// With no serial transform the serializer writes straight into the digest; otherwise
			// the last listener does.
			if (prevListener == null)
			{
				m_serializer.retarget(new SignatureSerializationStream(m_messageDigest), "UTF-8");
				if (prevOutputSequence == null)
					m_outputSequence = m_serializer;
				else if (prevOutputSequence instanceof OutputSequenceDecorator)
					((OutputSequenceDecorator) prevOutputSequence).target(m_serializer, 0);
				else
					((DelegatingOutputSequence) prevOutputSequence).target(m_serializer);
			}
			else
			{
				((Base64Transform) prevListener).target(m_messageDigest);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			SerializationUnsupportedEncodingException ex = new SerializationUnsupportedEncodingException(e);

			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);

			throw ex;
		}
	}

	/**
	 * Returns the first local reference whose URI, minus its first character, equals the attribute
	 * value, or null. Example: the value body matches the URI #body. External references are
	 * skipped, and a local one with a null URI throws; the flag is needed because reference keeps
	 * the last one examined even when none matched.
	 */
	private Reference checkForReferenceId(String attributeName, CharArrayReference referenceName) throws TLException
	{
		Reference reference = null;
		boolean isReferenceFound = false;

		if (attributeName.equalsIgnoreCase(SignatureHandler.ID))
		{
			Iterator iterator = m_xmlSignature.references();

			while (iterator.hasNext())
			{
				reference = (Reference) iterator.next();

				CharArrayReference uri = reference.getURI();

				if (!Reference.isExternal(uri))
				{
					if (uri != null)
					{
						// Local URIs have the form "#id"; the empty URI names no element
						if (uri.length() > 0 && referenceName.equals(uri.subSequence(1, uri.length())))
						{
							isReferenceFound = true;
							break;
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
			}
		}

		return isReferenceFound ? reference : null;
	}

	/**
	 * Replaces any digest pipeline with the signing chain: a CanonicalOutputSequence set up by the
	 * canonicalization algorithm feeds the shared serializer, which writes into the Signature.
	 */
	protected void applyCanonicalizationAndSignatureMethod(Signature signature)
			throws TLException
	{
		try
		{
			m_outputSequence = new CanonicalOutputSequence(m_queryRuntime);

			m_xmlSignature.getCanonicalizationAlgorithm().apply(
					(CanonicalOutputSequence) m_outputSequence);

			((OutputSequenceDecorator) m_outputSequence).target(m_serializer, 0);

			m_serializer.retarget(new SignatureSerializationStream(signature), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			SerializationUnsupportedEncodingException ex = new SerializationUnsupportedEncodingException(e);

			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				LogHandler.logException(ex);

			throw ex;
		}
	}

}
