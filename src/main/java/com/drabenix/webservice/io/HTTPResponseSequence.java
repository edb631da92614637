/*
 * Wraps a query result for an HTTP response in an envelope and forwards nodes and typed values to
 * an inner output sequence through a decorator whose depth delta this class sets. The first store
 * call renders the envelope once: an optional wrapper element, the XML Schema and schema-instance
 * namespace declarations, an optional wrapper namespace and possibly xsi:nil. Node store calls
 * record the last node id and depth, which notify and writeWarning use to place SOAP faults and
 * warnings after the output so far. setSequenceType must come before any output, and close
 * finishes the response.
 */
package com.drabenix.webservice.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.log.ErrorPriority;
import com.drabenix.util.log.Priority;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.message.SoapFaultWriterFactory;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.OutputSequenceDecorator;

public class HTTPResponseSequence extends AbstractOutputSequence
{
  /**
   * Created with delta 0. renderEnvelope and storeTypedValue change its depth delta, so output
   * written after the envelope uses that delta.
   */
  protected OutputSequenceDecorator m_outputSequence;

  /**
   * Local name of the wrapper element; when null, only the namespace declarations are written.
   */
  protected CharArrayReference      m_wrapperName;
  /**
   * When non-null, the wrapper element gets DEFAULT_NAMESPACE_PREFIX and this URI is declared for
   * that prefix.
   */
  protected CharArrayReference      m_wrapperNameSpace;
  /**
   * Set on the first render, including the error path that writes nothing, so the envelope is
   * produced at most once.
   */
  protected boolean                 m_isEnvelopeRendered;
  protected SequenceType            m_sequenceType;
  protected QueryRuntime            m_queryRuntime;

  /**
   * Delta in force once the envelope is written; typed values and their item elements are placed
   * relative to it.
   */
  protected int                     m_envelopeDepth;
  /**
   * Id and depth of the last forwarded node; faults are written at id + 1 and at this depth.
   */
  protected int                     m_lastNodeId;
  protected int                     m_currentDepth;

  /**
   * Set only by notify with ERROR or FATAL priority, not by notify(SoapFault).
   */
  protected boolean                 m_isErrorFault;


  protected final static CharArrayReference DEFAULT_NAMESPACE_PREFIX = new CharString("tighttpws");

  /**
   * Leaves the wrapper namespace null, so a named wrapper element has no prefix.
   */
  public HTTPResponseSequence(OutputSequence outputSequence, CharArrayReference wrapperName)
  {
    assert outputSequence != null : "HTTPResponseSequence    ::<init>: outputSequence is null.";

    m_outputSequence = new OutputSequenceDecorator(outputSequence, 0);
    m_wrapperName = wrapperName;
  }

  public HTTPResponseSequence(OutputSequence outputSequence, CharArrayReference wrapperName, CharArrayReference wrapperNameSpace)
  {
    assert outputSequence != null : "HTTPResponseSequence    ::<init>: outputSequence is null.";

    m_outputSequence = new OutputSequenceDecorator(outputSequence, 0);
    m_wrapperName = wrapperName;
    m_wrapperNameSpace = wrapperNameSpace;
  }





  /**
   * A non-null alias replaces the wrapper name, and a null type or alias keeps the current one.
   * The name is read only when the envelope is rendered, so this has no effect after the first
   * store call.
   */
  public void setSequenceType(SequenceType sequenceType)
  {
    m_sequenceType = sequenceType;
    if (m_sequenceType != null)
    {
      CharArrayReference alias = m_sequenceType.getAlias();
      if (alias != null)
      {
        m_wrapperName = alias;
      }
    }
  }


  public void setQueryRuntime(QueryRuntime queryRuntime)
  {
    m_queryRuntime = queryRuntime;
  }




  // ###########################################################################
  // Implementation of the OutputSequence interface.
  // ###########################################################################

  public QNameTable getNameTable()
  {
    return m_outputSequence.getNameTable();
  }


  public void identify(CharArrayReference source, PropertyAccessor propertyAccessor) throws TLException
  {
    m_outputSequence.identify(source, propertyAccessor);
  }


