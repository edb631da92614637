/*
 * Builds a SOAP fault rejecting a supplied coordination context. It carries a sender fault code,
 * the wscoor:ContextRefused subcode and a fixed reason text.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.message.FaultCode;
import com.drabenix.webservice.message.FaultReason;
import com.drabenix.webservice.message.FaultSubCode;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.webservice.message.SoapFault;

/**
 * Fault that a context could not be accepted.
 */
public class ContextRefusedFault extends SoapFault
{
  private static final CharArrayReference SUB_CODE = new CharString("wscoor:ContextRefused");
  private static final CharArrayReference REASON_TEXT_MSG = new CharString("The coordination context that was provided could not be accepted.");

  public ContextRefusedFault(Throwable thr)
  {
    // The sender code marks the request content as the cause; only the Throwable handed to
    // setPrintStackTrace varies between instances.
    super();
    m_code   = new FaultCode();
    m_code.setValue(MessageConstants.FAULT_CODE_SENDER);
    m_code.setSubCode(new FaultSubCode(SUB_CODE, null));
    m_reason = new FaultReason(REASON_TEXT_MSG);
    setPrintStackTrace(thr);
  }
}
