/*
 * Serializes an output sequence and, when the content type given at construction is text/plain,
 * writes text characters directly to the writer instead of using the inherited text handling; any
 * other content type falls back to the inherited behaviour. String typed values are routed through
 * that same text path.
 */
package com.drabenix.webservice.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.XSString;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Extends the OutputSequenceSerializer with the ability to create clean output for text/plain, just by issuing storeTypedValue(new XSString(...)).<br>
 * <br>
 */
public class ContentTypeOutputSequenceSerializer extends OutputSequenceSerializer
{

  private String m_contentType;

  public final static String CONTENT_TYPE_PLAIN = "text/plain";
  public final static String CONTENT_TYPE_XML   = "text/xml";

  public ContentTypeOutputSequenceSerializer(OutputStream outputStream, String encoding, String contentType) throws UnsupportedEncodingException
  {
    super(outputStream, encoding);
    m_contentType = contentType;
  }

  public ContentTypeOutputSequenceSerializer(OutputStream stream, Writer writer, String contentType)
  {
    super(stream, writer);
    m_contentType = contentType;
  }

  /**
   * @see OutputSequenceSerializer#storeText(int, CharArrayReference, int, boolean)
   */
  public void storeText(int nodeId, CharArrayReference text, int depth, boolean isEnclosedInElement) throws TLException
  {
    // The content type is compared exactly and case-sensitively, so a value such as "text/plain;
    // charset=..." takes the inherited path, and a null content type throws here.
    if (m_contentType.equals(CONTENT_TYPE_PLAIN))
    {
      // Runs only when the text sits inside an element; storeTypedValue always passes true and
      // depth 0.
      if (isEnclosedInElement)
      {
        closeElements(depth, null);
      }
      try
      {
        // Writes exactly getLength() characters starting at getOffset() of the referenced array;
        // an IOException goes to the inherited handler.
        m_writer.write(text.getArray(), text.getOffset(), text.getLength());
      }
      catch (IOException e)
      {
        handleIOException(e);
      }
    }
    else
    {
      super.storeText(nodeId, text, depth, isEnclosedInElement);
    }
  }

  /**
   * @see OutputSequenceSerializer#storeTypedValue(TypedValue)
   */
  public void storeTypedValue(TypedValue value) throws TLException
  {
    if (value instanceof XSString)
    {
      // The string value itself is passed as the text reference, with node id 1, depth 0 and the
      // enclosed flag set. For content types other than text/plain, it still reaches the inherited
      // storeText rather than the inherited storeTypedValue.
      storeText(1, value, 0, true);
    }
    else
    {
      super.storeTypedValue(value);
    }
  }

}
