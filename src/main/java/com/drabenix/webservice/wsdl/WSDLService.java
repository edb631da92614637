package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.wsdl.http.HTTPDeleteAddressExtension;
import com.drabenix.webservice.wsdl.http.HTTPGetAddressExtension;
import com.drabenix.webservice.wsdl.http.HTTPPostAddressExtension;
import com.drabenix.webservice.wsdl.http.HTTPPutAddressExtension;
import com.drabenix.webservice.wsdl.soap.SOAPAddressExtension;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

/**
 * Represents the wsdl:service element.
 */
public class WSDLService extends WSDLElement
{
	/** Port representing the service */
	private WSDLPort	m_port;
	/** Extra port for HTTP verb's GET */
	private WSDLPort	m_getport;
	/** Extra port for HTTP verb's POST */
	private WSDLPort	m_postport;
	/** Extra port for HTTP verb's PUT */
	private WSDLPort	m_putport;
	/** Extra port for HTTP verb's DELETE */
	private WSDLPort	m_deleteport;

	/**
	 * Constructor
	 * 
	 * @param webserver
	 *            - Represents the WebserverContext this is being rendered
	 *            within.
	 * @param contextName
	 *            - Represents the ContextName for which the service is being
	 *            rendered.
	 * @param binding
	 *            - Represents the WSDLBinding that is to be referenced by the
	 *            service's port.
	 * @param webservice
	 *            - Represents the WebService whose settings decide which
	 *            HTTP ports are added.
	 */
	public WSDLService(WebserverContext webserver, CharArrayReference contextName, WSDLBinding binding, WebService webservice)
	{
		super(true);
		assert webserver != null : "WSDLService::<init>: webserverContext is null.";
		assert contextName != null : "WSDLService::<init>: contextName is null.";
		assert binding != null : "WSDLService::<init>: binding is null.";
		assert webservice != null : "WSDLService::<init>: webservice is null.";
		m_port = new WSDLPort(contextName, binding);
		// The SOAP port is always present; the HTTP ports below are added only when the web
		// service allows the matching verb.
		m_port.addExtension(new SOAPAddressExtension(webserver, webservice));
		m_port.setWsdlPortTypeRenderingState(WSDLPortTypeRenderingState.SOAP);

		if (webservice.isAllowGetPortType())
		{
			m_getport = new WSDLPort(contextName, binding);
			// Each port shares the same binding and differs only in rendering state and address
			// extension, which keeps each port's portType name distinct.
			m_getport.setWsdlPortTypeRenderingState(WSDLPortTypeRenderingState.HTTPGET);
			m_getport.addExtension(new HTTPGetAddressExtension(webserver, webservice));
		}
		if (webservice.isAllowPostPortType())
		{
			m_postport = new WSDLPort(contextName, binding);
			m_postport.setWsdlPortTypeRenderingState(WSDLPortTypeRenderingState.HTTPPOST);
			m_postport.addExtension(new HTTPPostAddressExtension(webserver, webservice));
		}
		if (webservice.isAllowPutPortType())
		{
			m_putport = new WSDLPort(contextName, binding);
			m_putport.setWsdlPortTypeRenderingState(WSDLPortTypeRenderingState.HTTPPUT);
			m_putport.addExtension(new HTTPPutAddressExtension(webserver, webservice));
		}
		if (webservice.isAllowDeletePortType())
		{
			m_deleteport = new WSDLPort(contextName, binding);
			m_deleteport.setWsdlPortTypeRenderingState(WSDLPortTypeRenderingState.HTTPDELETE);
			m_deleteport.addExtension(new HTTPDeleteAddressExtension(webserver, webservice));
		}

		generateName(contextName, WSDLConstants.SERVICE_SUFFIX);
	}

	/**
	 * Renders the wsdl:service element.
	 */
	public int render(QNameTable names, OutputSequence output, int level, int attributeIndex) throws TLException
	{
		int nCurrentIndex = attributeIndex;
		output.storeElement(nCurrentIndex, Namespaces.WSDL_PREFIX,
		        names.get(Namespaces.WSDL_URI, WSDLConstants.SERVICE_ELEMENT), level, null, false);

		nCurrentIndex++;
		output.storeAttribute(nCurrentIndex, null,
		        names.get(null, WSDLConstants.NAME_ATTRIBUTE), m_name, level + 1, null, null, true);

		// Extensions start one index past the name attribute, and the index they return is where
		// the ports begin.
		nCurrentIndex = renderExtensions(names, output, level + 1, ++nCurrentIndex);
		
		nCurrentIndex = m_port.render(names, output, level + 1, ++nCurrentIndex);
		
		// Each present port starts after the index the previous port returned; absent ports take
		// none, so indices stay contiguous.
		if (m_getport != null) {
			nCurrentIndex = m_getport.render(names, output, level + 1, ++nCurrentIndex);	
		}
		if (m_postport != null) {
			nCurrentIndex = m_postport.render(names, output, level + 1, ++nCurrentIndex);		
		}
		if (m_putport != null) {
			nCurrentIndex = m_putport.render(names, output, level + 1, ++nCurrentIndex);
		}
		if (m_deleteport != null) {
			nCurrentIndex = m_deleteport.render(names, output, level + 1, ++nCurrentIndex);
		}
		// The returned index points one past the index the last port returned.
		nCurrentIndex++;
		return nCurrentIndex;
	}
}
