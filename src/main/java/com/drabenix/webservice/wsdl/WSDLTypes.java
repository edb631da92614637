/*
 * Builds the types part of a WSDL document by writing element, attribute and namespace nodes into
 * an OutputSequence. The constructor collects the schema components of all messages into a map
 * keyed by QName. render then writes wsdl:types, optionally a global-types schema parsed from a
 * resource, SOAP-encoded array complexTypes for array message parts, and one xs:schema per
 * namespace of components. Every render method takes the last node id already used and returns the
 * last id it assigned, so callers chain calls by passing each result on as the next nodeId. The
 * inherited m_buffer is shared scratch space that several methods clear and refill.
 */
package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.validation.SchemaLocation;
import com.drabenix.webservice.SOAP;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.PrefixMapping;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xquery.Namespaces;
import com.drabenix.xquery.common.URI;
import com.drabenix.xquery.dynamic.TypeUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Create and render a WSDLTypes object containing an XML schema.
 */
public class WSDLTypes extends WSDLElement {
	/**
	 * Messages whose array parts and schema components drive all output; both lookup maps are
	 * built as null when this is null.
	 */
	private List<WSDLMessage> m_messages;
	private CharArrayReference m_targetNamespace;
	/**
	 * Keyed by component name, so a component used by several messages is rendered once; the last
	 * message seen wins.
	 */
	private Map<QName, SchemaComponent> m_schemaComponents;
	private WebserverContext m_context;
	/**
	 * Base for generated prefixes: locations without a prefix become ns1, ns2 and so on.
	 */
	private static final String DEFAULT_PREFIX = "ns";
	
	public WSDLTypes(WebserverContext m_context, List<WSDLMessage> m_messages, CharArrayReference m_namespace) {
		this.m_context = m_context;
		this.m_messages = m_messages;
		// Must run after m_messages is assigned, because the map is built from the messages.
		m_schemaComponents = getSchemaComponentsMap();
		m_targetNamespace = m_namespace;
	}

	/**
	 * Declares one namespace per schema location at depth + 1 and registers each prefix in the
	 * runtime's global prefix mapping. The set holds prefixes already declared and is seeded with
	 * TNS so that prefix is not declared here.
	 */
	public int renderNameSpaces(QNameTable qNameTable, OutputSequence outputSequence, int depth, int nodeId) throws TLException {
		// first save off the TNS namespace
		Set set = new HashSet();
		set.add(WSDLConstants.TNS);
		PrefixMapping mapping = m_context.getQueryRuntime().getPrefixMapping();
		int nsCounter = 1;
		for (SchemaComponent schemaComponent : m_schemaComponents.values()) {
			SchemaLocation location = schemaComponent.getSchemaLocation();
			if (location == null) continue;
			// Example: two locations with no prefix get ns1 and ns2; the counter advances only
			// when a prefix is generated.
			CharArrayReference pref = location.getDefaultPrefix();
			if (pref == null || pref.length() <= 0) {
				m_buffer.clear();
				m_buffer.append(DEFAULT_PREFIX).append(nsCounter++);
				// The generated prefix is taken out of m_buffer with copy(true) before the buffer
				// is cleared for reuse.
				pref = m_buffer.copy(true);
				m_buffer.clear();
			}
			if (!set.contains(pref)) {
				nodeId++;
				outputSequence.storeNamespace(nodeId, pref, location.getNamespace(), depth + 1, null, true);
				// Registering the prefix lets the query runtime write type names with the same
				// prefix that is declared in the output.
				mapping.addGlobalMapping(pref, location.getNamespace());
				set.add(pref);
			}
		}
		nodeId++;
        // SOAP-ENC is declared in the output, while the XS prefix is only added to the runtime
        // mapping.
        outputSequence.storeNamespace(nodeId, Namespaces.WSDL_SOAPENC_PREFIX, Namespaces.WSDL_SOAPENC_URI, depth + 1, null, true);
        mapping.addGlobalMapping(Namespaces.XS_PREFIX, Namespaces.XS_URI);

        return nodeId;
	}

