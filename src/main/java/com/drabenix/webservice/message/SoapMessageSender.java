/*
 * Sends a SOAP response message to the endpoint named by an endpoint reference, reporting failure
 * as a TLException.
 */
package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.webservice.wsad.dataobjects.EndPointReferenceType;

public interface SoapMessageSender {
   public void sendSoapMessage(SoapResponseMessage message, EndPointReferenceType epr) throws TLException;
}
