/*
 * Receives each chunk of rendered bytes as it is produced, so a consumer can process output as it
 * streams.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.ByteArrayReference;

public interface SerializationListener {

  public void onBytesRendered(ByteArrayReference ref) throws TLException;

}
