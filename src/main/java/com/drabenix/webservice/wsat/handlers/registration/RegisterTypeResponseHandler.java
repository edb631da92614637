/*
 * Writes only the body of an outgoing registration request. writeBody emits the RegisterType given
 * to setRegisterType, which must be called first, and writeHeader writes nothing and returns depth
 * unchanged.
 */
package com.drabenix.webservice.wsat.handlers.registration;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.ResponseHandler;
import com.drabenix.webservice.wscoor.dataobjects.RegisterType;
import com.drabenix.xml.io.OutputSequence;

public class RegisterTypeResponseHandler implements ResponseHandler
{

  private RegisterType m_registerType;
  public void setRegisterType(RegisterType type)
  {
    m_registerType = type;
  }

  public int getHandlerType()
  {
    return BODY_HANDLER;
  }

  /**
   * Passes depth and stage unchanged to RegisterType.writeContent.
   */
  public void writeBody(int depth, int stage, OutputSequence os)
    throws TLException
  {
    m_registerType.writeContent(depth, stage, os);
  }

  public int writeHeader(int depth, int stage, OutputSequence os)
    throws TLException
  {
    return depth;
  }
}
