/*
 * SOAP 1.1 constants: the content type, the envelope and encoding namespace URIs, and qualified
 * names that join the 1.1 envelope namespace with the shared local names. Most field names match
 * those in MessageConstants_1_2, so code written against one version's interface reads the same
 * names with that version's values.
 */
package com.drabenix.webservice.message;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;

public interface MessageConstants_1_1 extends MessageConstants
{
    String CONTENT_TYPE = HttpSoapMessageSender.SOAP_11_CONTENT_TYPE;

    CharArrayReference NAME_SPACE_SOAP_ENVELOPE = new CharString("http://schemas.xmlsoap.org/soap/envelope/");
    CharArrayReference NAMESPACE_SOAPENC = new CharString("http://schemas.xmlsoap.org/soap/encoding/");

    QName QNAME_ENVELOPE = new QName(NAME_SPACE_SOAP_ENVELOPE, SOAP_ENVELOPE_NAME);
    QName QNAME_HEADER = new QName(NAME_SPACE_SOAP_ENVELOPE, SOAP_HEADER_NAME);
    QName QNAME_BODY = new QName(NAME_SPACE_SOAP_ENVELOPE, SOAP_BODY_NAME);

    /**
     * Named with an ATTRIBUTE suffix here, while the 1.2 interface calls the same name
     * QNAME_MUST_UNDERSTAND.
     */
    QName QNAME_MUST_UNDERSTAND_ATTRIBUTE = new QName(NAME_SPACE_SOAP_ENVELOPE, SOAP_MUST_UNDERSTAND_NAME);

    /**
     * Fault codes for 1.1: Client and Server take the place of Sender and Receiver, and there is
     * no DataEncodingUnknown.
     */
    QName QNAME_FAULT_CODE_VERSION_MISMATCH = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_VERSION_MISMATCH);
    QName QNAME_FAULT_CODE_MUST_UNDERSTAND = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_MUST_UNDERSTAND);
    QName QNAME_FAULT_CODE_CLIENT = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_CLIENT);
    QName QNAME_FAULT_CODE_SERVER = new QName(NAME_SPACE_SOAP_ENVELOPE, FAULT_CODE_SERVER);
}
