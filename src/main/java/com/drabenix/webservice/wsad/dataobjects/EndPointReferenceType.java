package com.drabenix.webservice.wsad.dataobjects;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.message.AnyElement;
import com.drabenix.webservice.message.AnyElementListType;
import com.drabenix.webservice.message.ElementContentWriter;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;

/**
 * Endpoint reference element. Its children are written in a fixed order: address, reference
 * properties, reference parameters, port type, service name, then extension elements.
 */
public class EndPointReferenceType
	implements ElementContentWriter
{
	public static final QName QNAME_ENDPOINT_REFERENCE = 
		new QName(MessageConstants.NAMESPACE_WSAD.toString(), "EndpointReference");
	public static final QName QNAME_ADDRESS = 
		new QName(MessageConstants.NAMESPACE_WSAD.toString(), "Address");
	public static final QName QNAME_REFERENCE_PROPERTIES = 
		new QName(MessageConstants.NAMESPACE_WSAD.toString(), "ReferenceProperties");
	public static final QName QNAME_REFERENCE_PARAMETERS = 
		new QName(MessageConstants.NAMESPACE_WSAD.toString(), "ReferenceParameters");
	public static final QName QNAME_PORT_TYPE = 
		new QName(MessageConstants.NAMESPACE_WSAD.toString(), "PortType");
	public static final QName QNAME_SERVICE_NAME = 
		new QName(MessageConstants.NAMESPACE_WSAD.toString(), "ServiceName");
	public static final QName QNAME_PORT_NAME = 
		new QName(MessageConstants.NAMESPACE_WSAD.toString(), "PortName");
		
	private AttributedURI m_address;
	private ReferencePropertiesType m_referenceProperties;
	private ReferenceParametersType m_referenceParameters;
	private AttributedQName m_portType;
	private ServiceNameType m_serviceName;
	private AnyElementListType m_anyExtensionElements;
	private CharArrayReference m_prefix;
	/**
	 * Defaults to the EndpointReference name. setQName lets the same structure be written under
	 * another element name.
	 */
	private QName m_qName = QNAME_ENDPOINT_REFERENCE;
	private Attributes m_attributes;
	
	/**
	 * Returns the prefix
	 * @return CharArrayReference
	 */
	public CharArrayReference getPrefix()
	{
		return m_prefix;
	}

	/**
	 * Sets the prefix
	 * @param prefix The prefix to set
	 */
	public void setPrefix(CharArrayReference prefix)
	{
		m_prefix = prefix;
	}

	/**
	 * Returns the qName
	 * @return QName
	 */
	public QName getQName()
	{
		return m_qName;
	}

	/**
	 * Sets the qName
	 * @param qName The qName to set
	 */
	public void setQName(QName qName)
	{
		m_qName = qName;
	}

	/**
	 * Returns the address
	 * @return AttributedURI
	 */
	public AttributedURI getAddress()
	{
		return m_address;
	}

	/**
	 * Sets the address
	 * @param address The address to set
	 */
	public void setAddress(AttributedURI address)
	{
		m_address = address;
	}

	/**
	 * Return the any extension elements
	 * @return AnyElementListType
	 */
	public AnyElementListType getAnyExtensionElements()
	{
		return m_anyExtensionElements;
	}
	
	/**
	 * Sets the anyExtensionElements
	 * @param anyExtensionElements The anyExtensionElements to set
	 */
	public void setAnyExtensionElements(AnyElementListType anyExtensionElements)
	{
		m_anyExtensionElements = anyExtensionElements;
	}

	/**
	 * Add an any element
	 * @param anyElement
	 */
	public void addAnyElement(AnyElement anyElement)
	{
		// Fails if no extension list has been set, because the field starts out null.
		m_anyExtensionElements.addAnyElement(anyElement);
	}

	/**
	 * Returns the portType
	 * @return AttributedQName
	 */
	public AttributedQName getPortType()
	{
		return m_portType;
	}

	/**
	 * Sets the portType
	 * @param portType The portType to set
	 */
	public void setPortType(AttributedQName portType)
	{
		m_portType = portType;
	}

	/**
	 * Returns the referenceParameters
	 * @return ReferenceParametersType
	 */
	public ReferenceParametersType getReferenceParameters()
	{
		return m_referenceParameters;
	}

	/**
	 * Sets the referenceParameters
	 * @param referenceParameters The referenceParameters to set
	 */
	public void setReferenceParameters(ReferenceParametersType referenceParameters)
	{
		m_referenceParameters = referenceParameters;
	}

	/**
	 * Returns the referenceProperties
	 * @return ReferencePropertiesType
	 */
	public ReferencePropertiesType getReferenceProperties()
	{
		return m_referenceProperties;
	}

	/**
	 * Sets the referenceProperties
	 * @param referenceProperties The referenceProperties to set
	 */
	public void setReferenceProperties(ReferencePropertiesType referenceProperties)
	{
		m_referenceProperties = referenceProperties;
	}

	/**
	 * Returns the serviceName
	 * @return ServiceNameType
	 */
	public ServiceNameType getServiceName()
	{
		return m_serviceName;
	}

	/**
	 * Sets the serviceName
	 * @param serviceName The serviceName to set
	 */
	public void setServiceName(ServiceNameType serviceName)
	{
		m_serviceName = serviceName;
	}

	/**
	 * Returns the attributes
	 * @return Attributes
	 */
	public Attributes getAttributes()
	{
		return m_attributes;
	}

	/**
	 * Sets the attributes
	 * @param attributes The attributes to set
	 */
	public void setAttributes(Attributes attributes)
	{
		m_attributes = attributes;
	}

	/**
	 * @see com.drabenix.webservice.message.ElementContentWriter#writeContent(int, int, com.drabenix.xml.io.OutputSequence)
	 */
	public int writeContent(int root, int depth, OutputSequence stream)
		throws TLException
	{
		// Address is the only required child and is written without a null check.
		assert m_address != null : "address element is null";
		
		// The element takes the slot after the caller's last one. Every child then starts from the
		// last slot returned by the step before it.
		int position = root + 1;
		stream.storeElement(position,
			m_prefix,
			m_qName,
			++depth,
			null,
			false);			

		// Attributes sit one level below the element; depth is restored afterwards so the children
		// are nested at the same level.
		if (m_attributes != null)
		{
			position = m_attributes.store(stream,
			    position,
			    ++depth);
			--depth;
		}
		
		// Children get the element's depth and each adds its own level. Each returns its last
		// slot, and that becomes the next child's root.
		position = m_address.writeContent(position, depth, stream);
			
		// Optional children are left out entirely when they are null, and the slot chain simply
		// continues.
		if (m_referenceProperties != null)
		{
			position = m_referenceProperties.writeContent(position, depth, stream);
		}

		if (m_referenceParameters != null)
		{
			position = m_referenceParameters.writeContent(position, depth, stream);
		}		
			
		if (m_portType != null)
		{
			position = m_portType.writeContent(position, depth, stream);
		}

		if (m_serviceName != null)
		{
			position = m_serviceName.writeContent(position, depth, stream);
		}
		
		if (m_anyExtensionElements != null)
		{
			position = m_anyExtensionElements.writeContent(position, depth, stream);
		}
		
		return position;
	}


}
