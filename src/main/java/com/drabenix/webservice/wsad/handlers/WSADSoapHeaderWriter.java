/*
 * Header-type response handler that writes addressing header blocks into an outgoing message.
 * Callers fill its fields through the setters. writeHeader then emits each present part in a fixed
 * order, feeding the encoded length returned by one writeContent call into the next. writeBody
 * writes nothing.
 */
package com.drabenix.webservice.wsad.handlers;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.ResponseHandler;
import com.drabenix.webservice.wsad.dataobjects.AttributedURI;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;
import com.drabenix.webservice.wsad.dataobjects.ReferenceParametersType;
import com.drabenix.webservice.wsad.dataobjects.ReferencePropertiesType;
import com.drabenix.xml.io.OutputSequence;

public class WSADSoapHeaderWriter  implements ResponseHandler{
	
	/**
	 * All fields are written only through the setters. They start as null and are read only by
	 * writeHeader.
	 */
	private EndPointReferenceType   m_replyTo;
	private AttributedURI 			m_messageId;
	private EndPointReferenceType   m_faultTo;
	private AttributedURI 			m_action;
	private AttributedURI 			m_toaddress;

	private ReferencePropertiesType m_referenceProperties;
	private ReferenceParametersType m_referenceParamters;
	
	public void setReplyTo(EndPointReferenceType replyTo) {
		m_replyTo = replyTo;
	}
	
	public void setMessageId(AttributedURI messageId) {
		m_messageId = messageId;
	}

	public void setTo(AttributedURI to) {
		m_toaddress = to;
	}

	public void setReferenceProperties(ReferencePropertiesType referenceProperties) {
		m_referenceProperties = referenceProperties;
	}
    
	public void setReferenceParameters(ReferenceParametersType referenceParamters) {
		m_referenceParamters = referenceParamters;
	}  
	
	public void setAction(AttributedURI action) {
		m_action = action;
	}
	
	public void setFaultTo(EndPointReferenceType faultTo) {
		m_faultTo = faultTo;
	}
	
	public int getHandlerType() {
		return HEADER_HANDLER;
	}

	public void writeBody(int enc_len, int threshold, OutputSequence outbound_seq) throws TLException {
	}

	public int writeHeader(int enc_len, int threshold, OutputSequence outbound_seq) throws TLException {
		  // Checked only when assertions are enabled. A reply-to or fault-to endpoint requires a
		  // message ID to be set.
		  assert (m_replyTo==null && m_faultTo==null) || m_messageId!=null : "message id can't be null when fault-to or reply-to header is in the response";
	   	  
	   	   // Optional parts are skipped when null. Each writeContent receives the running length
	   	   // and returns the updated one, so every part's output is accounted for in the value
	   	   // returned below.
	   	   if(m_referenceProperties!=null)
	   	     enc_len=m_referenceProperties.writeContent(enc_len, threshold, outbound_seq);
		   
		 if(m_referenceParamters!=null)
		      enc_len=m_referenceParamters.writeContent(enc_len, threshold, outbound_seq);
			  
		if(m_messageId!=null)
		      enc_len=m_messageId.writeContent(enc_len, threshold, outbound_seq);
		
		if(m_replyTo!=null)
		     enc_len=m_replyTo.writeContent(enc_len, threshold, outbound_seq);
		
		if(m_faultTo!=null)
			enc_len=m_faultTo.writeContent(enc_len, threshold, outbound_seq);
		 
		// The destination and action are written unconditionally. setTo and setAction must be
		// called before writeHeader, or these lines throw NullPointerException.
		enc_len=m_toaddress.writeContent(enc_len, threshold, outbound_seq);
		enc_len=m_action.writeContent(enc_len, threshold, outbound_seq);

	    // The total after every part has been written. It equals the incoming enc_len when only
	    // the destination and action add nothing.
	    return enc_len;
	}
}