	@Override
	public int render(QNameTable qNameTable, OutputSequence outputSequence, int depth, int nodeId) throws TLException {
		return render(qNameTable, outputSequence, depth, nodeId, false);
	}

	/**
	 * Children of wsdl:types are written at depth + 1; importGlobalTypes chooses between inlining
	 * the global types schema and importing it by URL.
	 */
	public int render(QNameTable qNameTable, OutputSequence outputSequence, int depth, int nodeId, boolean importGlobalTypes) throws TLException {
		int nid = nodeId;
		// Render the <wsdl:types> element
		nid++;
		outputSequence.storeElement(nid, Namespaces.WSDL_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.WSDL_URI, WSDLConstants.TYPES_ELEMENT), depth, null, false);

		// Render <schema> for to import global types
		if (importGlobalTypes) {
			// The schema resource is loaded relative to the SOAP class and fed through a parser
			// into a wrapper sequence that writes from node id nid at depth + 1.
			InputStream ins = SOAP.class.getResourceAsStream("mvtkwsdltypes.xsd");
			nid++;
			GlobalTypesOutputSequence gtosXMLSequence = new GlobalTypesOutputSequence(outputSequence, nid, depth + 1);
			com.drabenix.xml.parser.XMLParser parser = new com.drabenix.xml.parser.XMLParser(gtosXMLSequence, ins);
			try {
				parser.parse();
			} catch (IOException ioe) {
			}
			// Node ids continue after those the parsed schema used.
			nid = gtosXMLSequence.getNodeId();
		}

