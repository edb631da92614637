/*
 * Names and values for building SOAP messages that both SOAP versions share: version strings, the
 * language and action values, local names of envelope parts and fault codes, namespace prefixes
 * and URIs, and qualified names of fault detail entries. The version-specific interfaces extend
 * this one and join these local names with their own envelope namespace. Interface fields are
 * implicitly public static final, so each CharString is one shared instance.
 */
package com.drabenix.webservice.message;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.parser.XMLParserConstants;
import com.drabenix.xquery.Namespaces;

public interface MessageConstants
{
    /** supported SOAP versions */
    public static final String SOAP_VERSION_1_1 = "1.1";
    public static final String SOAP_VERSION_1_2 = "1.2";
    /**
     * FaultReason reports this as the language of every fault reason.
     */
    public static final String XML_LANG_ATTRIBUTE_VALUE = "en";
    /**
     * HttpSoapMessageSender sends this as the SOAPAction header.
     */
    public static final String ACTION_HEADER_REGISTRATION_REQUEST_VALUE = "registration-request";

    /**
     * SOAP LOCAL NAMES
     **/
    CharArrayReference SOAP_ENVELOPE_NAME = new CharString("Envelope");
    CharArrayReference SOAP_HEADER_NAME = new CharString("Header");
    CharArrayReference SOAP_BODY_NAME = new CharString("Body");
    CharArrayReference SOAP_MUST_UNDERSTAND_NAME = new CharString("mustUnderstand");

    /**
     * Local names only; each version's interface joins them with its envelope namespace to form
     * qualified fault codes.
     */
    CharArrayReference FAULT_CODE_VERSION_MISMATCH = new CharString("VersionMismatch");
    CharArrayReference FAULT_CODE_DATA_ENCODING_UNKNOWN = new CharString("DataEncodingUnknown");

    /**
     * The version interfaces use Sender and Receiver for SOAP 1.2 and Client and Server for 1.1;
     * FaultCode defaults to Receiver.
     */
    CharArrayReference FAULT_CODE_SENDER = new CharString("Sender");
    CharArrayReference FAULT_CODE_RECEIVER = new CharString("Receiver");
    CharArrayReference FAULT_CODE_CLIENT = new CharString("Client");
    CharArrayReference FAULT_CODE_SERVER = new CharString("Server");
    CharArrayReference FAULT_CODE_MUST_UNDERSTAND = new CharString("MustUnderstand");


    /**
     * NAMESPACE PREFIXES
     **/
    CharArrayReference PREFIX_SOAP_ENV = new CharString("soapenv");
    CharArrayReference PREFIX_XSI = new CharString("xsi");
    CharArrayReference PREFIX_SOAPENC = new CharString("soapenc");
    CharArrayReference PREFIX_XSD = new CharString("xsd");


    CharArrayReference PREFIX_WSAD = new CharString("wsa");
    CharArrayReference PREFIX_WSCOOR = new CharString("wscoor");


    /**
     * NAMESPACE URIs
     **/
    CharArrayReference NAMESPACE_XSI = new CharString("http://www.w3.org/2001/XMLSchema-instance");
    CharArrayReference NAMESPACE_XSD = new CharString("http://www.w3.org/2001/XMLSchema");


    CharArrayReference NAMESPACE_WSAD = new CharString("http://schemas.xmlsoap.org/ws/2004/08/addressing");
    CharArrayReference NAMESPACE_WSCOOR = new CharString("http://schemas.xmlsoap.org/ws/2004/10/wscoor");
    /**
     * Qualified name of the xml:lang attribute, built from the parser's XML namespace constants.
     */
    QName QNAME_XML_LANGUAGE_ATTRIBUTE = new QName(XMLParserConstants.XML_URI, XMLParserConstants.XML_LANG);


    /**
     * WEBSERVICE QUALIFIED NAMES
     **/
    QName QNAME_FAULT_ERROR_CODE = new QName(Namespaces.RSWSGBL_URI, WSDLConstants.FAULT_ERROR_CODE);
    QName QNAME_FAULT_ERROR_MESSAGE = new QName(Namespaces.RSWSGBL_URI, WSDLConstants.FAULT_ERROR_MESSAGE);
    QName QNAME_FAULT_EXCEPTION_NAME = new QName(Namespaces.RSWSGBL_URI, WSDLConstants.FAULT_EXCEPTION_NAME);
    QName QNAME_FAULT_STACK_TRACE = new QName(Namespaces.RSWSGBL_URI, WSDLConstants.FAULT_STACK_TRACE);
}
