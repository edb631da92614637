/*
 * Writes a SOAP response envelope as a series of store calls on an OutputSequence, each tagged
 * with a rising order value and a nesting depth. Callers register ResponseHandlers with
 * addHandler, and then writeEnvelope stores the envelope, its namespace declarations and the
 * header element. It lets every header handler, then the body handler, add headers, and stores the
 * body element before the body handler writes the body. The order counter passes through each
 * handler, and the value a handler returns is where the next store continues. The version string,
 * "1.2" unless changed, selects the envelope and encoding namespaces and the element QNames.
 */
package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: Class used to write out the response message
 * for SOAP 1.1 or SOAP 1.2 (the default).
 */
public class SoapResponseMessage
{
	//###########################################################################
    //# DATA MEMBERS
    //###########################################################################
    private OutputSequence m_outputSequence;

    /**
     * Header handlers, kept in registration order; writeEnvelope calls them in that same order.
     */
    private List m_headerHandlers = new ArrayList();
    
    private ResponseHandler m_bodyHandler;

    /**
     * Set once a body handler is registered and never cleared, so the assertion in addHandler can
     * detect a second one.
     */
    private boolean m_isBodyHandlerRegistered;
    
    private String m_version;


    //###########################################################################
    //# CONSTRUCTORS
    //###########################################################################
    public SoapResponseMessage()
    {
    	m_version = "1.2";
    }

    /**
     * When the no-argument constructor is used instead, setOutputSequence must be called before
     * writeEnvelope.
     */
    public SoapResponseMessage( OutputSequence outputSequence )
    {
        m_outputSequence = outputSequence;
        m_version = "1.2";
    }


    //###########################################################################
    //# CLASS METHODS
    //###########################################################################
    public OutputSequence getOutputSequence()
    { return m_outputSequence; }

    public void setOutputSequence( OutputSequence outputSequence )
    { m_outputSequence = outputSequence; }
    
    public String getSoapVersion()
    { return m_version; }
    
    public void setSoapVersion( String version )
    {
    	// A null version keeps the current value. Any other string is stored as given, but only
    	// "1.1" or "1.2", in any case, select namespaces and QNames.
    	if( version != null )
    	{
    		m_version = version;
    	}
    }


    public void addHandler( ResponseHandler handler )
    {
        assert handler != null :
            "handler is null";

        // This check runs only when assertions are enabled. Without them, a later body handler
        // replaces the earlier one.
        assert !(((handler.getHandlerType() == ResponseHandler.BODY_HANDLER)
                   || (handler.getHandlerType() == ResponseHandler.HEADER_BODY_HANDLER)) && m_isBodyHandlerRegistered) :
               "Body handler is already registered";

        // type 1 handlers contribute headers; any other type becomes the body handler
        if( handler.getHandlerType() == ResponseHandler.HEADER_HANDLER )
        {
            m_headerHandlers.add( handler );
        }
        else
        {
            m_bodyHandler = handler;
            m_isBodyHandlerRegistered = true;
        }
    }

    /**
     * Writes the message's envelope, headers and body to the output
     * sequence, using the namespaces of the configured SOAP version.
     * @throws TLException
     *             if writing to the output sequence fails.
     */
    public void writeEnvelope()
        throws TLException
    {
        // Each store call gets the next order value, so the order increases by one per stored
        // item. The depth gives the nesting level: the envelope is at 0 and every namespace at 1.
        int depth = 0;
        int order = 1;

        m_outputSequence.storeElement( order, MessageConstants.PREFIX_SOAP_ENV, getQName( MessageConstants.SOAP_ENVELOPE_NAME ), depth, null, false );
        m_outputSequence.storeNamespace( ++order, MessageConstants.PREFIX_SOAP_ENV, getEnvelopNameSpace(), ++depth, null, true );
        m_outputSequence.storeNamespace( ++order, MessageConstants.PREFIX_SOAPENC, getSoapEncodingNameSpace(), depth, null, true );
        m_outputSequence.storeNamespace( ++order, MessageConstants.PREFIX_XSD, MessageConstants.NAMESPACE_XSD, depth, null, true );
        m_outputSequence.storeNamespace( ++order, MessageConstants.PREFIX_XSI, MessageConstants.NAMESPACE_XSI, depth, null, true );
        m_outputSequence.storeNamespace( ++order, MessageConstants.PREFIX_WSAD, MessageConstants.NAMESPACE_WSAD, depth, null, true );
        // This brings depth back to 0, so the header and body elements land at 1, as siblings
        // under the envelope.
        --depth;

        // With five namespaces stored at orders 2 to 6, the header element takes order 7.
        m_outputSequence.storeElement( ++order, MessageConstants.PREFIX_SOAP_ENV, getQName( MessageConstants.SOAP_HEADER_NAME ), ++depth, null, false );
        for( Iterator iter = m_headerHandlers.iterator(); iter.hasNext(); )
        {
            // Each handler receives the last order used, and its return value becomes the base for
            // the next one. The body element later takes that value plus one, so a handler that
            // returns its last stored order keeps the sequence gapless.
            order = ((ResponseHandler)iter.next()).writeHeader( order, depth, m_outputSequence );
        }
        // The body handler's headers are written after every header-only handler's. A body handler
        // must be registered before this call.
        order = m_bodyHandler.writeHeader( order, depth, m_outputSequence );

        // Stored at the header's depth, so the body is a sibling of the header rather than nested
        // in it.
        m_outputSequence.storeElement( ++order, MessageConstants.PREFIX_SOAP_ENV, getQName( MessageConstants.SOAP_BODY_NAME ), depth, null, false );
        // The order returned by writeBody is not needed, because no further item is stored.
        m_bodyHandler.writeBody( order, depth, m_outputSequence );

        // Marks the sequence finished, which is why this comes only after every element has been
        // stored.
        m_outputSequence.setComplete();
    }
    