		// Render primitive array definitions
		Collection<WSDLMessage.MessagePart> arrayTypes = getArrayTypeMap().values();
		// Array parts and named schema components are written independently of each other.
		if (arrayTypes != null && !arrayTypes.isEmpty()) {
			nid++;
			// All array types share one xs:schema whose targetNamespace is m_targetNamespace.
			outputSequence.storeElement(nid, Namespaces.XS_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.XS_URI, WSDLConstants.XS_SCHEMA_ELEMENT), depth + 1, null, false);
			nid++;
			outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.TARGET_NAMESPACE_ATTRIBUTE), m_targetNamespace, depth + 2, null, null, true);
			for (Iterator<WSDLMessage.MessagePart> iter = arrayTypes.iterator(); iter.hasNext();) {
				m_buffer.clear();
				WSDLMessage.MessagePart part = iter.next();
				// The item type name comes from its schema component, else its type component; if
				// neither exists the local name stays null and the anyType case below applies.
				SchemaComponent sc = part.getType().getItemType().getSchemaComponent();
				if (sc == null) {
					sc = part.getType().getItemType().getTypeComponent();
				}
				QName qn = sc != null ? new QName(sc.getName().getNamespaceURI(), sc.getName().getLocalName()) : new QName(com.drabenix.xquery.Namespaces.XS_URI, null);
				// Built-in node types are written as XS types: a text node maps to
				// SOAP.ATOMIC_TYPE, any other node kind to SOAP.ANY_TYPE.
				if (part.getType().isNode() && !part.getType().getItemType().isUserDefined()) {
					// The changes are made on a copy, never on the component's own QName.
					qn.setNamespace(com.drabenix.xquery.Namespaces.XS_URI);
					// node type 3: text node
					if (part.getType().getNodeType() == 3) {
						qn.setLocalName(SOAP.ATOMIC_TYPE);
					} else {
						qn.setLocalName(SOAP.ANY_TYPE);
					}
				} else if (qn.getLocalName() == null || qn.getLocalName().equals(SOAP.UN_TYPED)) {
					qn.setNamespace(com.drabenix.xquery.Namespaces.XS_URI);
					qn.setLocalName(SOAP.ANY_TYPE);
				}
				// Writes the name in prefix:local form into m_buffer using the runtime's prefix
				// mapping.
				TypeUtility.writeTypeLexical(m_context.getQueryRuntime(), qn, m_buffer);

				nid++;
				// A copy is passed because renderArrayType clears and refills m_buffer itself.
				nid = renderArrayType(qNameTable, outputSequence, depth + 2, nid, part.getArrayNameType(), m_buffer.copy(true));
				m_buffer.clear();
			}
		}
		if (m_schemaComponents.size() > 0) {
			// Components are grouped by namespace, and each group becomes its own xs:schema with
			// targetNamespace and the xmlns attribute both set to that namespace.
			Map<CharArrayReference, ArrayList<SchemaComponent>> compMap = getComponentMapByNamespace(m_schemaComponents.values());
			for (Iterator<CharArrayReference> i = compMap.keySet().iterator(); i.hasNext();) {
				CharArrayReference ns = i.next();
				nid++;
				outputSequence.storeElement(nid, Namespaces.XS_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.XS_URI, WSDLConstants.XS_SCHEMA_ELEMENT), depth + 1, null, false);
				nid++;
				outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.TARGET_NAMESPACE_ATTRIBUTE), ns, depth + 2, null, null, true);
				nid++;
				outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.XMLNS_ATTRIBUTE), ns, depth + 2, null, null, true);
				// When the global types are not inlined, each schema imports the RSWSGBL namespace
				// from the server's schema URL instead.
				if (!importGlobalTypes) {
					CharArrayReference httpURI = getHttpURI(WSDLConstants.WSDL_TYPES_SCHEMA_NAME);
					nid++;
					outputSequence.storeElement(nid, Namespaces.XS_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.XS_URI, WSDLConstants.IMPORT_ELEMENT), depth + 2, null, false);
					nid++;
					outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.NAMESPACE_ATTRIBUTE), Namespaces.RSWSGBL_URI, depth + 3, null, null, true);
					nid++;
					outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.SCHEMA_LOCATION), httpURI, depth + 3, null, null, true);
				}
				ArrayList<SchemaComponent> comps = compMap.get(ns);
				for (Iterator<SchemaComponent> j = comps.iterator(); j.hasNext();) {
					SchemaComponent sc = j.next();
					nid++;
					// The component receives the next free id and returns the last id it wrote,
					// which becomes the new nid.
					nid = sc.toXML(qNameTable, outputSequence, depth + 2, depth + 2, nid);
				}
			}
		}
		return nid;
	}
	
	/**
	 * Writes a wsdl:import at depth for each component whose schema location, or its base's
	 * location when it has none, has a location path. The namespace attribute comes from the
	 * component's name and the location from the server schema URL. The returned id is incremented
	 * once more after the loop, also when nothing was written.
	 */
	public int renderTypeImports(QNameTable qNameTable, OutputSequence outputSequence, int depth, int nodeId) throws TLException {
		assert (m_messages != null) : "WSDLDocument::renderTypes(): m_messages is null.";
		int nid = nodeId;
		if (m_schemaComponents != null && !m_schemaComponents.isEmpty()) {
			for (Iterator<SchemaComponent> comps = m_schemaComponents.values().iterator(); comps.hasNext();) {
				SchemaComponent sc = comps.next();
				SchemaLocation loc = sc.getSchemaLocation();
				if (loc == null) {
					// try to get the location from the base
					SchemaComponent base =  sc.getBase();
					if (base != null) {
						loc = base.getSchemaLocation();
					}
				}
				if (loc != null) {					
					CharArrayReference schemaLoc = loc.getLocation();
					if (schemaLoc != null) {
						CharArrayReference httpURL = getHttpURI(schemaLoc);
						nid++;
						outputSequence.storeElement(nid, Namespaces.WSDL_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.WSDL_URI, WSDLConstants.IMPORT_ELEMENT), depth, null, false);
						nid++;
						outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.NAMESPACE_ATTRIBUTE), sc.getName().getNamespaceURI(), depth + 1, null, null, true);
						nid++;
						outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.LOCATION_ATTRIBUTE), httpURL, depth + 1, null, null, true);
					}
				}
			}
		}
		nid++;
		return nid;
	}

	/**
	 * Writes complexType name=arrayType, then complexContent and restriction base=SOAP-ENC:Array,
	 * and inside it an attribute ref=SOAP-ENC:arrayType carrying wsdl:arrayType with the item type
	 * plus [], such as xs:string[]. Because m_buffer is cleared here, itemType must not be backed
	 * by m_buffer.
	 */
	private int renderArrayType(QNameTable qNameTable, OutputSequence outputSequence, int depth, int nodeId, CharArrayReference arrayType, CharArrayReference itemType) throws TLException {
		int nid = nodeId;
		nid++;
		outputSequence.storeElement(nid, Namespaces.XS_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.XS_URI, WSDLConstants.XS_COMPLEXTYPE_ELEMENT), depth, null, false);
		nid++;
		outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.NAME_ATTRIBUTE), arrayType, depth + 1, null, null, true);
		nid++;
		outputSequence.storeElement(nid, Namespaces.XS_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.XS_URI, WSDLConstants.XS_COMPLEXCONTENT_ELEMENT), depth + 1, null, false);
		nid++;
		outputSequence.storeElement(nid, Namespaces.XS_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.XS_URI, WSDLConstants.XS_RESTRICTION_ELEMENT), depth + 2, null, false);
		// Make this type derive from SOAP-ENC:Array
		m_buffer.clear();
		m_buffer.append(Namespaces.WSDL_SOAPENC_PREFIX).append(':').append(WSDLConstants.SOAP_ENC_ARRAY_VALUE);
		nid++;
		outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.XS_BASE_ATTRIBUTE), m_buffer, depth + 3, null, null, true);
		// Add restriction for the array
		m_buffer.clear();
		m_buffer.append(Namespaces.WSDL_SOAPENC_PREFIX).append(':').append(WSDLConstants.SOAP_ENC_ARRAYTYPE_VALUE);
		nid++;
		outputSequence.storeElement(nid, Namespaces.XS_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.XS_URI, WSDLConstants.XS_ATTRIBUTE), depth + 3, null, false);
		nid++;
		outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.XS_REF_ATTRIBUTE), m_buffer, depth + 4, null, null, true);
		// Add the wsdl:arrayType
		m_buffer.clear();
		// The item type is appended before the brackets, so the attribute value reads item[].
		m_buffer.append(itemType);
		m_buffer.append('[').append(']');
		nid++;
		outputSequence.storeAttribute(nid, Namespaces.WSDL_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.WSDL_URI, WSDLConstants.WSDL_ARRAYTYPE_ATTRIBUTE), m_buffer, depth + 4, null, null, true);
		m_buffer.clear();
		return nid;
	}

	public int renderFaultSchemaImport(QNameTable qNameTable, OutputSequence outputSequence, int depth, int nodeId) throws TLException {
		return renderWSDLImport(qNameTable, outputSequence, depth, nodeId, WSDLConstants.WSDL_FAULT_SCHEMA_NAME);
	}

	/**
	 * Writes a wsdl:import at depth for the RSWSGBL namespace whose location is the server schema
	 * URL built from name, and returns the id of the location attribute.
	 */
	public int renderWSDLImport(QNameTable qNameTable, OutputSequence outputSequence, int depth, int nodeId, CharArrayReference name) throws TLException {
		int nid = nodeId;
		CharArrayReference httpURI = getHttpURI(name);
		// Render import namespace node
		nid++;
		outputSequence.storeElement(nid, Namespaces.WSDL_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.WSDL_URI, WSDLConstants.IMPORT_ELEMENT), depth, null, false);
		// Render namespace attribute
		nid++;
		outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.NAMESPACE_ATTRIBUTE), Namespaces.RSWSGBL_URI, depth + 1, null, null, true);
		// Render location attribute
		nid++;
		outputSequence.storeAttribute(nid, null, qNameTable.get(null, WSDLConstants.LOCATION_ATTRIBUTE), httpURI, depth + 1, null, null, true);

		return nid;
	}

	/**
	 * Returns null when there are no messages; a later part with the same array name replaces an
	 * earlier one.
	 */
	private Map<CharArrayReference, WSDLMessage.MessagePart> getArrayTypeMap() {
		Map<CharArrayReference, WSDLMessage.MessagePart> map = null;
		if (m_messages != null) {
			map = new HashMap<CharArrayReference, WSDLMessage.MessagePart>();
			for (Iterator<WSDLMessage> messages = m_messages.iterator(); messages.hasNext();) {
				WSDLMessage message = messages.next();
				List<WSDLMessage.MessagePart> arrayParts = message.getArrayTypeMessageParts();
				if (arrayParts != null) {
					for (Iterator<WSDLMessage.MessagePart> parts = arrayParts.iterator(); parts.hasNext();) {
						WSDLMessage.MessagePart part = parts.next();
						map.put(part.getArrayNameType(), part);
					}
				}
			}
		}
		return map;
	}

	/**
	 * Returns null when there are no messages; otherwise every component of every message is
	 * entered under its name.
	 */
	private Map<QName, SchemaComponent> getSchemaComponentsMap() {
		Map<QName, SchemaComponent> map = null;
		if (m_messages != null) {
			map = new HashMap<QName, SchemaComponent>();
			for (Iterator<WSDLMessage> messages = m_messages.iterator(); messages.hasNext();) {
				WSDLMessage message = messages.next();
				List<SchemaComponent> components = message.getSchemaComponents();
				if (components != null) {
					for (Iterator<SchemaComponent> params = components.iterator(); params.hasNext();) {
						SchemaComponent component = params.next();
						map.put(component.getName(), component);
					}
				}
			}
		}
		return map;
	}

	private CharArrayReference getHttpURI(CharArrayReference name) {
		// the URL of a schema is the server address with a 'schema' path
		// and the encoded name as the 'uri' query parameter
		UnsyncStringBuffer buffer = new UnsyncStringBuffer();
		// A new buffer is built on each call, so the result is not affected when m_buffer is
		// cleared.
		buffer.append(WSDLConstants.HTTP_BASE_URI).append(m_context.getServerAddress(false)).append('/').append("schema/").append('?').append("uri=");
		URI.encodeFully(buffer, name);
		return buffer;
	}

	/**
	 * A component's namespace comes from its schema location when it has one, else from its own
	 * name. Since a HashMap is used, the order of the namespace groups is not defined.
	 */
	private Map<CharArrayReference, ArrayList<SchemaComponent>> getComponentMapByNamespace(Collection<SchemaComponent> components) {
		Map<CharArrayReference, ArrayList<SchemaComponent>> map = new HashMap<CharArrayReference, ArrayList<SchemaComponent>>();
		for (Iterator<SchemaComponent> i = components.iterator(); i.hasNext();) {
			SchemaComponent sc = i.next();
			CharArrayReference ns = null;
			SchemaLocation loc = sc.getSchemaLocation();
			if (loc != null) {
				ns = loc.getNamespace();
			} else {
				ns = sc.getName().getNamespaceURI();
			}
			ArrayList<SchemaComponent> comps = map.get(ns);
			if (comps == null) {
				comps = new ArrayList<SchemaComponent>();
				map.put(ns, comps);
			}
			comps.add(sc);
		}
		return map;
	}

	/**
	 * Render an xs:schema element carrying the target namespace.
	 */
	int createTigWSDLTypes(int depth, int nodeId, QNameTable qNameTable, OutputSequence sequence) throws TLException {
		// Writes only the xs:schema start and its targetNamespace attribute at depth + 1 and depth
		// + 2, and returns the attribute's id.
		nodeId++;
		sequence.storeElement(nodeId, Namespaces.XS_PREFIX, qNameTable.get(com.drabenix.xquery.Namespaces.XS_URI, WSDLConstants.XS_SCHEMA_ELEMENT), depth + 1, null, false);
		nodeId++;
		sequence.storeAttribute(nodeId, null, qNameTable.get(null, WSDLConstants.TARGET_NAMESPACE_ATTRIBUTE), m_targetNamespace, depth + 2, null, null, true);
		return nodeId;
	}

}
