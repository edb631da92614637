/*
 * Turns a SoapFault into the SOAP 1.2 fault layout by storing elements, attributes and text into
 * an OutputSequence, each with a position index and a nesting level. writeHeader passes the
 * fault's header list straight through. writeBody lays out Fault, then Code with an optional chain
 * of Subcodes, then Reason, optional Node and Role, and optional Detail. Each store pre-increments
 * index, so stored items take consecutive positions, and each child is stored one level deeper
 * than its parent.
 */
package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;

/**
 * This class writes the fault section of a message from webservice deployed  
 * beans. It writes into a OutputSequence, not tied to http.
 */
public class SoapFaultWriter1_2 implements ResponseHandler {

	private static final QName QNAME_FAULT_ELEMENT = new QName(
	                                    MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
										new CharString("Fault"));

	private static final QName QNAME_CODE_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Code"));
	
	private static final QName QNAME_SUB_CODE_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Subcode"));

	private static final QName QNAME_VALUE_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Value"));

	private static final QName QNAME_REASON_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Reason"));
	
	private static final QName QNAME_TEXT_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Text"));

	private static final QName QNAME_NODE_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Node"));
	
	private static final QName QNAME_ROLE_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Role"));
	
	private static final QName QNAME_DETAIL_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Detail"));
	
	private static final QName QNAME_DETAIL_MSG_ELEMENT = new QName(
			MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Detail-messsage"));
	
	// Holds the SoapFault bean to be written
    protected SoapFault m_soapFault;
    
    /**
     * Constructor for SoapFaultWriter1_2.
     */
    public SoapFaultWriter1_2(SoapFault soapFault) {
        super();
        this.m_soapFault = soapFault;
    }
    
    /**
     * Returns the handlerType.
     * @return int the handler type.     
     */
    public int getHandlerType() {
        return HEADER_BODY_HANDLER;
    }

    /*
     * Writes the Fault element of the body.
	 */
    public void writeBody(int index,
                          int stored_level,                                             
                          OutputSequence outputSequence)
                          throws TLException {
        
        // soapenv:Fault element
        stored_level++;
        // faultLevel is the Fault element's level; each later section resets stored_level to
        // faultLevel + 1, so Code, Reason, Node, Role and Detail are siblings however deep the
        // previous section went.
        int faultLevel = stored_level;
        ++index;
        // Example: called with index 10 and stored_level 2, Fault is stored at index 11 and level
        // 3, Code at 12 and level 4, Value at 13 and level 5, and the code text at 14 and level 6.
        outputSequence.storeElement(index, null, QNAME_FAULT_ELEMENT, faultLevel, null, false);
        
        // soapenv:Code element
        ++index;
        outputSequence.storeElement(index, null, QNAME_CODE_ELEMENT, ++stored_level, null, false);

        // Value 
        ++index;
        outputSequence.storeElement(index, null, QNAME_VALUE_ELEMENT, ++stored_level, null, false);
        ++index;
        outputSequence.storeText(index, m_soapFault.getFaultCode().getValue(), ++stored_level, true);
        
        // sub code
        stored_level = faultLevel + 1; 
        // writeSubCode returns the last index it used, so the elements after it continue from
        // there instead of reusing positions taken by nested Subcodes.
        if (m_soapFault.getFaultCode().getSubCode() != null) {
        	// Passing faultLevel + 1 makes the first Subcode a child of Code, stored at faultLevel
        	// + 2.
        	index = writeSubCode(index, stored_level, m_soapFault.getFaultCode().getSubCode(), outputSequence);
        }
        
		// Reason element
        stored_level = faultLevel + 1;
		++index;
		outputSequence.storeElement(index, null, QNAME_REASON_ELEMENT, stored_level, null, false);
		++index;
		outputSequence.storeElement(index, null, QNAME_TEXT_ELEMENT, ++stored_level, null, false);
		++index;
		// The xml:lang attribute and the reason text both sit at faultLevel + 3, one below Text,
		// because stored_level is not incremented again before the text is stored.
		outputSequence.storeAttribute(index, null, MessageConstants.QNAME_XML_LANGUAGE_ATTRIBUTE, 
										new CharString(m_soapFault.getFaultReason().getLangAttribute()), 
										++stored_level, null, null, true);
		
		++index;
		outputSequence.storeText(index, m_soapFault.getFaultReason().getReason(), stored_level, true);
									
        // Node 
        stored_level = faultLevel + 1;
        // Node and Role are written only when their URI is set, each with a single text child one
        // level deeper.
        if (m_soapFault.getSoapNodeURIValue() != null) {	
			++index;
			outputSequence.storeElement(index, null, QNAME_NODE_ELEMENT, stored_level, null, false);
			++index;
			outputSequence.storeText(index, m_soapFault.getSoapNodeURIValue(), ++stored_level, true);
        }

        // Role
        stored_level = faultLevel + 1;
        if (m_soapFault.getRoleURIValue() != null) {
			++index;
			outputSequence.storeElement(index, null, QNAME_ROLE_ELEMENT, stored_level, null, false);
			++index;
			outputSequence.storeText(index, m_soapFault.getRoleURIValue(), ++stored_level, true);					
        }
		
		
        // Detail
        stored_level = faultLevel + 1;
        final AnyElement faultDetail = m_soapFault.getFaultDetail();
        // Unlike the 1.1 writer, the detail goes into the body even when the fault is a header
        // fault.
        if (faultDetail != null) {
            // This renames the detail bean held by the SoapFault itself, since getFaultDetail
            // returns the field's own reference.
            faultDetail.setQName(QNAME_DETAIL_MSG_ELEMENT);
        	++index;
        	outputSequence.storeElement(index, null, QNAME_DETAIL_ELEMENT, stored_level, null, false);
        	// Nothing is stored after the detail content, so the index returned here is not
        	// needed.
        	faultDetail.writeContent(index, stored_level, outputSequence); 
        }		        
	}

	/*
	 * Writes the header list.
	 */
	public int writeHeader(int index,
							int stored_level,                                             
							OutputSequence outputSequence)
							throws TLException {
		// Only the header list is written here; a header fault's detail goes into the body
		// instead. Returns the last index the list used.
		return m_soapFault.getHeaderList().writeContent(index, stored_level, outputSequence);
	}
	
	/**
	 * This method writes the sub codes 
	 * @param index
	 * @param stored_level
	 * @param subCode
	 * @param outputSequence
	 * @return the last index written at this level
	 * @throws TLException
	 */
	private int writeSubCode(int index, int stored_level, FaultSubCode subCode, OutputSequence outputSequence) throws TLException {
		
		stored_level++;
		// The Subcode sits one level below the level passed in, its Value one deeper, and the
		// value text one deeper again.
		int subCodeLevel = stored_level;
		// soapenv:Subcode element
		++index;
		outputSequence.storeElement(index, null, QNAME_SUB_CODE_ELEMENT, subCodeLevel, null, false);
		
		// Write Value element
		++index;
		outputSequence.storeElement(index, null, QNAME_VALUE_ELEMENT, ++stored_level, null, false);
		
		// store the faultcode value
		++index;
		outputSequence.storeText(index, subCode.getValue(), ++stored_level, true);
		
		// write next level if required
		if (subCode.getSubCode() != null) {
			// Recursing with subCodeLevel nests each further Subcode inside this one; a first
			// Subcode at level 5 puts the next at 6, its Value at 7 and its text at 8.
			index = writeSubCode(index, subCodeLevel, subCode.getSubCode(), outputSequence);
		}
		
		// This is the index of the text stored in the deepest Subcode.
		return index;
	}
}
