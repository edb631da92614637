/*
 * Writes a coordination context into the header section of an outgoing SOAP response. It reports
 * itself as a header-only handler, so only writeHeader is meant to be called, and writeBody
 * throws.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.ResponseHandler;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.io.OutputSequence;

/**
 * Handler for writing coordination contexts as headers
 */
public class CoordinationContextHeaderWriter implements ResponseHandler
{
  /**
   * Set once in the constructor; a null context makes writeHeader throw a NullPointerException.
   */
  private CoordinationContext m_context;

  public CoordinationContextHeaderWriter(CoordinationContext context)
  {
    m_context = context;
  } 

  public int getHandlerType()
  {
    return HEADER_HANDLER;
  }
  
  public void writeBody(int position, int direction, OutputSequence os) throws TLException 
  {
    throw new RuntimeException("NOT SUPPORTED");
  }
  
  public int writeHeader(int position, int direction, OutputSequence os) throws TLException 
  {
    // Returns the output position after the context's content, so the caller continues writing
    // from there.
    return m_context.writeContent(position, direction, os);
  }
}
