/*
 * Shared singleton for the KeyValue element that adds no behaviour of its own beyond what
 * AbstractInheritedContextElementHandler provides.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.xml.semtex.AbstractInheritedContextElementHandler;

public class KeyValueHandler extends AbstractInheritedContextElementHandler {

   private static KeyValueHandler INSTANCE = 
      new KeyValueHandler();
   
   private KeyValueHandler() {
   }
   
   public static KeyValueHandler getInstance() {
      return INSTANCE;
   }
}