  /**
   * Renders the envelope but, unlike the node methods, records no id or depth.
   */
  public void storeDocument(CharArrayReference key) throws TLException
  {
    renderEnvelope(false, false);
    m_outputSequence.storeDocument(key);
  }


  public void storeNamespace(int id, CharArrayReference prefix, CharArrayReference uri, int depth, AttributeMarkup markup, boolean isEnclosedInElement) throws TLException
  {
    // Recorded before rendering so a later fault or warning follows this node; each node store
    // method repeats this record, render, forward order.
    m_lastNodeId = id;
    m_currentDepth = depth;

    renderEnvelope(false, false);
    m_outputSequence.storeNamespace(id, prefix, uri, depth, markup, isEnclosedInElement);
  }


  public void storeAttribute(int id,
                             CharArrayReference prefix,
                             QName qname,
                             CharArrayReference value,
                             int depth,
                             TypeAnnotation typeAnnotation,
                             AttributeMarkup markup,
                             boolean isEnclosedInElement) throws TLException
  {
    m_lastNodeId = id;
    m_currentDepth = depth;

    renderEnvelope(false, false);
    m_outputSequence.storeAttribute(id, prefix, qname, value, depth, typeAnnotation, markup, isEnclosedInElement);
  }


  public void storeBinary(int id, CharArrayReference encoding, byte[] base64Source, int start, int length, int depth, boolean isEnclosedInElement) throws TLException
  {
    m_lastNodeId = id;
    m_currentDepth = depth;

    renderEnvelope(false, false);
    m_outputSequence.storeBinary(id, encoding, base64Source, start, length, depth, isEnclosedInElement);
  }


  public void storeCData(int id, CharArrayReference value, int depth, boolean isEnclosedInElement) throws TLException
  {
    m_lastNodeId = id;
    m_currentDepth = depth;

    renderEnvelope(false, false);
    m_outputSequence.storeCData(id, value, depth, isEnclosedInElement);
  }


  public void storeComment(int id, CharArrayReference value, int depth, boolean isEnclosedInElement) throws TLException
  {
    m_lastNodeId = id;
    m_currentDepth = depth;

    renderEnvelope(false, false);
    m_outputSequence.storeComment(id, value, depth, isEnclosedInElement);
  }


  public void storeElement(int id, CharArrayReference prefix, QName qname, int depth, ElementAnnotation typeAnnotation, boolean isEnclosedInElement) throws TLException
  {
    m_lastNodeId = id;
    m_currentDepth = depth;

    // For elements, the envelope may get xsi:nil="true" depending on isEnclosedInElement and the sequence type.
    renderEnvelope(isEnclosedInElement, false);
    m_outputSequence.storeElement(id, prefix, qname, depth, typeAnnotation, isEnclosedInElement);
  }

  public void storeElement(int id,  CharArrayReference prefix, QName qname, int depth, ElementAnnotation typeAnnotation, Attributes attributes, boolean isEnclosedInElement) throws TLException
  {
    storeElement(id,  prefix, qname, depth, typeAnnotation, isEnclosedInElement);
    // Passes this sequence, not the inner one, so attributes go through this class's
    // storeAttribute handling.
    attributes.store(this, id);
  }


  public void storePI(int id,  CharArrayReference prefix, CharArrayReference target, int depth, CharArrayReference value, boolean isEnclosedInElement) throws TLException
  {
    m_lastNodeId = id;
    m_currentDepth = depth;

    renderEnvelope(false, false);
    m_outputSequence.storePI(id, prefix, target, depth, value, isEnclosedInElement);
  }


  public void storeText(int id, CharArrayReference value, int depth, boolean isEnclosedInElement) throws TLException
  {
    m_lastNodeId = id;
    m_currentDepth = depth;

    renderEnvelope(false, false);
    m_outputSequence.storeText(id, value, depth, isEnclosedInElement);
  }


  public void storeWhiteSpace(int id, CharArrayReference value, int depth, boolean isEnclosedInElement) throws TLException
  {
    m_lastNodeId = id;
    m_currentDepth = depth;

    renderEnvelope(false, false);
    m_outputSequence.storeWhiteSpace(id, value, depth, isEnclosedInElement);
  }


