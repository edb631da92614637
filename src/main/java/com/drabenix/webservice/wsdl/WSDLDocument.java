/*
 * Generates the WSDL definitions document for one named web service by writing numbered rows
 * (elements, attributes and namespace declarations) into an OutputSequence. The constructor
 * resolves the service through the WebserverContext and fixes the target namespace and the policy
 * flag. render then writes the root element and its namespaces and hands off, in order, to
 * WSDLTypes, the messages, WSDLPortType, WSDLBinding and WSDLService. Each step takes a starting
 * row and returns the row the next step continues from, so rowid is threaded through the whole
 * call and the steps cannot be reordered independently. The port type, message list, binding and
 * service are built on the first render and reused afterwards, while WSDLTypes is rebuilt on every
 * call.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.wsdl.policy.PolicyReference;
import com.drabenix.webservice.wsdl.soap.SOAPBindingExtension;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.Namespaces;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WSDLDocument
	extends WSDLElement {

	private CharArrayReference m_targetNamespace;

	private WebserverContext m_context;

	private WebService m_webservice;
	private boolean 		m_isPolicyUsed;

	private WSDLTypes		m_types;
	private WSDLPortType	m_portType;
	private WSDLBinding 	m_binding;
	private WSDLService	m_service;
	private List<WSDLMessage> m_messages;

	public WSDLDocument(WebserverContext context,
						CharArrayReference name)
		throws TLException
	{
		assert context != null;
		assert name != null;

		m_context = context;
		m_webservice = m_context.getWebService(name);
		assert m_webservice != null;
		
		// The document's name comes from the resolved service, but the target namespace below is
		// built from the name argument as given.
		m_name = m_webservice.getName();
		
		m_buffer.clear();
		m_buffer.append(WSDLConstants.ROCKET_URI);
		m_buffer.append('/');
		m_buffer.append(name);
		
		// The namespace is copied out of m_buffer because render later clears and refills that
		// buffer to build the policy URL.
		m_targetNamespace = m_buffer.copy(true);

		// Policy use is fixed at construction and controls both the UsingPolicy marker and the
		// service's policy reference.
		m_isPolicyUsed = m_webservice.isPolicyRequired();
	}



	public int render(QNameTable qnameTable, 
							OutputSequence output,
							int elementLevel,
							int metaRow)
		throws TLException
	{	
		// Rows are numbered from metaRow + 1. For metaRow 10, the definitions element is row 11,
		// its name and targetNamespace attributes are rows 12 and 13, and the nine namespace
		// declarations are rows 14 to 22.
		int rowid = metaRow;

		// The root sits at elementLevel; its attributes, its namespace declarations and the child
		// sections are written at elementLevel + 1.
		output.storeElement(++rowid, 
							Namespaces.WSDL_PREFIX,
							qnameTable.get(Namespaces.WSDL_URI,
											    WSDLConstants.DEFINITIONS_ELEMENT),
							elementLevel,
							null,
							false);

		output.storeAttribute(++rowid, 
							   null,
							   qnameTable.get(null,
												   WSDLConstants.NAME_ATTRIBUTE),
							   m_name,
							   elementLevel + 1,
							   null,
							   null,
							   true);

		output.storeAttribute(++rowid, 
							   null,
							   qnameTable.get(null,
												   WSDLConstants.TARGET_NAMESPACE_ATTRIBUTE),
							   m_targetNamespace,
							   elementLevel + 1,
							   null,
							   null,
							   true);

		output.storeNamespace(++rowid, 
				      	  	   Namespaces.WSDL_PREFIX, 
			     	      	   Namespaces.WSDL_URI, 
				             elementLevel + 1,
				              null,
						  true);

		output.storeNamespace(++rowid, 
				      	  	   Namespaces.WSDL_SOAP_PREFIX, 
			     	      	   Namespaces.WSDL_SOAP_URI, 
				             elementLevel + 1,
				             null,
							 true);
	
		output.storeNamespace(++rowid, 
				      	  	   Namespaces.XS_PREFIX, 
			     	      	   Namespaces.XS_URI, 
				             elementLevel + 1,
				             null,
							 true);

		output.storeNamespace(++rowid, 
				      	  	   Namespaces.WSDL_WSP_PREFIX, 
				      	  	   Namespaces.WSDL_WSP_URI, 
				             elementLevel + 1,
				             null,
							 true);

		output.storeNamespace(++rowid, 
							   Namespaces.XDT_PREFIX,
							   Namespaces.XDT_URI,
							   elementLevel + 1,
							   null,
							   true);
		
		output.storeNamespace(++rowid, 
							   Namespaces.MVTKWSGBL_PREFIX,
							   Namespaces.RSWSGBL_URI,
							   elementLevel + 1,
							   null,
							   true);
		
		// Binds the TNS prefix to this service's target namespace so that names defined in the
		// document can be qualified with it.
		output.storeNamespace(++rowid, 
				      	  	   WSDLConstants.TNS, 
			     	      	   m_targetNamespace, 
				             elementLevel + 1,
				             null,
							 true);

		output.storeNamespace(++rowid,
				               Namespaces.WSDL_HTTP_PREFIX,
							   Namespaces.WSDL_HTTP_URI,
							   elementLevel + 1,
							   null,
							   true);

		output.storeNamespace(++rowid,
			                   Namespaces.WSDL_MIME_PREFIX,
							   Namespaces.WSDL_MIME_URI,
							   elementLevel + 1,
							   null,
							   true);

		// Causes WSDLPortType to be instantiated.
		//
		if (this.m_portType == null) {
            m_portType = new WSDLPortType(m_context, m_webservice);
        }

		// Generate the messages section.
		//
		if (this.m_messages == null) {

			// The fault message comes first, followed by each operation's request and response
			// messages in the order the port type yields its operations. The list is built once
			// and reused on later renders.
			m_messages = new ArrayList<WSDLMessage>();
			m_messages.add(new WSDLFaultMessage(m_context));

			Iterator iter = m_portType.getOperations();
			while (iter.hasNext()) {

				WSDLOperation op = (WSDLOperation)iter.next();
				m_messages.add(op.getRequestMessage());
				m_messages.add(op.getResponseMessage());
			}
		}

		// Generate the schema types.
		//
		m_types = new WSDLTypes(this.m_context,
								         m_messages,
		                                 m_targetNamespace);

		// rowid moves on past however many rows this writes.
		rowid = m_types.renderNameSpaces(qnameTable,
						          output,
						          elementLevel,
					        	  ++rowid);

		// The UsingPolicy marker sits at elementLevel + 1, and its WSDL-qualified required
		// attribute is set to false at elementLevel + 2.
		if (m_isPolicyUsed) {

			output.storeElement(++rowid,
								 Namespaces.WSDL_WSP_PREFIX,
								 qnameTable.get(Namespaces.WSDL_WSP_URI,
									 			    WSDLConstants.USING_POLICY_ELEMENT),
								 elementLevel + 1,
								 null,
								 true);

			output.storeAttribute(++rowid,
								   Namespaces.WSDL_PREFIX,
								   qnameTable.get(Namespaces.WSDL_URI,
								   					    WSDLConstants.REQUIRED_ATTRIBUTE),
								   WSDLConstants.FALSE_VALUE,
								   elementLevel + 2,
								   null,
								   null,
								   true);
		}

		// Without embedded imports, the document references the types schema file and each type
		// import instead; the same flag is also passed to m_types.render below.
		if (!m_webservice.embedWSDLImports()) {

			rowid = m_types.renderWSDLImport(qnameTable,
								              output,
								              elementLevel + 1,
								              ++rowid,
								              WSDLConstants.WSDL_TYPES_SCHEMA_NAME);
			rowid = m_types.renderTypeImports(qnameTable,
											   output,
											   elementLevel + 1,
											   ++rowid);
		}

		rowid = m_types.render(qnameTable, 
					            output, 
							    elementLevel + 1, 
							    ++rowid,
								m_webservice.embedWSDLImports());

		rowid = renderMessages(qnameTable, 
			                   output,
				               elementLevel + 1,
					           ++rowid);

		rowid = m_portType.render(qnameTable, 
	    		            output,
						    elementLevel + 1,
							  ++rowid);

		// The binding is created once over the port type and carries a document-style SOAP binding
		// extension.
		if (m_binding == null) {
            m_binding = new WSDLBinding(m_portType);
            m_binding.addExtension(new SOAPBindingExtension(WSDLConstants.DOCUMENT));
        }

		rowid = m_binding.render(qnameTable, 
							output,
							elementLevel + 1,
							  ++rowid);
		
		if (m_service == null) {
            m_service = new WSDLService(m_context,m_name, m_binding, m_webservice);

            if (m_isPolicyUsed) {

                m_buffer.clear();
                m_buffer.append("http://").append(m_context.getServerAddress(false)).append('/')
                        .append(m_webservice.getUri()).append('/').append("POLICY");
                PolicyReference ref = new PolicyReference(m_buffer);
                m_service.addExtension(ref);
            }
        }

		rowid = m_service.render(qnameTable, 
						        output,
						        elementLevel + 1,
						         ++rowid);

		// The returned row is one past the row that the service rendering ended on.
		return(++rowid);
	}

	/**
	 * Each message starts after the rows of the one before it, and the result is one past the row
	 * returned for the last message.
	 */
	private int renderMessages(QNameTable qnameTable,
				    		   OutputSequence output,
							   int elementLevel,
							   int metaDataRow)
		throws TLException
	{
		// Starting one below metaDataRow lets the pre-increment hand metaDataRow itself to the
		// first message. For example, with metaDataRow 30 the first message starts at 30, and if
		// it returns 34 the next message starts at 35. An empty list returns metaDataRow
		// unchanged.
		int rowid = metaDataRow - 1;

		assert m_messages != null : "WSDLDocument::renderMessages(): m_messages is null.";
		
		for (WSDLMessage message : m_messages) {
			rowid = message.render(qnameTable, 
			                output,
				            elementLevel,
							++rowid);
		}
		return(++rowid);
	}
}
