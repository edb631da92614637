/*
 * Attaches each parsed arbitrary element to its parent. A direct child of a Notification goes onto
 * that Notification; any other goes onto its enclosing AnyElement, so nested content forms a tree
 * under the notification.
 */
package com.drabenix.webservice.wsat.handlers;

import com.drabenix.error.TLException;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.wsat.Notification;
import com.drabenix.xml.semtex.ElementHandler;
import com.drabenix.xml.semtex.GlobalContext;

public class NotificationAnyElementHandler extends AbstractAnyElementHandler
{
  /**
   * One eagerly built instance with a private constructor; the handler holds no fields, so this
   * one object is shared by all callers of getInstance.
   */
  private static final NotificationAnyElementHandler HANDLER_INSTANCE = new NotificationAnyElementHandler();

  private NotificationAnyElementHandler()
  {
    ;
  }

  public static ElementHandler getInstance()
  {
    return HANDLER_INSTANCE;
  }

  public void endElement(GlobalContext ctx, Object parentObj, Object childObj) throws TLException
  {
    // Any parent that is not a Notification is cast to AnyElement; a parent of another type throws
    // ClassCastException.
    if(parentObj instanceof Notification)
    {
      ((Notification)parentObj).addChildElement((AnyElement)childObj);
    }
    else
    {
      ((AnyElement)parentObj).addChildElement((AnyElement)childObj);
    }
  }
}
