package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.error.ValidationException;
import com.drabenix.server.datasources.mv.subroutine.MVArgument;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ComplexType;
import com.drabenix.validation.Element;
import com.drabenix.validation.SchemaDocumentType;
import com.drabenix.validation.SchemaLocation;
import com.drabenix.validation.model.ParticleModel;
import com.drabenix.validation.model.particle.AtomicParticle;
import com.drabenix.validation.model.particle.SequenceParticle;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.MVXQueryStatement;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.java.JavaSequenceType;
import com.drabenix.xquery.java.binding.OutputSequenceBinding;

import java.util.ArrayList;

/**
 * WSDLRequestMessage class allowing generation of request messages that
 * correspond to a portType.
 */
public class WSDLRequestMessage extends WSDLMessage
{

	/**
	 * Public constructor
	 * 
	 * @param context
	 * @param query
	 * @param contextName
	 * @param servicePath
	 */
	public WSDLRequestMessage(WebserverContext context, XQueryStatement query, CharArrayReference contextName, CharArrayReference servicePath)
	{
		super(context, query, contextName, servicePath, 0);
		m_buffer.clear();
		m_buffer.append(contextName);
		m_buffer.append(WSDLConstants.SOAP_REQUEST_MSG_SUFFIX);
		m_name = m_buffer.copy(true);
	}

	/**
	 * Overrides WSDLMessage.initializeParts() and calls the appropriate
	 * methods to initialize message parts.
	 */
	protected void initializeParts(XQueryStatement query)
	{
		m_parts = new WSDLMessage.MessagePart[1];

		// The request part is a single element whose children are the query's parameters, so the
		// part array always has length one.
		Element schema;
		QName qname = getMessageQualifiedName();

		// MV statements describe their parameters as an argument list; other queries use their
		// external variables.
		if (query instanceof MVXQueryStatement)
		{
			schema = createComplexType(qname, ((MVXQueryStatement) query).getArgumentList());
		}
		else
		{
			schema = createComplexType(qname, query.getMetaData().getExternalVariables());
		}

		SchemaLocation sl;
		// Without a namespace on the message name the schema is placed in the TLSP namespace and
		// prefix; otherwise it keeps the message's namespace under the request prefix.
		if (qname.getNamespaceURI() == null)
		{
			sl = new SchemaLocation(Namespaces.TLSP_URI, null, SchemaDocumentType.XML_SCHEMA);
			sl.setDefaultPrefix(Namespaces.TLSP_PREFIX);
		}
		else
		{
			sl = new SchemaLocation(qname.getNamespaceURI(), null, SchemaDocumentType.XML_SCHEMA);
			sl.setDefaultPrefix(WSDLConstants.REQNS);
		}
		schema.setSchemaLocation(sl);
		// The element is wrapped in a sequence type with cardinality 1 so it can be registered as
		// a schema and used as the part type.
		JavaSequenceType type = new JavaSequenceType(new com.drabenix.xquery.compile.types.Element(qname, schema), 1, OutputSequenceBinding.getInstance());

		addSchema(type);
		m_parts[0] = new WSDLMessage.MessagePart(getMessageNameNoSuffix(), type);
	}

	/**
	 * Generates the Elements for the complex type passed in... based on
	 * the array of external variables
	 * 
	 * @param qname
	 * @param arguments
	 *            - external variables of the query
	 * @return
	 */
	private Element createComplexType(QName qname, ExternalVariable[] arguments)
	{
		// create a new seq of elements and make that the seq of the request
		// complex type
		SequenceParticle topseq = new SequenceParticle();
		ComplexType requestElementCT = new ComplexType();
		requestElementCT.setParticleModel(new ParticleModel(topseq));
		requestElementCT.markComplexContent();
		Element requestElement = new Element(qname, requestElementCT);
		requestElement.markElementOnly();

		// Parameters keep query order; an empty variable list yields an element with an empty
		// sequence.
		for (int i = 0; i < arguments.length; i++)
		{
			ExternalVariable variable = arguments[i];

			// create a new element for each parameter
			Element paramElement = new Element(variable.getName(), variable.getType().getTypeComponent());
			paramElement.markElementOnly();
			AtomicParticle paramParticle = new AtomicParticle(variable.getName(), paramElement);
			try
			{
				// A parameter rejected by the sequence is dropped, so the generated request may
				// have fewer children than the query has variables.
				topseq.add(null, paramParticle);
			}
			catch (ValidationException ve)
			{
				// parameters that cannot be added are skipped
			}
		}

		return requestElement;
	}

	/**
	 * Generate elements for request message - based on arraylist of mv
	 * arguments.
	 * 
	 * @param qn
	 * @param arguments
	 * @return
	 */
	private Element createComplexType(QName qn, ArrayList<MVArgument> arguments)
	{
		SequenceParticle topseq = new SequenceParticle();
		ComplexType requestElementCT = new ComplexType(qn);
		requestElementCT.markComplexContent();
		requestElementCT.setParticleModel(new ParticleModel(topseq));
		Element requestElement = new Element(qn, requestElementCT);
		requestElement.markElementOnly();
		for (MVArgument argument : arguments)
		{
			try
			{
				// An argument whose schema cannot be built throws TLException and is skipped, like
				// a rejected particle.
				com.drabenix.validation.Element sub1 = argument.toSchema();
				AtomicParticle part = new AtomicParticle(sub1.getName(), sub1);
				try
				{
					topseq.add(null, part);
				}
				catch (ValidationException ve)
				{
					// parameters that cannot be added are skipped
				}
			}
			catch (TLException tle) {}
		}

		return requestElement;
	}

}
