/*
 * Builds a SoapSequence for a complex-typed value. Its target is a SoapComplexTypeProxySequence,
 * set up with the type's optionality and a flag for a node type that is not user-defined. The
 * proxy is then created and started so that events can flow into it. Depth and nil settings are
 * passed on to the proxy.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;

public class SoapComplexTypeSequence extends SoapSequence
{
	public SoapComplexTypeSequence(QueryRuntime queryRuntime, SequenceType associatedType, ValidationDocument parentDocument, int rootNodeType) throws TLException
	{
		super(queryRuntime, associatedType, parentDocument);
		// Uses the item type the superclass took from associatedType.
		m_targetProxySequence = new SoapComplexTypeProxySequence(this.m_queryRuntime, this.m_associatedItemType, parentDocument);
		
		((SoapComplexTypeProxySequence)m_targetProxySequence).setOptional(associatedType.isOptional());	
		((SoapComplexTypeProxySequence)m_targetProxySequence).setNodeType(associatedType.isNode() && (!associatedType.getItemType().isUserDefined()));

		if(m_targetProxySequence != null)
		{
			// create, includeMetaNode and start run in this order, before any store call reaches
			// the proxy.
			m_targetProxySequence.create(null, 7, 0, true);
			m_targetProxySequence.includeMetaNode(0, 0);
			m_targetProxySequence.start();
		}
	}

	public void setCurrentDepth(int currentDepth)
	{
		super.setCurrentDepth(currentDepth);
		if(m_targetProxySequence != null)
			((SoapComplexTypeProxySequence)m_targetProxySequence).setCurrentDepth(currentDepth);
	}

	/**
	 * The nil flag is kept only in the proxy, not in this sequence.
	 */
	public void setNodeIsNil(boolean isNilNodeType)
	{
		if(m_targetProxySequence != null)
			((SoapComplexTypeProxySequence)m_targetProxySequence).setNodeIsNil(isNilNodeType);
	}
}
