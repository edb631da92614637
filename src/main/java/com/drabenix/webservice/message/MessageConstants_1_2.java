/*
 * SOAP 1.2 constants: the content type, the envelope and encoding namespace URIs, and qualified
 * names that join the 1.2 envelope namespace with the shared local names.
 */
package com.drabenix.webservice.message;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;

public interface MessageConstants_1_2 extends MessageConstants
{
    String CONTENT_TYPE = HttpSoapMessageSender.SOAP_12_CONTENT_TYPE;

    CharArrayReference NAME_SPACE_SOAP_ENVELOPE = new CharString("http://www.w3.org/2003/05/soap-envelope");
    CharArrayReference NAMESPACE_SOAPENC = new CharString("http://www.w3.org/2003/05/soap-encoding");

    QName QNAME_ENVELOPE = new QName(NAME_SPACE_SOAP_ENVELOPE, SOAP_ENVELOPE_NAME);
    QName QNAME_HEADER = new QName(NAME_SPACE_SOAP_ENVELOPE, SOAP_HEADER_NAME);
    QName QNAME_BODY = new QName(NAME_SPACE_SOAP_ENVELOPE, SOAP_BODY_NAME);
    /**
     * Unlike in the 1.1 interface, this name has no ATTRIBUTE suffix.
     */
    QName QNAME_MUST_UNDERSTAND = new QName(NAME_SPACE_SOAP_ENVELOPE, SOAP_MUST_UNDERSTAND_NAME);

    QName QNAME_FAULT_CODE_VERSION_MISMATCH = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_VERSION_MISMATCH);
    QName QNAME_FAULT_CODE_MUST_UNDERSTAND = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_MUST_UNDERSTAND);
    /**
     * DataEncodingUnknown exists as a qualified fault code only for 1.2.
     */
    QName QNAME_FAULT_CODE_DATA_ENCODING_UNKNOWN = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_DATA_ENCODING_UNKNOWN);

    /**
     * Sender and Receiver are the 1.2 fault codes, in place of 1.1's Client and Server.
     */
    QName QNAME_FAULT_CODE_SENDER = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_SENDER);
    QName QNAME_FAULT_CODE_RECEIVER = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_RECEIVER);

    /**
     * Its local name is created here and is not shared through MessageConstants.
     */
    QName QNAME_NOT_UNDERSTOOD = new QName(NAME_SPACE_SOAP_ENVELOPE, new CharString("NotUnderstood"));
}
