/*
 * Filters the row stream of a generated WSDL document before it reaches a downstream
 * OutputSequence, rewriting host addresses in location and schemaLocation attribute values so they
 * name the configured server IP and port. Both storeElement overloads record the latest element
 * name, and storeAttribute uses it to leave the location attributes of http:operation elements
 * untouched. The server IP, ports, SSL flag and prebuilt host strings live in static fields that
 * loadConfiguration fills from HttpConfiguration when the class loads, so every instance shares
 * them. The per-instance Jetty Request, when present, supplies the scheme and port of the current
 * call.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xquery.io.StripDocumentSequence;

import org.eclipse.jetty.server.Request;

public class WSDLDocumentOutputSequence
	extends StripDocumentSequence {

	private static final QName HTTP_OPERATION_QNAME = 
		new QName("http://schemas.xmlsoap.org/wsdl/http/",
					    "operation");
	
	/**
	 * Default ports are left out of the prebuilt host strings, so port 80 gives ip/ while port
	 * 8080 gives ip:8080/.
	 */
	private static int PORT_80 = 80;

	private static int PORT_443 = 443;
	
	
	private static CharArrayReference HOST_PORT;

	private static CharArrayReference HOST_SSL_PORT;
	
	private static HttpConfiguration CONFIG;
	
	private static char[] CONFIGURED_PORT;
	
	private static char[] CONFIGURED_SSL_PORT;
	
	private static char[] CONFIGURED_IP;
	
	/**
	 * Mirrors CONFIG.isSSLEnabled(). When true, rewritten values use the https scheme and the SSL
	 * host string, whatever the request's scheme.
	 */
	private static boolean IS_SSL;
	
	
	/**
	 * May be null; in that case the scheme is treated as empty and the configured port is used in
	 * place of the request's port.
	 */
	private Request m_request;
	
	// Name of the most recently stored element.
	private QName m_currentElement;

	public WSDLDocumentOutputSequence(OutputSequence downstream, Request request) {

		super(downstream);
		
		m_request = request;
	}
	
	public void storeElement(int			 row,
					         CharArrayReference prefix,
							 QName			 qname,
						     int 				 level,
							 ElementAnnotation  eleta,
                             boolean            nullable)
		throws TLException
	{
		// Recorded before forwarding so that the attribute rows which follow can tell which
		// element they belong to.
		m_currentElement = qname;

		super.
			storeElement(row, 
					      prefix, 
					      qname, 
					      level,
					      eleta,
                          nullable);
	}

	public void storeElement(int			  row,
					        CharArrayReference prefix,
			   			    QName 			  qname,
						    int 				  level,
			  			    ElementAnnotation  elementAnnotation,
                            Attributes         attributes,
                            boolean            nullable)
		throws TLException
	{
		m_currentElement = qname;
		
		super.
		storeElement(row, 
				      prefix, 
				      qname, 
				      level,
				      elementAnnotation,
				      attributes,
                      nullable);
	}

	public void storeAttribute(int				 row,
					           CharArrayReference prefix,
					  		   QName 				 qname,
					  		   CharArrayReference value,
						       int 				 level,
                			   TypeAnnotation 	     typeAnnotation,
							   AttributeMarkup		 markup,
                			   boolean 			 nullable)
    	throws TLException
    {
    	// An element must be stored before any attribute, since m_currentElement is dereferenced
    	// here. The local name is matched ignoring case and regardless of its namespace.
    	if (m_currentElement.equals(HTTP_OPERATION_QNAME) == false &&
    		(Strings.equalsIgnoreCase(qname.getLocalName(),
    								  WSDLConstants.LOCATION_ATTRIBUTE) == true ||
    		 Strings.equalsIgnoreCase(qname.getLocalName(),
    				 				  WSDLConstants.SCHEMA_LOCATION_ATTRIBUTE) == true)) {
    		
    		// isIPOrPortOrSchemeDiffer returns false when the value should be rewritten.
    		if (!isIPOrPortOrSchemeDiffer(value)) {
    			value = replaceIPNPortNScheme(value);
    		}
    		
    	}

		super.
			storeAttribute(row, 
						    prefix, 
						    qname, 
						    value, 
						    level,
                            typeAnnotation,
							markup,
                            nullable);
	}
	
	private CharArrayReference replaceIPNPortNScheme(CharArrayReference text) {
		UnsyncStringBuffer icr = new UnsyncStringBuffer();
		int length = text.getOffset() + text.getLength();
		boolean replaced = false;
		char[] text1 = text.getArray();
		
		String proto = m_request == null ? "" :m_request.getScheme();
		
		if(IS_SSL)
			proto = "https";
		
		boolean isSSL = proto.equalsIgnoreCase("https");
		int start=0, schemeIdx = 0;
		
		// The old scheme is replaced only when a non-empty scheme is known; with no request and
		// SSL off, the text is copied from position 0, scheme included.
		if(proto.length() > 0) {
			if(text.getSubSequence(0, 5).equals("http:"))
				schemeIdx = start = 5;
			else if(text.getSubSequence(0, 6).equals("https:"))
				schemeIdx = start = 6;
				
			if(schemeIdx > 0)
				icr.append(proto).append(":");
		}
	
		for(int i=text.getOffset() + start; i<length; i++){
			if(text1[i] == '/' && !replaced){
				// Copies the two slashes of //, then appends the host string, which already ends
				// in '/'.
				icr.append(text1[i++]);
				icr.append(text1[i]);
				
				if(isSSL)
					icr.append(HOST_SSL_PORT);
				else
					icr.append(HOST_PORT);
				
				i++;
				
				// go to the next '/' occurance after the IP and Port
				for(; i < length && text1[i] != '/'; i++);
				
				// Only the first host is replaced. The outer loop's increment skips the '/' that
				// ended the old host, because the host string already supplied one.
				replaced = true;
			}
			else
				icr.append(text1[i]);
		}
		
		return icr;
	}
	
	/**
	 * Returns true if the text has no http: or https: scheme, or if the scheme matches the request
	 * and the text after it matches the configured IP, then ':' and the request port.
	 */
	private boolean isIPOrPortOrSchemeDiffer(CharArrayReference text) {
		int length = text.getOffset() + text.getLength();
		int i, k;
		boolean found = false;
		char[] text1 = text.getArray();
		char[] ip = CONFIGURED_IP;
		// The port compared is the request's actual server port, or the configured port when there
		// is no request.
		char[] port = m_request != null ? String.valueOf(m_request.getServerPort()).toCharArray() : CONFIGURED_PORT;
		
		String proto = m_request == null ? "" :m_request.getScheme();
		
		// With SSL enabled, a request that is not https counts as matching, so its values are left
		// unchanged.
		if(IS_SSL && !proto.equalsIgnoreCase("https"))
			return true;
		
		String protoStr = "";
		int start = 0;
		
		if(text.subSequence(0, 5).equals("http:")) {
			protoStr = text.subSequence(0, 4).toString();
			start = 5;
		}
		else if(text.subSequence(0, 6).equals("https:")) {
			protoStr = text.subSequence(0, 5).toString();
			start = 6;
		}
		else
			return true;
		
		// A scheme that differs from the request's scheme, ignoring case, leads to a rewrite.
		if(!protoStr.equalsIgnoreCase(proto))
			return false;
		
		for(i=text.getOffset()+start; i<length; i++) {
			for( k=0; k<ip.length; k++){
				if(text1[i++] == ip[k])
					found = true;
				else {
					found = false;
					break;
				}
			}
			
			if(found && text1[i++] == ':') {
				for( k=0; k<port.length; k++){
					if(text1[i++] == port[k])
						found = true;
					else {
						found = false;
						break;
					}
				}
			}
			
			if(!found)
				break;
		}
		
		return found;
	}

	/**
	 * Can be called again to reload the settings; each call replaces every static value shared by
	 * all instances.
	 */
	public static void loadConfiguration()
	{
		CONFIG = HttpConfiguration.getHttpConfiguration(null);
		CONFIGURED_PORT = Integer.toString(CONFIG.getPort()).toCharArray();
		CONFIGURED_SSL_PORT = null;
		
		if(CONFIG.isSSLEnabled())
			CONFIGURED_SSL_PORT = Integer.toString(CONFIG.getSSLPort()).toCharArray();
		CONFIGURED_IP = CONFIG.getServerIP().toCharArray();
		
		UnsyncStringBuffer sb = new UnsyncStringBuffer();
		sb.append(CONFIG.getServerIP());
		
		if (CONFIG.getPort() != PORT_80) {
            sb.append(':');
            sb.append(CONFIG.getPort());
        }
		sb.append('/');
		HOST_PORT = sb;
		
		// Reset first so that a reload with SSL disabled leaves no stale SSL host string behind.
		HOST_SSL_PORT = null;
		
		if(CONFIGURED_SSL_PORT != null) {
			sb = new UnsyncStringBuffer();
			sb.append(CONFIG.getServerIP());
			
			if(CONFIG.getSSLPort() != PORT_443) {
				sb.append(':');
				sb.append(CONFIG.getSSLPort());
			}
			
			sb.append('/');
			HOST_SSL_PORT = sb;
		}
		
		IS_SSL = CONFIG.isSSLEnabled();
	}
	
	static {
		loadConfiguration();	
	}

}
