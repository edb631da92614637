/*
 * Holds per-request SOAP state: a string-keyed attribute map whose key names are the constants
 * declared here, plus the SOAP version and query runtime that callers set. error turns a SoapFault
 * into a thrown TLException, and destroy empties the attribute map.
 */
package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xquery.QueryRuntime;

import java.util.HashMap;
import java.util.Map;

public class RequestContext implements SOAPRequest
{
    public final static String OUTPUT_SEQUENCE  = "OUTPUT_SEQUENCE";
    public final static String SOAP_RESPONSE_MESSAGE = "SOAP_RESPONSE_MESSAGE";
    public final static String COORDINATION_CONTEXT = "COORDINATION_CONTEXT";
    public final static String SERVER_IP_ADDRESS = "SERVER_IP_ADDRESS";
    public final static String REGISTRATION_RESPONSE_URL = "REGISTRATION_RESPONSE_URL";
    public final static String PARTICIPANT_URL = "PARTICIPANT_URL";
    public final static String MESSAGE_ID = "MESSAGE_ID";
    public static String XML_SIGNATURE = "XmlSignature";
    public static String SDB_SIGNATURE = "SdbSignature";
    public static String CLIENT_INFO = "ClientInfo";
    
    private ParserContext       m_parserContext;
    private SOAP                m_soapVersion;
    
    
    private QueryRuntime m_queryRuntime; 
    
    /**
     * Plain HashMap: set replaces any earlier value under the same name, and get returns null for
     * a name never set.
     */
    private final Map m_map = new HashMap();
    
    
	/**
	 * Neither the content nor the parser context is stored here.
	 */
	public void initialize(CharArrayReference content, ParserContext parserContext) throws TLException{

	}
	
	
	/**
	 * Only the attribute map is cleared; the SOAP version and query runtime keep their values.
	 */
	public void destroy() {
		 
		m_map.clear();
	}

	public void error(SoapFault soapFault)throws TLException {
		// The fault code's value as text, the fault message and the fault itself are passed to the
		// thrown TLException.
		throw new TLException(soapFault.getFaultCode().getValue().toString(), soapFault.getMessage(), soapFault);
	}

	public void set(String name, Object value) {
		m_map.put(name, value);
		
	}
	
	
	public Object get(String name) {
		return m_map.get(name);
	}
	
	   public final SOAP getSOAPVersion()
	    {
	        return m_soapVersion;
	    }

	    public final void setSOAPVersion(SOAP soapVersion)
	    {
	        m_soapVersion = soapVersion;
	    }
	    
	    
	    public QueryRuntime getQueryRuntime()
	    {
	        return m_queryRuntime;
	    }
	    
	    public void setQueryRuntime(QueryRuntime queryRuntime)
	    {
	        m_queryRuntime = queryRuntime;
	    }
}
