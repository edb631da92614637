/*
 * Represents each supported SOAP version as one shared instance that pairs a version literal with
 * its envelope namespace. A registry keyed by the literal turns a version string back into that
 * instance. Alongside it are fixed element and attribute names and qualified names for envelope,
 * body, typing, array, nil, item and error markup, built once when the class loads.
 */
package com.drabenix.webservice;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.webservice.wsdl.WSDLConstants;
import com.drabenix.xml.parser.XMLParserConstants;
import com.drabenix.xquery.Namespaces;

import java.util.HashMap;
import java.util.Map;

public final class SOAP {

	private final String m_literal;
	private final String m_namespace;

	private SOAP(
		String literal_p,
		String namespace_p
	) {
		m_literal = literal_p;
		m_namespace = namespace_p;
	}

	/**
	 * Must stay declared above the version constants. Static fields are initialised in textual
	 * order, so otherwise register would put into a null map and class loading would fail.
	 */
	private static final Map    VERSIONS = new HashMap();

	public static final SOAP VERSION_1_1    = register("1.1","http://schemas.xmlsoap.org/soap/envelope/");
	public static final SOAP VERSION_1_2    = register("1.2","http://www.w3.org/2003/05/soap-envelope");

	public final String toString(){
		return m_literal;
	}

	/**
	 * Looks the literal up in the registry, so getInstance("1.2") yields VERSION_1_2, while an
	 * unknown or null literal yields null.
	 */
	public static SOAP getInstance( String literal_p ){
		return (SOAP)VERSIONS.get(literal_p);
	}

	public final String getNamespace(){
		return m_namespace;
	}


	/**
	 * Creates the instance and records it under its literal. If the same literal is registered
	 * twice, the map points at the later instance, and the earlier one is reachable only through
	 * fields that already hold it.
	 */
	static SOAP register( String literal_p, String namespace_p ){
		SOAP result = new SOAP(literal_p, namespace_p);
		VERSIONS.put(literal_p,result);
		return result;
	}

	// constants used in the sme-tex compilers


	public static final CharArrayReference ENVELOPE 	    = new CharString("Envelope");
 	public static final QName  ENVELOPE_QNAME    =
		new QName(Namespaces.WSDL_SOAPENV_URI,ENVELOPE);

	public static final CharArrayReference BODY	            = new CharString("Body");
 	public static final QName  BODY_QNAME        =
		new QName(Namespaces.WSDL_SOAPENV_URI,BODY);

	public static final QName  RESPONSE_PART_NAME_QNAME        =
		new QName(null, WSDLConstants.RESPONSE_PART_NAME);

	//Identify namespace in which type attribute was defined
	public static final CharArrayReference XSI_ARRAY_TYPE_LOCAL_NAME        = new CharString("arrayType");
	public static final CharArrayReference XSI_TYPE_LOCAL_NAME        = new CharString("type");
	public static final QName TYPE_QNAME        = new QName(Namespaces.XSI_URI,XSI_TYPE_LOCAL_NAME);
	public static final String SOAP_ARRAY_ATTRIBUTE_VALUE = "Array";

	public static final QName SOAP_ARRAY_TYPE_QNAME        =
		new QName(Namespaces.XS_URI,XSI_ARRAY_TYPE_LOCAL_NAME);

		/**
		 * Joins the SOAP encoding prefix, a colon and the Array value into one prefixed name of
		 * the form prefix:Array.
		 */
		public static final CharArrayReference SOAP_ENC_ARRAY_TYPE =
				new UnsyncStringBuffer().append(Namespaces.WSDL_SOAPENC_PREFIX)
						.append(':').append(SOAP_ARRAY_ATTRIBUTE_VALUE);

	public static final QName NIL_QNAME        = new QName(Namespaces.XSI_URI,XMLParserConstants.XSI_NIL);
	public static final QName ITEM_QNAME        = new QName(null,new CharString("item"));
	public static final QName ATTRIBUTE_QNAME        = new QName(null,new CharString("attribute"));

	public static final QName WARNING_QNAME	            = new QName(null,new CharString("warning"));
	public static final QName ERROR_CODE_QNAME      = new QName(null,new CharString("code"));
	public static final QName ERROR_MSG_QNAME       = new QName(null,new CharString("message"));

	public static final CharArrayReference ANY_TYPE  = new CharString("anyType");
	public static final CharArrayReference UN_TYPED  = new CharString("untyped");
	public static final CharArrayReference ATOMIC_TYPE  = new CharString("anySimpleType");
	public static final CharArrayReference XML_SPACE_PRESERVE  	= new CharString("preserve");
}
