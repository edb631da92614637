package com.drabenix.webservice.wsdl;

/**
 * 
 *         Enumeration that represents the state to remember when rendering the
 *         portTypes. This enumeration should not be used if the portType name
 *         is changed to be unique regardless of rendering mode.
 * 
 */
public enum WSDLPortTypeRenderingState
{
	/**
	 * One value per port kind, so each port of a service can render its own portType name.
	 */
	HTTPGET, HTTPPOST, HTTPPUT, HTTPDELETE, SOAP
}
