/*
 * Writes a notification response as a header-and-body handler, with the coordination context in
 * the SOAP header when one is set and the notification in the body. Both values come either from
 * the two-argument constructor or from the setters after the no-argument constructor. The
 * notification must be set before writeBody, while a missing context just leaves the header empty.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.ResponseHandler;
import com.drabenix.webservice.wsat.Notification;
import com.drabenix.webservice.wscoor.dataobjects.CoordinationContext;
import com.drabenix.xml.io.OutputSequence;

/**
 * Response handler for notifications.
 */
public class NotificationResponseHandler implements ResponseHandler
{
  private Notification m_notification;
  private CoordinationContext m_context;

  /**
   * Leaves both fields null; without a later setCompletionNotification call, writeBody throws a
   * NullPointerException.
   */
  public NotificationResponseHandler()
  {
    ;
  }

  public NotificationResponseHandler(Notification notification, CoordinationContext context)
  {
    m_notification = notification;
    m_context      = context;
  }

  public void setCompletionNotification(Notification notification)
  {
    m_notification = notification;
  }

  public void setCoordinationContext(CoordinationContext context)
  {
    m_context = context;
  } 

  public int getHandlerType()
  {
    return HEADER_BODY_HANDLER;
  }
  
  public void writeBody(int position, int direction, OutputSequence os) throws TLException 
  {
    // The position returned by writeContent is dropped, since writeBody returns nothing.
    m_notification.writeContent(position, direction, os);
  }
  
  public int writeHeader(int position, int direction, OutputSequence os) throws TLException 
  {
    // With no context, nothing is written and the position comes back unchanged, for example 5 in
    // and 5 out.
    if(m_context != null)
    {
      position = m_context.writeContent(position, direction, os);
    }

    return position;
  }
}
