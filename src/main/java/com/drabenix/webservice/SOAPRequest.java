/*
 * Declares a request context, extending GlobalContext, that reports the SOAP version in use, takes
 * SOAP faults through error and exposes the query runtime, together with seven fixed string names.
 */
package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xquery.QueryRuntime;

public interface SOAPRequest extends GlobalContext {

	public final static String OUTPUT_SEQUENCE                = "output" ;
	public final static String SOAP_RESPONSE_MESSAGE          = "response" ;
	public final static String COORDINATION_CONTEXT           = "coordination_context" ;
	public final static String SERVER_IP_ADDRESS              = "server-ip" ;
	public final static String MESSAGE_ID                     = "message-id" ;
	public final static String REQUEST_PATH                   = "request-path" ;
	public final static String RESPONSE_SENT                  = "response-sent" ;

	public SOAP getSOAPVersion();

	/**
	 * Declared to throw TLException, so callers reporting a fault must be ready for it.
	 */
	public void error(SoapFault soapFault) throws TLException ;

	public QueryRuntime getQueryRuntime();

}
