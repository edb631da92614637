package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.compile.types.BaseAtomicType;
import com.drabenix.xquery.compile.types.Element;
import com.drabenix.xquery.compile.types.SequenceType;

/**
 * The single shared fault message of a webservice, with one part typed as a wsdl soap fault
 * element.
 */
public class WSDLFaultMessage extends WSDLMessage {
    
    public final static SequenceType FAULT_SEQUENCE_TYPE =
        new SequenceType(
                new Element(
                        new QName(
                                Namespaces.WSDL_SOAP_URI, 
                                new CharString("fault")),
                                BaseAtomicType.XS_ANY_TYPE),
                                -3);

	public WSDLFaultMessage(WebserverContext webserverContext) {

		// Since the fault for an operation is constant across all operations
        // for a specific webservice, we can pass a null operation name to the
        // superconstructor.
		super(webserverContext, null, null, Namespaces.RSWSGBL_URI, WSDLMessage.FAULT_MESSAGE);

		// Set after the superconstructor, which has already called initializeParts.
		m_name = WSDLConstants.WSDL_FAULT_MESSAGE_NAME;

	} // end WSDLFaultMessage()

    /**
     * xqueryStatement is not used, so callers can pass null.
     */
    protected void initializeParts(XQueryStatement xqueryStatement) {
        
        // Called from the superconstructor, before any field of this subclass is initialised.
        m_parts = new MessagePart[1];
        
        m_parts[0] = new MessagePart(WSDLConstants.FAULT_PART_NAME, FAULT_SEQUENCE_TYPE);
        
    } // end initializeParts()
    
	/**
	 * 
	 * @return The next node ID after the last node ID generated in here.
	 */
	public int render(QNameTable qnt, OutputSequence os, int level, int curNode)
		throws TLException {
		
		// Uses curNode as given, unlike WSDLMessage.render, which first increments it.
		os.storeElement(curNode, Namespaces.WSDL_PREFIX,
			qnt.get(Namespaces.WSDL_URI, WSDLConstants.MESSAGE_ELEMENT),
			level, null, false);
			
        os.storeAttribute(++curNode, null, qnt.get(null, WSDLConstants.NAME_ATTRIBUTE),
			m_name, level + 1, null, null, true);
			
		m_buffer.clear();
		
        for (int i = 0; i < m_parts.length; ++i) {
			
			os.storeElement(++curNode, Namespaces.WSDL_PREFIX,
				qnt.get(Namespaces.WSDL_URI, WSDLConstants.PART_ELEMENT),
				level + 1, null, true);
				
			MessagePart part = m_parts[i];
			
			os.storeAttribute(++curNode, null, qnt.get(null, WSDLConstants.NAME_ATTRIBUTE),
				part.getName(), level + 2, null, null, true);
			
			m_buffer.clear();
            // The part refers to the global fault element by prefixed name rather than by type.
            m_buffer.append(Namespaces.MVTKWSGBL_PREFIX)
                .append(':').append(WSDLConstants.WSDL_FAULT_ELEMENT_NAME);
				
            os.storeAttribute(++curNode, null, qnt.get(null, WSDLConstants.ELEMENT_ATTRIBUTE),
				m_buffer, level + 2, null, null, true);
			
			m_buffer.clear();			
			
		} // end for
		
		// Leaves curNode one past the last attribute, matching the documented return value.
		++curNode;
		
		return curNode;
		
	} // end render

} // end class WSDLFaultMessage
