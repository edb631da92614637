package com.drabenix.webservice;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.message.MessageConstants;
import com.drabenix.xml.types.XSAnyURI;
import com.drabenix.xquery.Namespaces;

/**
 * 
 * Interface which contains any constants specific to coordination
 * 
 * 
 */
public interface CoordinationConstants {
	/**
	 * The path element for a prepare request
	 */
	public static final String PREPARE_REQUEST_PATH = "prepare";

	/**
	 * The path element for a commit request
	 */
	public static final String COMMIT_REQUEST_PATH = "commit";

	/**
	 * The path element for a rollback request
	 */
	public static final String ROLLBACK_REQUEST_PATH = "rollback";

	/**
	 * The path element for an initiate request
	 */
	public static final String INITIATE_REQUEST_PATH = "initiate";

	/**
	 * The 2PC coordination type for AT
	 */
	public static final String AT_COORDINATION_TYPE = "http://schemas.xmlsoap.org/ws/2004/10/wsat";

	/**
	 * The wsat namespace
	 */
	public static final CharString NAMESPACE_WSAT = new CharString(AT_COORDINATION_TYPE);

	/**
	 * The 2PC coordination type for BT
	 */
	public static final String BT_ATOMIC_COORDINATION_TYPE = "http://schemas.xmlsoap.org/ws/2004/10/wsba/AtomicOutcome";

	/**
	 * The 2PC coordination type for BT
	 */
	public static final String BT_MIXED_COORDINATION_TYPE = "http://schemas.xmlsoap.org/ws/2004/10/wsba/MixedOutcome";

	/**
	 * A 2PC transaction request
	 */
	public static final CharArrayReference TWO_PC_TRANSACTION_REQUEST_TYPE = new CharString("/2PC/");

	/**
	 * A 2PC local transaction request
	 */
	public static final CharArrayReference TWO_PC_LOCAL_TRANSACTION_REQUEST_TYPE = new CharString("/2PC_LOCAL/");

	/**
	 * The base url for physical nodes
	 */
	public static final CharArrayReference HTTP_BASE_URL = new CharString("http://");

	/**
	 * The protocol identifier which indicates the Durable 2PC Protocol
	 */
	public static final XSAnyURI DURABLE_2PC_PROTOCOL_IDENTIFIER = new XSAnyURI(
			new CharString("http://schemas.xmlsoap.org/ws/2004/10/wsat/Durable2PC"));

	/**
	 * Indicates that we'll be talking to a synchronous endpoint
	 */
	public final static int SYNCHRONOUS = 0;

	/**
	 * Indicates that we'll be talking to an asynchronous endpoint
	 */
	public final static int AYNSYNCHRONOUS = 1;

	/**
	 * The name of the xid element
	 */
	public static final CharArrayReference XID_ELEMENT_NAME = new CharString("xid");

	/**
	 * The name of the address element (in the appropriate namespace)
	 */
	public static final CharArrayReference ADDRESS_ELEMENT_NAME = new CharString("Address");

	/**
	 * The name of the reference properties element (in the appropriate namespace)
	 */
	public static final CharArrayReference REF_PROP_ELEMENT_NAME = new CharString("ReferenceProperties");

	/**
	 * The name of the reference parameters element (in the appropriate namespace)
	 */
	public static final CharArrayReference REF_PARA_ELEMENT_NAME = new CharString("ReferenceParameters");

	/**
	 * The name of the port type element (in the appropriate namespace)
	 */
	public static final CharArrayReference PORTTYPE_ELEMENT_NAME = new CharString("PortType");

	/**
	 * The name of the type attribute
	 */
	public static final CharArrayReference TYPE_ELEMENT_NAME = new CharString("type");
	/**
	 * The qualified name for the coordination address element
	 */
	public static final QName QNAME_ADDRESS = new QName(MessageConstants.NAMESPACE_WSAD, ADDRESS_ELEMENT_NAME);

	/**
	 * Reference properties
	 */
	public static final QName QNAME_REF_PROP = new QName(MessageConstants.NAMESPACE_WSAD, REF_PROP_ELEMENT_NAME);

	/**
	 * Reference parameters
	 */
	public static final QName QNAME_REF_PARA = new QName(MessageConstants.NAMESPACE_WSAD, REF_PARA_ELEMENT_NAME);

	/**
	 * The qualified name for the port type element
	 */
	public static final QName QNAME_PORTTYPE = new QName(MessageConstants.NAMESPACE_WSAD, PORTTYPE_ELEMENT_NAME);

	/**
	 * The qualified name for the xid element (no namespace)
	 */
	public static final QName QNAME_XID = new QName(null, XID_ELEMENT_NAME);

	/**
	 * The transaction interceptor gateway xid
	 */
	public static final QName QNAME_XID_TIG = new QName(Namespaces.TIG_URI, XID_ELEMENT_NAME);

	/**
	 * The coordination response elements
	 */
	public final static QName QNAME_COORDINATION_RESPONSE = new QName(MessageConstants.NAMESPACE_WSCOOR,
			new CharString("CreateCoordinationContextResponse"));

	/**
	 * The coordination context attribute
	 */
	public final static QName QNAME_COORDINATION_CONTEXT = new QName(MessageConstants.NAMESPACE_WSCOOR,
			new CharString("CoordinationContext"));

	/**
	 * The coordination type attribute
	 */
	public final static QName QNAME_COORDINATION_TYPE = new QName(MessageConstants.NAMESPACE_WSCOOR,
			new CharString("CoordinationType"));

	/**
	 * The registration service attribute
	 */
	public final static QName QNAME_REGISTRATION_SERVICE = new QName(MessageConstants.NAMESPACE_WSCOOR,
			new CharString("RegistrationService"));

	/**
	 * The protocol identifier attribute
	 */
	public final static QName QNAME_PROTOCOL_IDENTIFIER = new QName(MessageConstants.NAMESPACE_WSCOOR,
			new CharString("ProtocolIdentifier"));

	/**
	 * The register attribute
	 */
	public final static QName QNAME_REGISTER = new QName(MessageConstants.NAMESPACE_WSCOOR, new CharString("Register"));

	/**
	 * The register response attribute
	 */
	public final static QName QNAME_REGISTER_RESPONSE = new QName(MessageConstants.NAMESPACE_WSCOOR,
			new CharString("RegisterResponse"));

	/**
	 * The reply to element
	 */
	public final static QName QNAME_REPLY_TO = new QName(MessageConstants.NAMESPACE_WSAD, new CharString("ReplyTo"));
	/**
	 * The message ID element
	 */
	public final static QName QNAME_MESSAGE_ID = new QName(MessageConstants.NAMESPACE_WSAD, new CharString("MessageID"));

	/**
	 * The to element
	 */
	public final static QName QNAME_TO = new QName(MessageConstants.NAMESPACE_WSAD, new CharString("To"));
	/**
	 * The Action element
	 */
	public final static QName QNAME_ACTION = new QName(MessageConstants.NAMESPACE_WSAD, new CharString("Action"));

	/**
	 * The coordinator protocol service
	 */
	public final static QName QNAME_COORDINATOR_PROTOCOL_SERVICE = new QName(MessageConstants.NAMESPACE_WSAD,
			new CharString("CoordinatorProtocolService"));

}
