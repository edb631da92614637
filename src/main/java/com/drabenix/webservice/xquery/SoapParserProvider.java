/*
 * Parses a SOAP envelope from a stream in stages, with the provider acting as the parser's output
 * sequence during setup so that element events reach storeElement. The constructor pulls events
 * until the Body element is seen, then marks and peeks so the first element inside Body becomes
 * the request type. provide swaps in the query runtime context and the caller's output, streams
 * the body, then restores itself. next reports true until the body has been streamed, and release
 * parses the rest of the envelope and drops the stream.
 */
package com.drabenix.webservice.xquery;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.DefaultParserContext;
import com.drabenix.xml.parser.IterativeXMLParser;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.OutputSequenceProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

public class SoapParserProvider extends AbstractOutputSequence implements OutputSequenceProvider
{
  private IterativeXMLParser m_parser;
  private ParserContext m_defaultContext;
  private InputStream m_stream;
  private boolean m_parsedHeader=false;
  private boolean m_parsedBody=false;
  private QName m_requestType=null;
  private QName SOAP_BODY = new QName("http://schemas.xmlsoap.org/soap/envelope/","Body");

  public SoapParserProvider(InputStream soapStream) throws IOException,TLException
  {
	  m_stream=soapStream;
	  m_defaultContext = new DefaultParserContext();
	  m_parser = new IterativeXMLParser(this,m_stream, m_defaultContext);
	  // storeElement sets m_parsedHeader on reaching Body, so running out of input first means the
	  // envelope has no Body and is rejected.
	  while(!m_parsedHeader)
		  if(!m_parser.next())
			  throw new IOException("Invalid Soap Envelope.");
	  m_parser.mark();
	  m_parser.peek(); // advance to the first Element in the body
  }
  
  public IterativeXMLParser getParser(){
	  return m_parser;
  }
  
  public CharArrayReference getNamespaceURI()
  {
    // Returns the element name that storeElement most recently recorded after Body; if no element
    // followed Body this is still null.
    return m_requestType.getNamespaceURI();
  }

  public CharArrayReference getDocumentURI() throws TLException
  {
    return new CharString("SOAP_STREAM");
  }

  public boolean isAggregated()
  {
    return false;
  }

  public boolean next(QueryRuntime runtime) throws TLException
  {
	  // Becomes false once provide has run (m_parsedBody) or release has nulled the stream, so the
	  // body is offered at most once.
	  return m_stream!=null &&!m_parsedBody;	  
  }

  public void provide(QueryRuntime runtime,OutputSequence output) throws TLException
  {
	  // Start streaming the soap body
	  // the prefix mappings of the envelope are not copied into the parser context
	  for(Iterator i=m_parser.getPrefixMapping().iterator();i.hasNext();)
	  {
		  i.next();
	  }
	  m_parser.setParserContext(runtime);
	  m_parser.setOutputSequence(output);
	  try
	  {
		 m_parser.parse();
	  }catch(IOException ex){
		  ex.printStackTrace();
		  throw new TLException(ex);
	  }finally{
		  // Runs even when parsing fails, so next returns false afterwards and the body is never
		  // streamed twice.
		  m_parsedBody=true;
	  }
	  // Restoring the default context and this provider as output lets the parse in release feed
	  // storeElement again instead of the query output.
	  m_parser.setParserContext(m_defaultContext);
	  m_parser.setOutputSequence(this);
  }

  public void release() throws TLException
  {
	  m_parser.unmark();
	  try{
		  m_parser.parse(); // advance beyond Envelope so we can finish up
	  } catch(IOException ex){
		  ex.printStackTrace();
		  throw new TLException(ex);
	  }
	  m_stream = null;
	  
  }        
  
  @Override
  public void storeElement(int ns,
			    CharArrayReference prefix,
			    QName qname,
			    int attributes,
			    ElementAnnotation annotation,
			    boolean stream)
  			throws TLException
  {
	  // The flag is tested before Body sets it, so Body itself is never taken as the request type;
	  // every later element seen here overwrites it.
	  if(m_parsedHeader)// we want the first Element after the Body tag
	    m_requestType = qname;
	  if(qname.equals(SOAP_BODY))
		  m_parsedHeader = true;  
  }
  
  
}
