package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.io.DelegatingOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xquery.QueryRuntime;

/**
 * Drops the enveloped dsig Signature element, a child of the first element that arrives (the
 * element digested), and everything nested inside it from the delegated output. Example: root at
 * level 1, Signature at level 2, so nodes at level 3 and deeper are skipped until a node at level
 * 2 or less arrives. Other Signature elements are kept.
 */
public class EnvelopedSignatureFilter extends DelegatingOutputSequence {

   public static final String ALGORITHM = 
      "http://www.w3.org/2000/09/xmldsig#enveloped-signature";
   
   private QueryRuntime m_queryRuntime;
   private QName m_signatureQName;
   // level of the Signature element being skipped, -1 when none
   private int m_depth;
   // level of the first element, -1 before it
   private int m_rootDepth = -1;
   
   public EnvelopedSignatureFilter(QueryRuntime runtime, OutputSequence delegate) {
      super(delegate);
      m_queryRuntime = runtime;
      m_signatureQName = new QName("http://www.w3.org/2000/09/xmldsig#", "Signature");
      m_depth = -1;
   }
   
   public void storeElement(int id, CharArrayReference prefix, QName name,
         int level, ElementAnnotation annotation, boolean inScope) 
      throws TLException {
      if (m_rootDepth == -1)
         m_rootDepth = level;
      // The Signature start tag itself is never forwarded; it only starts the skipping.
      if (name.equals(m_signatureQName) && level == m_rootDepth + 1)
         m_depth = level;
      else
      {
         update(level);
         if (!filter(level))
            super.storeElement(id, prefix, name, level, annotation, inScope);
      }
   }

   public void storeAttribute(
         int id,
         CharArrayReference prefix,
         QName name,
         CharArrayReference value,
         int level,
         TypeAnnotation annotation,
         AttributeMarkup markup,
         boolean inScope) 
      throws TLException {
      // Attributes, text and namespaces cannot close an element, so they are only filtered and
      // never call update.
      if (!filter(level))
         super.storeAttribute(id, prefix, name, value, level, annotation, markup, inScope);
   }

   public void storeText(int id, CharArrayReference text, int level, boolean inScope) 
      throws TLException {
      if (!filter(level))
         super.storeText(id, text, level, inScope);
   }

   public void storeNamespace(
         int id,
         CharArrayReference prefix,
         CharArrayReference uri,
         int level,
         AttributeMarkup markup,
         boolean inScope) 
      throws TLException {
      if (!filter(level))
         super.storeNamespace(id, prefix, uri, level, markup, inScope);
   }

   public void storePI(int id, CharArrayReference prefix, CharArrayReference target,
         int level, CharArrayReference text, boolean inScope) 
      throws TLException {
      // PIs, whitespace and comments can be siblings that follow the Signature, so they may end
      // the skipping first.
      update(level);
      if (!filter(level))
         super.storePI(id, prefix, target, level, text, inScope);
   }

   public void storeWhiteSpace(int id, CharArrayReference text, int level, boolean inScope) 
      throws TLException {
      update(level);
      if (!filter(level))
         super.storeWhiteSpace(id, text, level, inScope);
   }

   public void storeComment(int id, CharArrayReference text, int level, boolean inScope) 
      throws TLException {
      update(level);
      if (!filter(level))
         super.storeComment(id, text, level, inScope);
   }
   
   // true for nodes nested inside the skipped Signature element
   private boolean filter(int level) {
      return m_depth != -1 && m_depth < level;
   }
   
   // leaving the Signature subtree ends the skipping
   private void update(int level) {
      if (m_depth != -1 && m_depth >= level)
         m_depth = -1;
   }
}
