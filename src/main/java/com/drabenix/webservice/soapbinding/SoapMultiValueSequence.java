/*
 * Builds the multi-value SoapSequence. It makes one typed value for the item's basic type,
 * annotated with its type component, and wraps it in a SoapMultiValueProxySequence carrying the
 * type's optionality. The proxy is then created and started, and later depth changes go only to
 * the proxy.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;

/*
 * Represents a sequence that stores the multi valued soap body
 */
public class SoapMultiValueSequence extends SoapSequence
{
	SoapMultiValueSequence(QueryRuntime queryRuntime, SequenceType associatedType, ValidationDocument parentDocument, int rootNodeType) throws TLException
	{
		super(queryRuntime, associatedType, parentDocument);

		// This single TypedValue is reused by the proxy for every value it parses.
		TypedValue actualType = TypedValueFactory.typedValueFor(m_associatedItemType.getBasicType());
		
		actualType.annotate(m_associatedItemType.getTypeComponent());
		
		m_targetProxySequence = new SoapMultiValueProxySequence(actualType);
		((SoapMultiValueProxySequence)m_targetProxySequence).setOptional(associatedType.isOptional());
		
		if(m_targetProxySequence != null)
		{
			// Same create, includeMetaNode, start order as the complex-type sequence, before any
			// event arrives.
			m_targetProxySequence.create(null, 7, 0, true);
			m_targetProxySequence.includeMetaNode(0, 0);
			m_targetProxySequence.start();
		}
	}

	public void setCurrentDepth(int currentDepth)
	{
		if(m_targetProxySequence != null)
			((SoapMultiValueProxySequence)m_targetProxySequence).setCurrentDepth(currentDepth);
	}
}
