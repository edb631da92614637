/*
 * Binds a single atomic value: the constructor builds a typed value for the associated item type,
 * wraps it in a SoapTypedValueProxySequence that becomes the forwarding target, and starts that
 * proxy. setCurrentDepth keeps the proxy's depth in step.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;

public class SoapSimpleTypeSequence extends SoapSequence {


    SoapSimpleTypeSequence(QueryRuntime queryRuntime,
                           SequenceType sequenceType,
                           ValidationDocument parent,
                           int type) throws TLException {
        super(queryRuntime, sequenceType, parent);

        // The typed value is created from the item type's basic type and annotated with its type
        // component, so later validation checks against that type.
        TypedValue typedValue = TypedValueFactory.typedValueFor(m_associatedItemType.getBasicType());
        typedValue.annotate(m_associatedItemType.getTypeComponent());

        m_targetProxySequence  =
                    new SoapTypedValueProxySequence(typedValue, m_associatedItemType);

        ((SoapTypedValueProxySequence)m_targetProxySequence).setOptional(sequenceType.isOptional());
        if (m_targetProxySequence != null) {
            m_targetProxySequence.create(null, 7, 0, true);
            m_targetProxySequence.includeMetaNode(0, 0);
            m_targetProxySequence.start();
        }
    }

    /**
     * The proxy compares incoming depths against its own copy, so both must be updated together.
     */
    public void setCurrentDepth(int depth){
        super.setCurrentDepth(depth);
        if( m_targetProxySequence != null )
            ((SoapTypedValueProxySequence)m_targetProxySequence).setCurrentDepth(depth);
    }


}
