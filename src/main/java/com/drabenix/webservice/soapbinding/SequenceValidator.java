/*
 * Classifies how a SOAP-bound value is to be handled by checking a declared XQuery sequence type
 * against schema types, and returns an int code or throws a typed exception. Schema types are
 * looked up first in the runtime's in-scope schemas and then in an optional validation document.
 * There are two entry paths: validateLiteralType decides from the declared type alone, and
 * validateXsiTypeAttribute decides from an xsi:type value, which is either found among parser
 * attributes by findAttribute or passed in directly. Both test simple, complex, node and multiple
 * cases in a fixed order, so the first matching branch wins, and the verify helpers throw on a
 * mismatch instead of returning false.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.ArrayTypeMismatchException;
import com.drabenix.error.webservice.ArrayTypeNotAllowedException;
import com.drabenix.error.webservice.DataTypeDoesNotMatchWithTypeException;
import com.drabenix.error.webservice.UnsupportedDataTypeException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.Strings;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.ItemType;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.dynamic.QNames;

public class SequenceValidator {

	/**
	 * Declared sequence type, whose single or possibly multiple cardinality steers the
	 * classification branches; the ItemType-only constructor leaves it null.
	 */
	protected SequenceType m_aasociatedsquenceType;

	/**
	 * Reference item type; its type component is what simple-type derivation and the complex-type
	 * name match are checked against.
	 */
	protected ItemType m_associatedItemType;

	protected QueryRuntime m_queryRuntime;

	/**
	 * Secondary source of schema types; may be null, in which case only the in-scope schemas are
	 * searched.
	 */
	protected ValidationDocument m_validationDocument;

	public SequenceValidator(QueryRuntime queryRuntime, SequenceType itemType,
			ValidationDocument validationDocument) {
		m_queryRuntime = queryRuntime;
		m_aasociatedsquenceType = itemType;
		// The item type is taken from the sequence type only when one is given, so a null sequence
		// type leaves both fields null.
		if (m_aasociatedsquenceType != null){
			m_associatedItemType  = m_aasociatedsquenceType.getItemType();
		}
		m_validationDocument = validationDocument;
	}
	
	/**
	 * Sets neither the sequence type nor the validation document, so schema lookups go only to the
	 * in-scope schemas.
	 */
	public SequenceValidator(QueryRuntime queryRuntime, ItemType itemType) {
		m_queryRuntime = queryRuntime;
		m_associatedItemType  = itemType;
	}
	protected QName resolve(CharArrayReference qnameReference) {
		return QNames.resolve(m_queryRuntime, qnameReference);
	}

	/**
	 * Lookup order matters: the validation document is asked only when the in-scope schemas return
	 * null, so a name defined in both resolves to the in-scope type.
	 */
	protected SchemaComponent getSchemaComponent(QName name) {

		SchemaComponent component = m_queryRuntime.getInScopeSchemas().getType(
				name);

		if (component == null && m_validationDocument != null) {
			component = m_validationDocument.getType(name);
			if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
				LogHandler
						.logDebug("SequenceValidator: getSchemaComponent():schema component from the external variable validation document : "
								+ component);
			}
		}
		return component;
	}

	protected int validateLiteralType() throws TLException {
		if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
			LogHandler
					.logDebug("literal type: finding the type of the soap variable");
		}

		// Stays -1 only until a branch assigns it; any path that matches nothing throws instead of
		// returning -1.
		int soapType = -1;

		SchemaComponent typeComponent = m_associatedItemType.getTypeComponent();
		boolean isSingle = m_aasociatedsquenceType.isSingle();
		boolean isType = m_associatedItemType.isType();

		// Scalar type
		if (isSingle && isType
				&& m_associatedItemType.getBasicType() == 1) {
			soapType = 2;
			// Simple type
		} else if (isSingle && isType && verifySimpleType(typeComponent)) {
			soapType = 0;
			// Complex type
		} else if (isSingle && isType && verifyComplexType(typeComponent, null)) {
			soapType = 2;
			// Node type
		} else if (isSingle && !isType && m_associatedItemType.isNode()) {
			verifyNodeType();
			soapType = 2;

			// Sequence ?
		} else if (m_aasociatedsquenceType.mayBeMultiple()) {
			soapType = 3;
		} else {
			if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
				LogHandler
						.logDebug("literal type: unbale to find the type of the soap variable: throwing unsupported data type exception");
			}
			throw new UnsupportedDataTypeException(typeComponent.getName()
					.toString());
		}

		return soapType;
	}

	protected int validateXsiTypeAttribute(Attributes atts) throws TLException {
		CharArrayReference localSoapVarValue = findAttribute(atts,
				SOAP.XSI_TYPE_LOCAL_NAME);
		return  validateXsiTypeAttribute(localSoapVarValue);
	}
	
	/**
	 * Skips namespace declarations and compares local names case-insensitively, returning the
	 * value of the first match or null when none matches; the prefix is not checked, so any
	 * attribute with that local name is accepted.
	 */
	protected CharArrayReference findAttribute(Attributes atts, CharArrayReference searchedFor) {
		int numAtts = atts.getLength();
		CharArrayReference localSoapVarValue = null;
		for (int i = 0; i < numAtts; i++) {
			if (atts.isNamespace(i)) {
				continue;
			}
			CharArrayReference xsiType = atts.getLocalName(i);
			if (Strings.equalsIgnoreCase(searchedFor, xsiType)) {
				localSoapVarValue = atts.getValue(i);
				break;
			}
		}// for
		return localSoapVarValue;
	}


	protected int validateXsiTypeAttribute(CharArrayReference xsiTypeAttrValue)
	throws TLException {
		int soapType = -1;
		
		SchemaComponent schemaComponent = null;
		if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)){
			LogHandler.logDebug("validateXsiTypeAttribute: finding soap type for attribute value :  " + xsiTypeAttrValue);
		}
		if (xsiTypeAttrValue != null) {
			// With no xsi:type value the component stays null, so the simple check is false and
			// verifyComplexType falls back to the declared type component.
			schemaComponent = getSchemaComponent(resolve(xsiTypeAttrValue));

		}
		boolean isSingle = m_aasociatedsquenceType.isSingle();
		boolean isNodeTypeRequired = m_associatedItemType.isNode();
		boolean isType = m_associatedItemType.isType();
		// Evaluated before the branches, so a derivation mismatch throws even when the node or
		// multiple branch would otherwise apply.
		boolean isSimpleType = verifySimpleType(schemaComponent);
		if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)){
			LogHandler.logDebug("validateXsiTypeAttribute: isSingle :  " + isSingle);
			LogHandler.logDebug("validateXsiTypeAttribute: isNodeType :  " + isNodeTypeRequired);
			LogHandler.logDebug("validateXsiTypeAttribute: isType :  " + isType);
			LogHandler.logDebug("validateXsiTypeAttribute: isSimpleType :  " + isSimpleType);
		}

		// xsi:type = Array
		if (isSingle && xsiTypeAttrValue != null
				&& Strings.indexOf(xsiTypeAttrValue, "Array") >= 0) {
			throw new ArrayTypeNotAllowedException(xsiTypeAttrValue.toString());
		}
		// Scalar type
		if (isSingle && isType
				&& isSimpleType) {
			// Basic type 1 gives code 2 and any other simple type gives 0.
			if (m_associatedItemType.getBasicType() == 1) {
				soapType = 2;
			} else {
				soapType = 0;
			}
			// Complex type
		} else if (isSingle && isType && verifyComplexType(schemaComponent, xsiTypeAttrValue)) {
			soapType = 2;

			// Node type
		} else if (isSingle && isNodeTypeRequired) {
			verifyNodeType();
			soapType = 2;

			// Sequence ?
		} else if (m_aasociatedsquenceType.mayBeMultiple()) {
			// A multi-valued declaration needs an xsi:type value containing "Array" or no value at
			// all; for example "xsd:int" throws, while a missing attribute yields 3.
			if (xsiTypeAttrValue != null
					&& Strings.indexOf(xsiTypeAttrValue, "Array") < 0) {
				if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
					LogHandler
							.logDebug("validateXsiTypeAttribute: expected soap array type attribute but found a different value "
											+ xsiTypeAttrValue);
				}
				throw new ArrayTypeMismatchException(xsiTypeAttrValue
						.toString());
			}
			soapType = 3;

		}
		// Reached with -1 when nothing matched, for example a single non-node item whose type is
		// neither simple-content nor user-defined.
		if (soapType < 0) {
			if (LogHandler.isLoggingEnabled(LogEvent.DEBUG))
				LogHandler
						.logDebug("validateXsiTypeAttribute: unbale to find the type of the soap variable: throwing unsupported data type exception");
			throw new UnsupportedDataTypeException(xsiTypeAttrValue != null ? xsiTypeAttrValue
					.toString()
					: null);
		}

		return soapType;
	}

	/**
	 * Uses the declared type component when none is given. The name test is a substring search of
	 * the xsi:type text for the component's local name: "ns:Order" passes for local name "Order",
	 * while "ns:Item" throws. Returns true only for a non-null, user-defined component.
	 */
	protected boolean verifyComplexType(SchemaComponent schemaComponent, CharArrayReference xsiTypeAttrValue)
			throws TLException {
		if (schemaComponent == null) {
			schemaComponent = m_associatedItemType.getTypeComponent();
		}

		if (xsiTypeAttrValue != null && schemaComponent != null
				&& Strings.indexOf(xsiTypeAttrValue, schemaComponent.getName()
						.getLocalName()) < 0) {
			if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
				LogHandler.logDebug("verifyComplexType: expected complex type "
						+ schemaComponent.getName().getLocalName()
						+ "  does not match with   " + xsiTypeAttrValue);
			}
			throw new UnsupportedDataTypeException(xsiTypeAttrValue.toString());

		}

		return schemaComponent != null && schemaComponent.isUserDefined();
	}

	/**
	 * Returns false for a null component or one without simple content. Otherwise it returns true,
	 * unless the declared type has a component and the given one is not derived from it, in which
	 * case it throws with both local names.
	 */
	protected boolean verifySimpleType(SchemaComponent schemaComponent)
			throws TLException {
		boolean isSimpleType = false;

		if (schemaComponent != null && schemaComponent.hasSimpleContent()) {
			isSimpleType = true;

			if (m_associatedItemType.getTypeComponent() != null
					&& !schemaComponent.isDerivedFrom(m_associatedItemType
							.getTypeComponent())) {
				throw new DataTypeDoesNotMatchWithTypeException(schemaComponent
						.getName().getLocalName().toString(),
						m_associatedItemType.getTypeComponent().getName()
								.getLocalName().toString());
			}
		}

		return isSimpleType;
	}

	/**
	 * Accepts only node kinds 9, 1, 15 and 17, and throws otherwise with the node name (or null)
	 * in the message, so any value it returns is true.
	 */
	protected boolean verifyNodeType() throws TLException {
		int requiredNodeType = m_associatedItemType.getNodeType();
		// only these node kinds can be bound
		boolean isSupportedNodeType = (requiredNodeType == 9
				|| requiredNodeType == 1
				|| requiredNodeType == 15 || requiredNodeType == 17);

		if (!isSupportedNodeType) {
			QName name = m_associatedItemType.getNodeName();
			if (LogHandler.isLoggingEnabled(LogEvent.DEBUG)) {
				LogHandler.logDebug("verifyNodeType: defined node type "
						+ (name != null ? name.toString() : null)
						+ " is not supported");
			}
			throw new UnsupportedDataTypeException(name != null ? name
					.toString() : null);
		}

		return isSupportedNodeType;

	}

}
