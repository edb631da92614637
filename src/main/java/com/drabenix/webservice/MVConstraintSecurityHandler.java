/*
 * Jetty constraint security handler that skips mandatory authentication for admin web app paths
 * and for WSDL query requests, leaving all other requests to the standard constraint checks.
 */
package com.drabenix.webservice;

import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;

class MVConstraintSecurityHandler extends ConstraintSecurityHandler
{	
	
	/**
	 * && binds tighter than ||, so either test alone exempts a request: /x?WSDL does,
	 * /discover/adminx does not.
	 */
	@Override
	protected boolean isAuthMandatory(Request baseRequest, Response base_response, Object constraintInfo) { 
		
		//Admin pages and WSDL requests by-pass the authentication
		if (baseRequest.getPathInfo() != null
				&& (baseRequest.getPathInfo().startsWith("/discover/admin/") || baseRequest.getPathInfo().equalsIgnoreCase("/discover/admin"))
			|| baseRequest.getQueryString() != null && baseRequest.getQueryString().equalsIgnoreCase("WSDL")) {
			return false;
		}
		return super.isAuthMandatory(baseRequest, base_response, constraintInfo);
	}
	
}
