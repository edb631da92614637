/*
 * Describes an operation's response message. The constructor names it from the context name plus
 * the response suffix. initializeParts builds a single part from the query's declared return type,
 * binds that type's schema component, when there is one, to a schema location in the message's
 * namespace under the TNS prefix, and registers the type through addSchema.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.validation.SchemaDocumentType;
import com.drabenix.validation.SchemaLocation;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.xquery.MVXQueryStatement;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.compile.types.SequenceType;

/**
 * WSDLResponseMessage Class allowing generation of responseMessages that
 * correspond to a portType.
 */
public class WSDLResponseMessage extends WSDLMessage
{

	/**
	 * Public Constructor
	 * 
	 * @param context
	 * @param query
	 * @param contextName
	 * @param servicePath
	 */
	public WSDLResponseMessage(WebserverContext context, XQueryStatement query, CharArrayReference contextName, CharArrayReference servicePath)
	{
		super(context, query, contextName, servicePath, 1);

		m_buffer.clear();
		m_buffer.append(contextName);
		m_buffer.append(WSDLConstants.SOAP_RESPONSE_MSG_SUFFIX);
		m_name = m_buffer.copy(true);
	}

	/**
	 * Overrides WSDLMessage.initializeParts() and calls the appropriate
	 * methods to initialize message parts.
	 */
	protected void initializeParts(XQueryStatement query)
	{
		SequenceType returnType = query.getMetaData().getReturnType();
		m_parts = new WSDLMessage.MessagePart[1];

		m_parts[0] = new WSDLMessage.MessagePart(WSDLConstants.RESPONSE_PART_NAME, returnType);

		SchemaComponent sc = returnType.getItemType().getSchemaComponent();

		if (sc != null)
		{
			QName qname = getMessageQualifiedName();
			SchemaLocation sl = new SchemaLocation(qname.getNamespaceURI(), null, SchemaDocumentType.XML_SCHEMA);
			sl.setDefaultPrefix(WSDLConstants.TNS);
			sc.setSchemaLocation(sl);
		}

		addSchema(returnType);

		if (query instanceof MVXQueryStatement)
		{
			// Only MV statements update m_hasOutput. For any other query it keeps the value
			// already held by the instance.
			m_hasOutput = ((MVXQueryStatement) query).hasOutput();
		}
	}

}
