package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * This class writes the fault section of a message from webservice deployed  
 * beans. It writes into a OutputSequence, not tied to http.
 */
public class SoapFaultWriter1_1 implements ResponseHandler {

	/**
	 * QName constants defined here for SOAP Envelope namespace.  
	 */
	public static final QName QNAME_FAULT = new QName(
			MessageConstants_1_1.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("Fault"));
	public static final QName QNAME_FAULTCODE = new QName(
			MessageConstants_1_1.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("faultcode"));
	public static final QName QNAME_FAULTSTRING = new QName(
			MessageConstants_1_1.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("faultstring"));
	public static final QName QNAME_FAULTACTOR = new QName(
			MessageConstants_1_1.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("faultactor"));
	public static final QName QNAME_DETAIL = new QName(
			MessageConstants_1_1.NAME_SPACE_SOAP_ENVELOPE,
			new CharString("detail"));
	/**
	 * Both writers rename the fault's detail element to this QName before writing it. It is in the
	 * RSWSGBL namespace, not the envelope namespace.
	 */
	public static final QName QNAME_DETAIL_MSG = new QName(
			Namespaces.RSWSGBL_URI,
			WSDLConstants.WSDL_FAULT_ELEMENT_NAME);
	
	// Holds the SoapFault bean to be written
    protected SoapFault m_soapFault;
    
    /**
     * Constructor for SoapFaultWriter1_1.
     */
    public SoapFaultWriter1_1(SoapFault soapFault) {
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
	 * Writes the header list and, for a header fault, the fault detail.
	 */
	public int writeHeader(int index,
                           int stored_level,                                             
                           OutputSequence outputSequence)
                           throws TLException {
        // write header first
		int lastInputDirection = m_soapFault.getHeaderList().writeContent(index, stored_level, outputSequence);
		
		// write header fault to header
		if (m_soapFault.isHeaderFault()) {
	        // A header fault writes its detail into the header, after the header list, and
	        // writeBody then leaves the detail out.
	        final AnyElement faultDetail = m_soapFault.getFaultDetail();
	        if (faultDetail != null) {
	        	faultDetail.setQName(QNAME_DETAIL_MSG);
	        	faultDetail.setPrefix(Namespaces.TIG_PREFIX);
	        	// The detail element takes the next index after the last one the header list
	        	// wrote, one level below stored_level.
	        	lastInputDirection++;
	        	outputSequence.storeElement(lastInputDirection, null, QNAME_DETAIL, ++stored_level, null, false);
	        	faultDetail.writeContent(lastInputDirection, stored_level, outputSequence);
	        }
		}			
		return lastInputDirection;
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
		// The level is reset to faultLevel before each child, so faultcode, faultstring,
		// faultactor and detail are siblings one level below Fault.
		int faultLevel = stored_level;
		++index;
		outputSequence.storeElement(index, MessageConstants_1_1.PREFIX_SOAP_ENV, QNAME_FAULT, faultLevel, null, false);
		
		// soapenv:faultcode element
		++index;
		outputSequence.storeElement(index, null, QNAME_FAULTCODE, ++stored_level, null, false);
		
		// store the faultcode value
		final UnsyncStringBuffer faultCodeValue = new UnsyncStringBuffer();
		// stores the prefix for soap 1.1
		faultCodeValue.append(MessageConstants_1_1.PREFIX_SOAP_ENV);
		// The value is built as prefix, ':', code, '.', subcode. Sender becomes the client code
		// and Receiver the server code, compared ignoring case. For example, a receiver fault with
		// subcode E1 ends in the server code followed by ".E1". The '.' is added even when there
		// is no subcode.
		faultCodeValue.append(':');
		// constructs the value of faultcode element
		if (Strings.equalsIgnoreCase(m_soapFault.getFaultCode().getValue(), MessageConstants.FAULT_CODE_SENDER)) {
			// Soap 1.2 has Sender which is equivalent to Client of Soap 1.1
			faultCodeValue.append(MessageConstants.FAULT_CODE_CLIENT);
			faultCodeValue.append('.');
		}
		else if (Strings.equalsIgnoreCase(m_soapFault.getFaultCode().getValue(), MessageConstants.FAULT_CODE_RECEIVER)) {
			// Soap 1.2 has Receiver which is equivalent to Server of Soap 1.1
			faultCodeValue.append(MessageConstants.FAULT_CODE_SERVER);
			faultCodeValue.append('.');
		}
		else {
			// no changes needed
			faultCodeValue.append(m_soapFault.getFaultCode().getValue());
			faultCodeValue.append('.');			
		}
		// append the subcode
		if (m_soapFault.getFaultCode().getSubCode() != null)
			faultCodeValue.append(m_soapFault.getFaultCode().getSubCode().getValue());
		
		++index;
		outputSequence.storeText(index, faultCodeValue, ++stored_level, true);
		faultCodeValue.clear();
		
		// soapenv: faultstring element
		stored_level = faultLevel;
		++index;
		outputSequence.storeElement(index, null, QNAME_FAULTSTRING, ++stored_level, null, false);

		++index;
		// The xml:lang attribute sits one level below faultstring, and the reason text shares that
		// level. This needs a non-null reason.
		outputSequence.storeAttribute(index, null, MessageConstants.QNAME_XML_LANGUAGE_ATTRIBUTE, 
										new CharString(m_soapFault.getFaultReason().getLangAttribute()), 
										++stored_level, null, null, true);							
		++index;
		outputSequence.storeText(index, m_soapFault.getFaultReason().getReason(), stored_level, true);
		
		// write faultactor element
		stored_level = faultLevel;		
		// faultactor comes from the node URI. The role URI is not written for SOAP 1.1.
		if (m_soapFault.getSoapNodeURIValue() != null) {
			++index;
			outputSequence.storeElement(index, null, QNAME_FAULTACTOR, ++stored_level, null, false);
			
			++index;
			outputSequence.storeText(index, m_soapFault.getSoapNodeURIValue(), ++stored_level, true);
			stored_level++;
		}
		
		// write detail element
		stored_level = faultLevel;
		// don't write detail if it is a header fault
		if (m_soapFault.isHeaderFault() == false) {
			final AnyElement faultDetail = m_soapFault.getFaultDetail();
			if (faultDetail != null) {
				// setQName and setPrefix change the fault's own detail element, not a copy made
				// here.
				faultDetail.setQName(QNAME_DETAIL_MSG);
				faultDetail.setPrefix(Namespaces.TIG_PREFIX);
				
				++index;
				outputSequence.storeElement(index, null, QNAME_DETAIL, ++stored_level, null, false);
				faultDetail.writeContent(index, stored_level, outputSequence);
				stored_level++;
			}	
		}		
	}
}
