/*
 * Models one xmldsig Reference: its URI, Id and Type attributes, an ordered list of transform
 * algorithms, a digest algorithm and a digest value. It also keeps one flag per element that says
 * whether to re-declare the signature namespace there. A handler fills the object while parsing,
 * and output later replays it as numbered element, namespace, attribute and text events on an
 * OutputSequence. output requires the digest value to be set; without it, output logs and throws
 * NullDigestValueException after the earlier events have already been stored.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.NullDigestValueException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.DigestAlgorithm;
import com.drabenix.webservice.security.TransformAlgorithm;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSBase64Binary;
import com.drabenix.xquery.QueryRuntime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Reference {
  // "Reference" element
  public static final String REFERENCE = "Reference";
  
  // Transforms element
  public static final String TRANSFORMS = "Transforms";
  
  // Transform element
  public static final String TRANSFORM = "Transform";
  
  // DigestMethod element
  public static final String DIGEST_METHOD = "DigestMethod";
  
  // DigestValue element
  public static final String DIGEST_VALUE = "DigestValue";
  
  private CharArrayReference m_uri = null;
  private CharArrayReference m_id = null;  
  private CharArrayReference m_type = null;
  
  /**
   * Kept in insertion order, which is the order in which output writes the Transform elements.
   */
  private List m_transformAlgorithms = new ArrayList();
  
  private DigestAlgorithm m_digestAlgorithm = null;
  private XSBase64Binary m_digestValue = null;
  
  /**
   * Each NS flag makes output emit a declaration of XMLSignature.NAMESPACE_XSD directly under the
   * matching element; all of them start false.
   */
  private boolean m_referenceNS = false;
  private boolean m_transformsNS = false;
  private boolean m_transformNS = false;
  private boolean m_digestMethodNS = false;
  private boolean m_digestValueNS = false;
  
  
  
  
  public CharArrayReference getURI() {
    return m_uri;
  }

  /**
   * Stores the result of copy(true) rather than the argument itself, as setId and setType do; the
   * argument must not be null, or the copy call throws NullPointerException.
   */
  public void setURI(CharArrayReference m_uri) {
    this.m_uri = m_uri.copy(true);
  }
  
  public CharArrayReference getId() {
    return m_id;
  }

  public void setId(CharArrayReference m_id) {
    this.m_id = m_id.copy(true);    
  }

  public CharArrayReference getType() {
    return m_type;
  }

  public void setType(CharArrayReference m_type) {
    this.m_type = m_type.copy(true);
  }
  
  public DigestAlgorithm getDigestAlgorithm() {
    return m_digestAlgorithm;
  }

  public void setDigestAlgorithm(DigestAlgorithm m_digestAlgorithm) {
    this.m_digestAlgorithm = m_digestAlgorithm;
  }

  public Iterator getTransforms() {
    return m_transformAlgorithms.iterator();
  }
  
  /**
   * Keeps the caller's list object itself, so later changes to that list also change what output
   * writes; the Iterator overload instead copies elements into the existing list.
   */
  public void setTransforms(List transformAlgorithms) {
    m_transformAlgorithms = transformAlgorithms;
  }
  
  /**
   * Clears first, so the call replaces the list rather than appending to it; a null iterator
   * leaves the list empty.
   */
  public void setTransforms(Iterator transformAlgorithms) {
    m_transformAlgorithms.clear();
    if (transformAlgorithms != null) {
      while (transformAlgorithms.hasNext()) {
        m_transformAlgorithms.add(transformAlgorithms.next());
      }
    }
  }
  
  public void add(TransformAlgorithm transformAlgorithm) {
    m_transformAlgorithms.add(transformAlgorithm);
  }
  
  public XSBase64Binary getDigestValue() {
    return m_digestValue;
  }
  
  public void setDigestValue(byte[] digestValue) {
    m_digestValue = new XSBase64Binary(digestValue);
  }
  
  public void setDigestValue(XSBase64Binary digestValue) {
    m_digestValue = digestValue;
  }
  
  public void setDigestValue(CharArrayReference base64BinaryCAR) {
    m_digestValue = new XSBase64Binary(base64BinaryCAR);
  }
  
  /**
   * Item numbers rise by one per stored event, and nesting is expressed by level: attributes and
   * namespace declarations sit one level below their element, and child elements one level below
   * Reference. Example with elementLevel 0, no NS flags, an Id and one transform: Reference is 1
   * at level 0, URI 2 and Id 3 at level 1, Transforms 4 at level 1, Transform 5 at level 2, its
   * Algorithm 6 at level 3, DigestMethod 7 at level 1, its Algorithm 8 at level 2, DigestValue 9
   * at level 1, and the digest text 10 at level 2.
   */
  public void output(QueryRuntime queryRuntime , OutputSequence outputSequence, int elementLevel) throws TLException {
    int sequenceNumber = 0;

    // Get QNames
    QNameTable qnameTable = queryRuntime.getNameTable();
    QName referenceQName = qnameTable.get("http://www.w3.org/2000/09/xmldsig#", REFERENCE);
    QName uriQName = qnameTable.get(null, "URI");
    QName idQName = qnameTable.get(null, "Id");
    QName typeQName = qnameTable.get(null, "Type");
    QName transformsQName = qnameTable.get("http://www.w3.org/2000/09/xmldsig#", TRANSFORMS);
    QName transformQName = qnameTable.get("http://www.w3.org/2000/09/xmldsig#", TRANSFORM);
    QName algorithmQName = qnameTable.get(null, "Algorithm");
    QName digestMethodQName = qnameTable.get("http://www.w3.org/2000/09/xmldsig#", DIGEST_METHOD);
    QName digestValueQName = qnameTable.get("http://www.w3.org/2000/09/xmldsig#", DIGEST_VALUE);

    // Write "Reference" element
    sequenceNumber++;
    outputSequence.storeElement(sequenceNumber, null, referenceQName, elementLevel, null, false);
    
    // Check if we need to store Reference namespace
    if (m_referenceNS) {
      sequenceNumber++;
      outputSequence.storeNamespace(sequenceNumber, null, XMLSignature.NAMESPACE_XSD, elementLevel + 1, null, true);
    }
    
    // Write Reference attributes
    sequenceNumber++;
    // URI is stored even when it is unset, unlike Id and Type, which are skipped when null.
    outputSequence.storeAttribute(sequenceNumber, null, uriQName, m_uri, elementLevel + 1, null, null, true);
    if (m_id != null) {
      sequenceNumber++;
      outputSequence.storeAttribute(sequenceNumber, null, idQName, m_id, elementLevel + 1, null, null, true);
    }
    if (m_type != null) {
      sequenceNumber++;
      outputSequence.storeAttribute(sequenceNumber, null, typeQName, m_type, elementLevel + 1, null, null, true);
    }
    
    // Write "Transforms" element (optional element)
    if (m_transformAlgorithms != null && m_transformAlgorithms.size() > 0) {
      sequenceNumber++;
      outputSequence.storeElement(sequenceNumber, null, transformsQName, elementLevel + 1, null, false);
      
      // Check if we need to store Transforms namespace
      if (m_transformsNS) {
        sequenceNumber++;
        outputSequence.storeNamespace(sequenceNumber, null, XMLSignature.NAMESPACE_XSD, elementLevel + 2, null, true);
      }

      // Write "Transform" elements
      int size = m_transformAlgorithms.size();
      for (int i = 0; i < size; i++) {
        // Every entry must be a TransformAlgorithm; the raw list accepts any object, and other
        // types fail this cast.
        TransformAlgorithm transformAlgorithm = (TransformAlgorithm)m_transformAlgorithms.get(i);
        
        sequenceNumber++;
        outputSequence.storeElement(sequenceNumber, null, transformQName, elementLevel + 2, null, false);
        
        // Check if we need to store Transform namespace
        if (m_transformNS) {
          sequenceNumber++;
          outputSequence.storeNamespace(sequenceNumber, null, XMLSignature.NAMESPACE_XSD, elementLevel + 3, null, true);
        }
        
        // Write Transform attribute
        sequenceNumber++;
        outputSequence.storeAttribute(sequenceNumber, null, algorithmQName, transformAlgorithm.getAlgorithm(), elementLevel + 3, null, null, true);
      }
    }
    
    // Write "DigestMethod" element
    sequenceNumber++;
    outputSequence.storeElement(sequenceNumber, null, digestMethodQName, elementLevel + 1, null, false);
    
    // Check if we need to store DigestMethod namespace
    if (m_digestMethodNS) {
      sequenceNumber++;
      outputSequence.storeNamespace(sequenceNumber, null, XMLSignature.NAMESPACE_XSD, elementLevel + 2, null, true);
    }
    
    // Write DigestMethod attribute
    sequenceNumber++;
    // DigestMethod is always written and takes its Algorithm attribute from m_digestAlgorithm, so
    // the digest algorithm must be set before output runs.
    outputSequence.storeAttribute(sequenceNumber, null, algorithmQName, m_digestAlgorithm.getAlgorithm(), elementLevel + 2, null, null, true);
    
    // Write "DigestValue" element (required; a missing value is an error)
    if (m_digestValue != null) {
      sequenceNumber++;
      outputSequence.storeElement(sequenceNumber, null, digestValueQName, elementLevel + 1, null, false);
      
      // Check if we need to store DigestValue namespace
      if (m_digestValueNS) {
        sequenceNumber++;
        outputSequence.storeNamespace(sequenceNumber, null, XMLSignature.NAMESPACE_XSD, elementLevel + 2, null, true);
      }
     
      // Write DigestValue text
      sequenceNumber++;
      outputSequence.storeText(sequenceNumber, m_digestValue, elementLevel + 2, true);
    } else {
      // By this point the Reference, its attributes, Transforms and DigestMethod events have
      // already been stored, so the caller is left with a partial sequence along with the
      // exception.
      NullDigestValueException e = new NullDigestValueException();
      // Logging happens only when error-level logging is on; the exception is thrown either way.
      if (LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
        LogHandler.logException(e);
      }
      throw e;
    } 
  }
  
  /**
   * Returns true only for a non-empty URI that does not start with '#'. An empty URI (the whole
   * document) and a null URI do not count as external.
   */
  public static boolean isExternal(CharArrayReference uri) {
    // Examples: "data.xml" gives true; "#body" gives false because indexOf returns 0; "" gives
    // false because its length is 0.
    boolean isExt = false;
    if (uri != null) {
      // Anything not starting with a fragment identifier is external
      isExt = uri.length() > 0 && uri.indexOf('#') != 0;
    }
    return isExt; 
  }
  
  /**
   * These setters only record the flags; they take effect the next time output runs.
   */
  public void setReferenceNS(boolean value) {
    m_referenceNS = value;
  } 
  
  public void setTransformsNS(boolean value) {
    m_transformsNS = value;
  } 
  
  public void setTransformNS(boolean value) {
    m_transformNS = value;
  } 
  
  public void setDigestMethodNS(boolean value) {
    m_digestMethodNS = value;
  } 
  
  public void setDigestValueNS(boolean value) {
    m_digestValueNS = value;
  } 
  
  /**
   * ReferenceHandler uses this check to decide whether to set the Reference-level namespace flag;
   * a prefixed declaration of the same URI does not count.
   */
  boolean isDefaultNameSpace(CharArrayReference prefix, CharArrayReference namespace) {
  // "Prefix" is the actual namespace prefix; a default namespace has none
  return ((prefix == null) && (namespace!= null) && (namespace.compareTo(XMLSignature.NAMESPACE_XSD) == 0));
  }
}
