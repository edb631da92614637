/*
 * Builds a SOAP fault for a protocol that is invalid or that the coordinator does not support. It
 * carries a sender fault code, the wscoor:InvalidProtocol subcode and a fixed reason text.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.message.FaultCode;
import com.drabenix.webservice.message.FaultReason;
import com.drabenix.webservice.message.FaultSubCode;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.message.SoapFault;

public class InvalidProtocolFault extends SoapFault 
{
  private static final CharArrayReference SUB_CODE = new CharString("wscoor:InvalidProtocol");
  private static final CharArrayReference REASON_TEXT_MSG = new CharString("The protocol is invalid or is not supported by the coordinator.");

  public InvalidProtocolFault(Throwable thr)
  {
    // Code and reason are fixed for all instances; the Throwable is kept only through
    // setPrintStackTrace.
    super();
    m_code   = new FaultCode();
    m_code.setValue(MessageConstants.FAULT_CODE_SENDER);
    m_code.setSubCode(new FaultSubCode(SUB_CODE, null));
    m_reason = new FaultReason(REASON_TEXT_MSG);
    setPrintStackTrace(thr);
  }
}
