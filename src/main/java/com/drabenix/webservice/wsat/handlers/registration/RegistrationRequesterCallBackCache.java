/*
 * Process-wide registry of registration callbacks keyed by outgoing message id, shared by the
 * thread that sends a request and the parser thread that handles its reply. Every access to the
 * map locks the map itself.
 */
package com.drabenix.webservice.wsat.handlers.registration;

import com.drabenix.xml.types.XSAnyURI;

import java.util.HashMap;
import java.util.Map;

public class RegistrationRequesterCallBackCache
{
  private static final RegistrationRequesterCallBackCache REGISTRATION_CALLBACK_CACHE
    = new RegistrationRequesterCallBackCache();
  private Map m_callBackCache = new HashMap();

  private RegistrationRequesterCallBackCache()
  {

  }

  public static RegistrationRequesterCallBackCache getInstance()
  {
    return REGISTRATION_CALLBACK_CACHE;
  }

  /**
   * Stores a callback made by the caller; a later put with an equal id replaces the earlier entry.
   */
  public void registerCallBack(XSAnyURI messageId, RegistrationRequesterCallback callBack)
  {
    synchronized (m_callBackCache)
    {
      m_callBackCache.put(messageId, callBack);
    }
  }

  /**
   * Creates and stores a fresh callback and returns it so the sender can wait on it.
   */
  public RegistrationRequesterCallback registerRegistrationCallBack(XSAnyURI messageId)
  {
    RegistrationRequesterCallback callBack = new RegistrationRequesterCallback();
    synchronized (m_callBackCache)
    {
      m_callBackCache.put(messageId, callBack);
    }
    return callBack;
  }

  public RegistrationRequesterCallback getRegisteredCallBack(XSAnyURI messageId)
  {
    // This read is synchronized, like the writes, so it sees a completed concurrent put.
    synchronized (m_callBackCache)
    {
      return (RegistrationRequesterCallback)m_callBackCache.get(messageId);
    }
  }

  public void removeCallBack(XSAnyURI messageId)
  {
    synchronized (m_callBackCache)
    {
      m_callBackCache.remove(messageId);
    }
  }
}
