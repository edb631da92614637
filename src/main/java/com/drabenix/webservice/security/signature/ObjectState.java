/*
 * Holds the Id, MimeType and Encoding attribute values of a signature Object element and writes
 * them out as events on an OutputSequence. The setters keep the references they are given as they
 * are, and output emits only the attributes that are non-null.
 */
package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;

public class ObjectState {
  public static final String OBJECT = "Object";
  private CharArrayReference m_id = null;
  private CharArrayReference m_mimeType = null;  
  private CharArrayReference m_encoding = null;

  public void setId(CharArrayReference id) {
    m_id = id;    
  }

  public CharArrayReference getId() {
    return m_id;    
  }

  public void setMimeType(CharArrayReference mimeType) {
    m_mimeType = mimeType;    
  }

  public CharArrayReference getMimeType() {
    return m_mimeType;    
  }

  public void setEncoding(CharArrayReference encoding) {
    m_encoding = encoding;    
  }

  public CharArrayReference getEncoding() {
    return m_encoding;    
  }


  /**
   * Numbers the stored items 1, 2, 3 in call order and places attributes one level below the
   * element. Example: elementLevel 2 with only Id and Encoding set gives Object as item 1 at level
   * 2, then Id as item 2 and Encoding as item 3, both at level 3.
   */
  public void output(QueryRuntime queryRuntime , OutputSequence outputSequence, int elementLevel) throws TLException {
    int sequenceNumber = 0;

    // Get QNames
    QNameTable qnameTable = queryRuntime.getNameTable();
    // Only the element name is namespace-qualified; the attribute names are looked up with a null
    // namespace.
    QName objectQName = qnameTable.get("http://www.w3.org/2000/09/xmldsig#", OBJECT);
    QName idQName = qnameTable.get(null, "Id");
    QName mimeTypeQName = qnameTable.get(null, "MimeType");
    QName encodingQName = qnameTable.get(null, "Encoding");

    // Write "Object" element
    sequenceNumber++;
    outputSequence.storeElement(sequenceNumber, null, objectQName, elementLevel, null, false);

    // Write "Object" attributes
    if (m_id != null) {
      sequenceNumber++;
      outputSequence.storeAttribute(sequenceNumber, null, idQName, m_id, elementLevel + 1, null, null, true);
    }
    if (m_mimeType != null) {
      sequenceNumber++;
      outputSequence.storeAttribute(sequenceNumber, null, mimeTypeQName, m_mimeType, elementLevel + 1, null, null, true);
    }
    if (m_encoding != null) {
      sequenceNumber++;
      outputSequence.storeAttribute(sequenceNumber, null, encodingQName, m_encoding, elementLevel + 1, null, null, true);
    }
  }
}