  /**
   * Dropped without rendering the envelope, so a declaration neither triggers it nor reaches the
   * inner sequence.
   */
  public void storeXMLDeclaration(int id, CharArrayReference version, CharArrayReference encoding, CharArrayReference standalone, CharArrayReference markup) throws TLException
  {
    // ignore it
  }


  public void storeDocTypeDeclaration(int id, CharArrayReference dtd, CharArrayReference publicDTD, CharArrayReference systemDTD, DocTypeMarkup markup, boolean isEnclosedInElement) throws TLException
  {
    // ignore it
  }


  public void storeTypedValue(TypedValue datum) throws TLException
  {
    // This check only skips a call that renderEnvelope would skip anyway.
    if (!m_isEnvelopeRendered)
    {
      renderEnvelope(false, false);
    }

    // Returns the depth that typed values hang under: the envelope depth, where an item element is
    // opened for a possibly multiple sequence (beside the nodes of the result).
    int typedValueDepth = renderTypedValueElement();
    // The value is written with a delta one past the typed-value depth, then the delta is set
    // back. For example, with an envelope depth of 3, the value is stored with delta 4 and the
    // delta ends at 3.
    m_outputSequence.setDepthDelta(typedValueDepth + 1);
    m_outputSequence.storeTypedValue(datum);
    m_outputSequence.setDepthDelta(typedValueDepth);

    // Moves the id past the one recorded before the typed value, so a following fault or warning
    // is not given the same id.
    m_lastNodeId++;
    m_currentDepth = typedValueDepth;
  }


  private int renderTypedValueElement() throws TLException
  {
    // The envelope depth is always returned; the item element is only a side effect.
    int parentDepth = m_envelopeDepth;

    if (m_sequenceType != null)
    {
      int depth = 0;
      int nodeId = 0;

      // If the sequence may have more than one item, we need to render an item element
      if (m_sequenceType.mayBeMultiple())
      {
        // Each typed value of a multiple sequence gets its own item element with id 1 and depth 0
        // under this delta. With no sequence type, or a single-item type, nothing is written.
        m_outputSequence.setDepthDelta(parentDepth);
        QName qName = SOAP.ITEM_QNAME;
        m_outputSequence.storeElement(++nodeId, null, qName, depth, null, false);
      }
    }

    return parentDepth;
  }


  // ###########################################################################
  // end
  // ###########################################################################


  public void setComplete() throws TLException
  {
    // ignore it
  }

  public void close() throws TLException
  {
    // If nothing was output yet, the envelope is rendered here with addNillAttribute true, so an
    // empty result of an optional or nillable type yields xsi:nil. The inner sequence is then
    // completed, which this class's own setComplete does not do.
    renderEnvelope(true, false);
    m_outputSequence.setComplete();
  }

  public void notify(Priority priority, TLException exception) throws TLException
  {
    // When nothing was written yet, the error path marks the envelope rendered without writing it,
    // so the fault becomes the whole output. Otherwise the fault goes inside the existing
    // envelope.
    renderEnvelope(false, true);

    // ERROR and FATAL become a SOAP 1.1 fault body at id m_lastNodeId + 1 and the current depth.
    // WARNING writes a warning element, and any other priority writes nothing beyond the envelope
    // step.
    if (priority.equals(ErrorPriority.ERROR) || priority.equals(ErrorPriority.FATAL))
    {
      SoapFault fault = new SoapFault(exception);
      fault.setSOAPVersion(SOAP.VERSION_1_1);
      SoapFaultWriterFactory.getSoapFaultWriter(fault).writeBody(m_lastNodeId+1, m_currentDepth, m_outputSequence);
      m_isErrorFault = true;
    }
    else if (priority.equals(ErrorPriority.WARNING))
    {
      writeWarning(exception.getCode(), exception.getMessage());
    }
  }


  public void notify(SoapFault fault) throws TLException
  {
    renderEnvelope(false, true);
    // Placed like the ERROR case, but the fault keeps its own SOAP version and m_isErrorFault is
    // left unchanged.
    SoapFaultWriterFactory.getSoapFaultWriter(fault).writeBody(m_lastNodeId+1, m_currentDepth, m_outputSequence);
  }


