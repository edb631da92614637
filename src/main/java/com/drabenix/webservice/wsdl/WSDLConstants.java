/*
 * Holds the fixed vocabulary the WSDL writer draws on: integer codes for document sections,
 * parameter direction, binding style and body use; name suffixes for messages, port types,
 * bindings, ports and services, including one set per HTTP verb; and the local names of WSDL, XML
 * Schema and SOAP elements and attributes. Because these are interface fields, every constant is
 * implicitly public, static and final, so each CharString is a single instance shared by all its
 * users. WSDLDocument looks several of the element and attribute names up in a QName table
 * together with a namespace URI from Namespaces, so those constants carry local names only.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xquery.Namespaces;

// Constants used for WSDL generation.
public interface WSDLConstants {

	/**
	 * Section codes run 0 to 3 in the order message, portType, binding, service, which is also the
	 * order in which WSDLDocument.render writes those sections.
	 */
	static final int MESSAGE_SECTION = 0;
	static final int PORT_TYPE_SECTION = 1;
	static final int BINDING_SECTION = 2;
	static final int SERVICE_SECTION = 3;

	static final int INPUT_PARAMETER = 0;
	static final int OUTPUT_PARAMETER = 1;

	/**
	 * Binding style codes; the text written to a style attribute is RPC_VALUE or DOCUMENT_VALUE.
	 * WSDLDocument passes DOCUMENT to the SOAPBindingExtension it attaches to the binding it
	 * builds.
	 */
	static final int RPC = 0;
	static final int DOCUMENT = 1;

	/**
	 * TNS is a namespace prefix, not a URI: WSDLDocument binds it to the per-service target
	 * namespace on the definitions element.
	 */
	static final CharArrayReference TNS = new CharString("mvtkws");
	static final CharArrayReference REQNS = new CharString("mvtkuri");

	/**
	 * Aliases for URIs held in Namespaces. ROCKET_URI is the base of each document's target
	 * namespace, which WSDLDocument forms as ROCKET_URI, then '/', then the service name; for
	 * example, a service named Orders gives ROCKET_URI followed by /Orders.
	 */
	static final CharArrayReference TIGER_LOGIC_URI = Namespaces.TIGWS_URI;
	static final CharArrayReference ROCKET_URI = Namespaces.RSWS_URI;

	/**
	 * Message-name suffixes come in request/response pairs: one pair for SOAP, and an In/Out pair
	 * for each of the HTTP verbs GET, POST, PUT and DELETE.
	 */
	static final CharArrayReference SOAP_REQUEST_MSG_SUFFIX = 
		new CharString("Request");

	static final CharArrayReference SOAP_RESPONSE_MSG_SUFFIX = 
		new CharString("Response");

	static final CharArrayReference HTTP_GET_REQUEST_MSG_SUFFIX = 
		new CharString("HttpGetIn");

	static final CharArrayReference HTTP_GET_RESPONSE_MSG_SUFFIX = 
		new CharString("HttpGetOut");

	static final CharArrayReference HTTP_POST_REQUEST_MSG_SUFFIX = 
		new CharString("HttpPostIn");

	static final CharArrayReference HTTP_POST_RESPONSE_MSG_SUFFIX = 
		new CharString("HttpPostOut");

	static final CharArrayReference HTTP_PUT_REQUEST_MSG_SUFFIX = 
		new CharString("HttpPutIn");

	static final CharArrayReference HTTP_PUT_RESPONSE_MSG_SUFFIX = 
		new CharString("HttpPutOut");

	static final CharArrayReference HTTP_DELETE_REQUEST_MSG_SUFFIX = 
		new CharString("HttpDeleteIn");

	static final CharArrayReference HTTP_DELETE_RESPONSE_MSG_SUFFIX = 
		new CharString("HttpDeleteOut");

	/**
	 * Fault vocabulary: the fault element and message names, followed by the four field names of a
	 * fault detail, covering the error code, the error message, the exception name and the stack
	 * trace.
	 */
	static final CharArrayReference WSDL_FAULT_ELEMENT_NAME = 
		new CharString("faultDetail");

	static final CharArrayReference WSDL_FAULT_MESSAGE_NAME = 
		new CharString("WSDLException");

	static final CharArrayReference FAULT_ERROR_CODE = 
		new CharString("error-code");

	static final CharArrayReference FAULT_ERROR_MESSAGE = 
		new CharString("error-message");

	static final CharArrayReference FAULT_EXCEPTION_NAME = 
		new CharString("exception-name");

	static final CharArrayReference FAULT_STACK_TRACE = 
		new CharString("stack-trace-detail");

	/**
	 * Port type, binding and port suffixes follow the same four-verb pattern, with each verb
	 * having a binding type, a port type and a port suffix; the plain PortType, Binding and Port
	 * suffixes carry no verb.
	 */
	static final CharArrayReference PORT_TYPE_SUFFIX = 
		new CharString("PortType");

	static final CharArrayReference GET_BINDING_TYPE_SUFFIX = 
		new CharString("HttpGetBinding");

	static final CharArrayReference POST_BINDING_TYPE_SUFFIX = 
		new CharString("HttpPostBinding");
	
	static final CharArrayReference PUT_BINDING_TYPE_SUFFIX = 
        new CharString("HttpPutBinding");
	
	static final CharArrayReference DELETE_BINDING_TYPE_SUFFIX = 
        new CharString("HttpDeleteBinding");

	static final CharArrayReference GET_PORT_TYPE_SUFFIX = 
		new CharString("HttpGetPortType");
 
	static final CharArrayReference POST_PORT_TYPE_SUFFIX = 
		new CharString("HttpPostPortType");
	 
	static final CharArrayReference PUT_PORT_TYPE_SUFFIX = 
        new CharString("HttpPutPortType");
	
	static final CharArrayReference DELETE_PORT_TYPE_SUFFIX = 
        new CharString("HttpDeletePortType");

	static final CharArrayReference GET_PORT_SUFFIX = 
		new CharString("HttpGetPort");

	static final CharArrayReference POST_PORT_SUFFIX = 
		new CharString("HttpPostPort");

	static final CharArrayReference PUT_PORT_SUFFIX = 
        new CharString("HttpPutPort");
	
	static final CharArrayReference DELETE_PORT_SUFFIX = 
        new CharString("HttpDeletePort");

	static final CharArrayReference BINDING_SUFFIX = 
		new CharString("Binding");

	static final CharArrayReference GET_BINDING_SUFFIX = 
		new CharString("GetBinding");
 
	static final CharArrayReference POST_BINDING_SUFFIX =
		new CharString("PostBinding");

	static final CharArrayReference SERVICE_SUFFIX = 
		new CharString("Service");

	static final CharArrayReference PORT_SUFFIX = 
		new CharString("Port");

	/**
	 * ARRAY_OFF is a plain String rather than a CharArrayReference, so code that needs the
	 * reference type must wrap it in a CharString, as is done for the schema file names below.
	 */
	static final String ARRAY_OFF = "ArrayOf";

	/**
	 * Boolean attribute text; WSDLDocument writes FALSE_VALUE as the required attribute of the
	 * UsingPolicy element.
	 */
	static final CharArrayReference TRUE_VALUE  = new CharString("true");
	static final CharArrayReference FALSE_VALUE = new CharString("false");

	static final CharArrayReference RPC_VALUE = 
		new CharString("rpc");

	static final CharArrayReference DOCUMENT_VALUE = 
		new CharString("document");

	static final CharArrayReference RESPONSE_PART_NAME = 
		new CharString("response");

	static final CharArrayReference FAULT_PART_NAME = 
		new CharString("fault");

	static final CharArrayReference FAULT_SUFFIX = 
		new CharString("Exception");

	/**
	 * Attribute local names. WSDLDocument looks NAME_ATTRIBUTE and TARGET_NAMESPACE_ATTRIBUTE up
	 * with a null namespace, so those two are written unqualified.
	 */
	static final CharArrayReference NAME_ATTRIBUTE = 
		new CharString("name");

	static final CharArrayReference TYPE_ATTRIBUTE =
		new CharString("type");

	static final CharArrayReference MESSAGE_ATTRIBUTE =
		new CharString("message");

	static final CharArrayReference ELEMENT_ATTRIBUTE =
		new CharString("element");

	static final CharArrayReference TARGET_NAMESPACE_ATTRIBUTE = 
		new CharString("targetNamespace");

	static final CharArrayReference XMLNS_ATTRIBUTE = 
		new CharString("xmlns");

	/**
	 * REQUIRED_ATTRIBUTE is qualified with the WSDL namespace when WSDLDocument writes it on
	 * UsingPolicy.
	 */
	static final CharArrayReference REQUIRED_ATTRIBUTE = 
		new CharString("required");

	static final CharArrayReference BINDING_ATTRIBUTE = 
		new CharString("binding");

	static final CharArrayReference VERB_ATTRIBUTE = 
		new CharString("verb");

	/**
	 * WSDLDocumentOutputSequence compares attribute local names with LOCATION_ATTRIBUTE and
	 * SCHEMA_LOCATION_ATTRIBUTE, ignoring case, to decide which values get their host rewritten.
	 */
	static final CharArrayReference LOCATION_ATTRIBUTE = 
		new CharString("location");

	/**
	 * Holds the same text as SCHEMA_LOCATION_ATTRIBUTE below.
	 */
	static final CharArrayReference SCHEMA_LOCATION = 
		new CharString("schemaLocation");

	static final CharArrayReference SOAP_ACTION_ATTRIBUTE = 
		new CharString("soapAction");

	static final CharArrayReference URI_ATTRIBUTE =
		new CharString("URI");

	/**
	 * Element local names. DEFINITIONS_ELEMENT is the document root and is looked up under the
	 * WSDL namespace; USING_POLICY_ELEMENT is looked up under Namespaces.WSDL_WSP_URI.
	 */
	static final CharArrayReference DEFINITIONS_ELEMENT = 
		new CharString("definitions");

	static final CharArrayReference TYPES_ELEMENT =
		new CharString("types");

	static final CharArrayReference SCHEMA_ELEMENT =
		new CharString("schema");

	static final CharArrayReference USING_POLICY_ELEMENT =
		new CharString("UsingPolicy");

	static final CharArrayReference MESSAGE_ELEMENT =
		new CharString("message");

	static final CharArrayReference PART_ELEMENT =
		new CharString("part");

	static final CharArrayReference OPERATION_ELEMENT =
		new CharString("operation");

	static final CharArrayReference INPUT_ELEMENT =
		new CharString("input");

	static final CharArrayReference OUTPUT_ELEMENT =
		new CharString("output");

	static final CharArrayReference PORT_TYPE_ELEMENT =
		new CharString("portType");

	static final CharArrayReference BINDING_ELEMENT =
		new CharString("binding");

	static final CharArrayReference SERVICE_ELEMENT =
		new CharString("service");

	static final CharArrayReference PORT_ELEMENT =
		new CharString("port");

	static final CharArrayReference ADDRESS_ELEMENT =
		new CharString("address");

	static final CharArrayReference POLICY_REFERENCE =
		new CharString("PolicyReference");

	/**
	 * Body use codes, whose text forms are LITERAL_VALUE and ENCODED_VALUE. PART_VALUE is
	 * capitalised and BODY_ELEMENT is not, so the two are not interchangeable.
	 */
	static final int LITERAL = 0;
	static final int ENCODED = 1;

	static final CharArrayReference LITERAL_VALUE =
		new CharString("literal");

	static final CharArrayReference PART_VALUE =
		new CharString("Body");

	static final CharArrayReference ENCODED_VALUE =
		new CharString("encoded");

	static final CharArrayReference BODY_ELEMENT =
		new CharString("body");

	static final CharArrayReference USE_ATTRIBUTE = 
		new CharString("use");

	static final CharArrayReference STYLE_ATTRIBUTE =
		new CharString("style");

	static final CharArrayReference TRANSPORT_ATTRIBUTE =
		new CharString("transport");

	static final CharArrayReference HTTP_BASE_URI =
		new CharString("http://");

	/**
	 * The standard SOAP-over-HTTP transport identifier, used as the value of a SOAP binding's
	 * transport attribute.
	 */
	static final CharArrayReference HTTP_TRANSPORT_URI =
		new CharString("http://schemas.xmlsoap.org/soap/http");

	static final CharArrayReference IMPORT_ELEMENT =
		new CharString("import");

	static final CharArrayReference NAMESPACE_ATTRIBUTE =
		new CharString("namespace");

	static final CharArrayReference SCHEMA_LOCATION_ATTRIBUTE =
		new CharString("schemaLocation");

	/**
	 * XML Schema construct names used to describe types. SOAP_ENC_ARRAYTYPE_VALUE and
	 * WSDL_ARRAYTYPE_ATTRIBUTE hold the same text, as do XS_SCHEMA_ELEMENT and SCHEMA_ELEMENT, so
	 * only the namespace each is written under tells them apart in the output.
	 */
	static final CharArrayReference XS_COMPLEXCONTENT_ELEMENT =
		new CharString("complexContent");

	static final CharArrayReference XS_COMPLEXTYPE_ELEMENT =
		new CharString("complexType");

	static final CharArrayReference XS_BASE_ATTRIBUTE =
		new CharString("base");

	static final CharArrayReference XS_REF_ATTRIBUTE =
		new CharString("ref");

	static final CharArrayReference XS_ATTRIBUTE =
		new CharString("attribute");

	static final CharArrayReference SOAP_ENC_ARRAY_VALUE =
		new CharString("Array");

	static final CharArrayReference SOAP_ENC_ARRAYTYPE_VALUE =
		new CharString("arrayType");

	static final CharArrayReference WSDL_ARRAYTYPE_ATTRIBUTE =
		new CharString("arrayType");

	static final CharArrayReference XS_RESTRICTION_ELEMENT =
		new CharString("restriction");

	static final CharArrayReference XS_SCHEMA_ELEMENT =
		new CharString("schema");

	static final CharArrayReference XS_SEQUENCE_ELEMENT =
		new CharString("sequence");

	static final CharArrayReference XS_MINOCCURS =
		new CharString("minOccurs");

	/**
	 * Holds the same text as FAULT_PART_NAME; GENERAL_PART_NAME likewise shares its text with
	 * NAME_ATTRIBUTE.
	 */
	static final CharArrayReference SOAP_FAULT_ELEMENT =
		new CharString("fault");

	static final CharArrayReference POLICY = 
		new CharString("POLICY");

	static final CharArrayReference GENERAL_PART_NAME =
		new CharString("name");

	/**
	 * Each schema file name is kept as a String and also wrapped in a CharArrayReference built
	 * from it, so the two forms cannot disagree. WSDLDocument passes WSDL_TYPES_SCHEMA_NAME to
	 * renderWSDLImport when imports are not embedded.
	 */
	static final String WSDL_FAULT_SCHEMA = "tigwsdlfault.xsd";

	static final CharArrayReference WSDL_FAULT_SCHEMA_NAME =
		new CharString(WSDL_FAULT_SCHEMA);

	static final String WSDL_TYPES_SCHEMA = "mvtkwsdltypes.xsd";

	static final CharArrayReference WSDL_TYPES_SCHEMA_NAME =
		new CharString(WSDL_TYPES_SCHEMA);

}
