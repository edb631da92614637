/*
 * Adapts an OutputStream to a SerializationListener. Each whole-array write is wrapped in a
 * ByteArraySequence and handed to the listener, and a listener TLException is turned into an
 * IOException.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArraySequence;

import java.io.IOException;
import java.io.OutputStream;

public class OutputStreamWrapper extends OutputStream{

  private SerializationListener m_listener;

  public OutputStreamWrapper(SerializationListener sl) {
    m_listener = sl;
  }

  public void write(int b) throws IOException {
    // Single-byte writes always throw, so a caller must write through the byte-array method.
    throw new IOException("not supported");
  }

  public void write(byte[] b) throws IOException {
    try{
      ByteArraySequence tmp = new ByteArraySequence(b);
      m_listener.onBytesRendered(tmp);
    }
    catch(TLException ex){
      throw new IOException("Exception in write()");
    }
  }
}