    private CharArrayReference getSoapEncodingNameSpace()
    {
    	CharArrayReference namespaceCar = null;
    	
    	 // The version is compared ignoring case; for any version other than "1.1" or "1.2" this
    	 // returns null.
    	 if( m_version.equalsIgnoreCase( "1.1" ) )
    	 {
    		 namespaceCar = MessageConstants_1_1.NAMESPACE_SOAPENC;
    	 }
    	 else if( m_version.equalsIgnoreCase( "1.2" ) )
    	 {
    		 namespaceCar = MessageConstants_1_2.NAMESPACE_SOAPENC;
    	 }
    	 
		 return namespaceCar;
    }
    
    
    private CharArrayReference getEnvelopNameSpace()
    {
    	CharArrayReference namespaceCar = null;
    	
    	 if( m_version.equalsIgnoreCase( "1.1" ) )
    	 {
    		 namespaceCar = MessageConstants_1_1.NAME_SPACE_SOAP_ENVELOPE;
    	 }
    	 else if( m_version.equalsIgnoreCase( "1.2" ) )
    	 {
    		 namespaceCar = MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE;
    	 }
    	 return namespaceCar;
    }
    
    
    /**
     * Dispatches on the version; a version other than "1.1" or "1.2" leaves the result null.
     */
    private QName getQName( CharArrayReference carFullName )
    {
    	QName retVal = null;
    	
    	 if( m_version.equalsIgnoreCase( "1.1" ) )
    	 {
    		 retVal = get1_1QName( carFullName );
    	 }
    	 else if( m_version.equalsIgnoreCase( "1.2" ) )
    	 {
    		 retVal = get1_2QName( carFullName );
    	 }
    	
    	return retVal;
    }

    
    private QName get1_1QName( CharArrayReference name )
    {
    	QName qName = null;
    	
    	// The envelope, body and header names map to shared constants; any other name gets a new
    	// QName in the 1.1 envelope namespace.
    	if( Strings.equalsIgnoreCase( name, MessageConstants.SOAP_ENVELOPE_NAME ) )
		{
			qName = MessageConstants_1_1.QNAME_ENVELOPE;
		}
		else if( Strings.equalsIgnoreCase( name, MessageConstants.SOAP_BODY_NAME ) )
		{
			qName = MessageConstants_1_1.QNAME_BODY;
		}
		else if( Strings.equalsIgnoreCase( name, MessageConstants.SOAP_HEADER_NAME ) )
		{
			qName = MessageConstants_1_1.QNAME_HEADER;
		}
		else
		{
			qName = new QName( MessageConstants_1_1.NAME_SPACE_SOAP_ENVELOPE, name );
		}
    	
    	return qName;
    }
    
    private QName get1_2QName( CharArrayReference name )
    {
    	QName qName = null;
    	
    	if( Strings.equalsIgnoreCase( name, MessageConstants.SOAP_ENVELOPE_NAME ) )
		{
			qName = MessageConstants_1_2.QNAME_ENVELOPE;
		}
		else if( Strings.equalsIgnoreCase( name, MessageConstants.SOAP_BODY_NAME ) )
		{
			qName = MessageConstants_1_2.QNAME_BODY;
		}
		else if( Strings.equalsIgnoreCase( name, MessageConstants.SOAP_HEADER_NAME ) )
		{
			qName = MessageConstants_1_2.QNAME_HEADER;
		}
		else
		{
			qName = new QName( MessageConstants_1_2.NAME_SPACE_SOAP_ENVELOPE, name );
		}
    	
    	return qName;
    }
}