  public boolean isErrorFault()
  {
    return m_isErrorFault;
  }


  /**
   * renderEnvelope is called prior to the first output and then kept turned to true.
   * This allows for storeNameSpace calls before the storeElement.
   *
   * @param addNillAttribute If set to <code>TRUE</code> the envelope will be rendered with an <code>xsi:nil</code> attribute set to <code>true</code>.
   * @throws TLException
   */
  protected void renderEnvelope(boolean addNillAttribute, boolean isError) throws TLException
  {
    assert m_outputSequence != null : "HTTPResponseSequence.renderEnvelope(): m_outputSequence is null.";

    if (!m_isEnvelopeRendered)
    {
      int nodeId = 0;
      int depth = 0;

      // Error output skips the wrapper and namespace declarations and uses depth 0.
      if (isError)
      {
        m_envelopeDepth = 0;
        m_isEnvelopeRendered = true;
        return;
      }

      CharArrayReference wrapperPrefix = null;
      if (m_wrapperNameSpace != null)
      {
        wrapperPrefix = DEFAULT_NAMESPACE_PREFIX;
      }

      if (m_wrapperName != null)
      {
        // The wrapper name is given no namespace URI in the QName; its namespace comes only from
        // the prefix declared below.
        QName wrapperQName = new QName(null, m_wrapperName);
        m_outputSequence.storeElement(++nodeId, wrapperPrefix, wrapperQName, ++depth, null, false);
      }

      // Each item takes a new id and one more depth. With a wrapper name and namespace and no nil,
      // the wrapper is id 1 at depth 1, the namespaces are ids 2 to 4 at depths 2 to 4, and the
      // delta and m_envelopeDepth become 5. With neither name nor namespace, ids 1 and 2 are used
      // and the delta is 3.
      m_outputSequence.storeNamespace(++nodeId, Namespaces.XS_PREFIX, Namespaces.XS_URI, ++depth, null, true);
      m_outputSequence.storeNamespace(++nodeId, Namespaces.XSI_PREFIX, Namespaces.XSI_URI, ++depth, null, true);

      if (m_wrapperNameSpace != null)
      {
        m_outputSequence.storeNamespace(++nodeId, wrapperPrefix, m_wrapperNameSpace, ++depth, null, true);
      }

      // xsi:nil is added only when the caller asks for it (close before any output, or an enclosed
      // first element) and the sequence type is optional or nillable; a null sequence type never
      // gets it.
      if (addNillAttribute && m_sequenceType != null && (m_sequenceType.isOptional() || m_sequenceType.isNillable()))
      {
        m_outputSequence.storeAttribute(++nodeId, Namespaces.XSI_PREFIX, SOAP.NIL_QNAME, XSBoolean.TRUE, ++depth, null, null, true);
      }

      // One past the last depth used; the same value is kept as the base for typed values.
      m_outputSequence.setDepthDelta(++depth);

      m_envelopeDepth = depth;
      m_isEnvelopeRendered = true;
    }
  }



  /**
   * Starting at id n and depth d, the warning is at n/d, the code element at n+1/d+1 with its text
   * at n+2/d+2, and the message element at n+3/d+1 with its text at n+4/d+2. Both fields end at
   * n+4 and d+2.
   */
  private void writeWarning(String code, String message) throws TLException
  {
    // This reuses m_lastNodeId without incrementing it; code and message sit side by side in the
    // warning, and each text node inside its element.
    m_outputSequence.storeElement(m_lastNodeId, null, SOAP.WARNING_QNAME, m_currentDepth, null, false);

    m_outputSequence.storeElement(++m_lastNodeId, null, SOAP.ERROR_CODE_QNAME, ++m_currentDepth, null, false);
    m_outputSequence.storeText(++m_lastNodeId, new CharString(code), ++m_currentDepth, true);

    m_outputSequence.storeElement(++m_lastNodeId, null, SOAP.ERROR_MSG_QNAME, --m_currentDepth, null, false);
    m_outputSequence.storeText(++m_lastNodeId, new CharString(message), ++m_currentDepth, true);
  }



}
