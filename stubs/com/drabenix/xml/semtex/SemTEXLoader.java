/* Stand-in for the host product's SemTEXLoader (xml.semtex): reads an XML Schema whose element declarations
 * and wildcards name their element handler in a semtex:handler attribute (namespace urn:drabenix:semtex), and
 * returns the ValidationDocument that SemTEXCompiler dispatches with. Imported and included schemas are read
 * through the ParserContext. Only the element structure is read (declarations, references, types, groups,
 * wildcards, simple content and its whitespace rule); attributes, order and occurrence are not checked. */
package com.drabenix.xml.semtex;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

import com.drabenix.error.ValidationException;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xml.parser.ResourceParserContext;

/**
 * Loads an annotated schema.
 */
public class SemTEXLoader {

    /** The namespace of the semtex:handler attribute. */
    public static final String SEMTEX_URI = "urn:drabenix:semtex";

    private static final String XS_URI = "http://www.w3.org/2001/XMLSchema";

    private final InputStream m_stream;
    private final ParserContext m_parserContext;

    /** Global components of all the schema documents read, by "{namespace}local". */
    private final Map<String, org.w3c.dom.Element> m_elements = new HashMap<String, org.w3c.dom.Element>();
    private final Map<String, org.w3c.dom.Element> m_types = new HashMap<String, org.w3c.dom.Element>();
    private final Map<String, org.w3c.dom.Element> m_groups = new HashMap<String, org.w3c.dom.Element>();
    private final Set<String> m_locations = new HashSet<String>();

    /** Compiled global declarations and named types. */
    private final Map<String, SemTEXDeclaration> m_globals = new HashMap<String, SemTEXDeclaration>();
    private final Map<String, SemTEXType> m_compiledTypes = new HashMap<String, SemTEXType>();

    /**
     * @param stream the schema
     * @param parserContext where schemaLocation of imports and includes is looked up
     */
    public SemTEXLoader(InputStream stream, ParserContext parserContext) {
        m_stream = stream;
        m_parserContext = parserContext;
    }

    /**
     * Reads the schema and the schemas it imports, and makes an instance of each handler named.
     *
     * @return the compiled schema, for SemTEXCompiler
     * @throws Exception if a schema cannot be read, refers to a missing component, or names a handler that
     *         cannot be got
     */
    public ValidationDocument load() throws Exception {
        read(parse(m_stream));
        for (String key : m_elements.keySet()) {
            global(key);
        }
        return new SemTEXDocument(m_globals);
    }

    // ---------------------------------------------------------------- reading the schema documents

    private static org.w3c.dom.Element parse(InputStream stream) throws Exception {
        if (stream == null) {
            throw new IOException("schema not found");
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newDefaultInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        return builder.parse(stream).getDocumentElement();
    }

    private void read(org.w3c.dom.Element schema) throws Exception {
        String targetNamespace = schema.getAttribute("targetNamespace");
        for (Node node = schema.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!isXS(node)) {
                continue;
            }
            org.w3c.dom.Element child = (org.w3c.dom.Element)node;
            String kind = child.getLocalName();
            if (kind.equals("import") || kind.equals("include")) {
                String location = child.getAttribute("schemaLocation");
                if (location.length() > 0 && m_locations.add(location)) {
                    InputStream stream = open(location);
                    try {
                        read(parse(stream));
                    } finally {
                        if (stream != null) {
                            stream.close();
                        }
                    }
                }
            } else if (kind.equals("element")) {
                m_elements.put(key(targetNamespace, child.getAttribute("name")), child);
            } else if (kind.equals("complexType") || kind.equals("simpleType")) {
                m_types.put(key(targetNamespace, child.getAttribute("name")), child);
            } else if (kind.equals("group")) {
                m_groups.put(key(targetNamespace, child.getAttribute("name")), child);
            }
        }
    }

    private InputStream open(String location) throws IOException {
        if (m_parserContext instanceof ResourceParserContext) {
            return ((ResourceParserContext)m_parserContext).openResource(location);
        }
        throw new IOException("cannot open the schema " + location + " without a resource parser context");
    }

    // ---------------------------------------------------------------- compiling

    /** @return the global declaration of that key, compiled on first use; null if there is none */
    private SemTEXDeclaration global(String key) throws Exception {
        SemTEXDeclaration declaration = m_globals.get(key);
        if (declaration == null) {
            org.w3c.dom.Element element = m_elements.get(key);
            if (element == null) {
                return null;
            }
            declaration = new SemTEXDeclaration(handler(element), null);
            // registered before its type is compiled, so that the type may refer back to it
            m_globals.put(key, declaration);
            declaration.setType(typeOf(element));
        }
        return declaration;
    }

    /** @return the type of an element declaration: named, inline, or xs:anyType */
    private SemTEXType typeOf(org.w3c.dom.Element element) throws Exception {
        if (element.hasAttribute("type")) {
            return namedType(qname(element, element.getAttribute("type")));
        }
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (isXS(node) && (node.getLocalName().equals("complexType") || node.getLocalName().equals("simpleType"))) {
                SemTEXType type = new SemTEXType();
                fill(type, (org.w3c.dom.Element)node);
                return type;
            }
        }
        return namedType(key(XS_URI, "anyType"));
    }

    /** @return the named type, compiled on first use */
    private SemTEXType namedType(String key) throws Exception {
        SemTEXType type = m_compiledTypes.get(key);
        if (type == null) {
            type = new SemTEXType();
            m_compiledTypes.put(key, type);
            if (key.startsWith("{" + XS_URI + "}")) {
                builtIn(type, key.substring(XS_URI.length() + 2));
            } else {
                org.w3c.dom.Element definition = m_types.get(key);
                if (definition == null) {
                    throw new ValidationException("semtex-00001", "type not declared: " + key);
                }
                fill(type, definition);
            }
        }
        return type;
    }

    private static void builtIn(SemTEXType type, String name) {
        if (name.equals("anyType")) {
            type.addWildcard(new SemTEXType.Wildcard(new String[] {"##any"}, "", "lax", null));
            type.setMixed(true);
        } else if (name.equals("string") || name.equals("anySimpleType")) {
            type.setSimple(SemTEXType.PRESERVE);
        } else if (name.equals("normalizedString")) {
            type.setSimple(SemTEXType.REPLACE);
        } else {
            type.setSimple(SemTEXType.COLLAPSE);
        }
    }

    /** Fills a type from an xs:complexType or xs:simpleType definition. */
    private void fill(SemTEXType type, org.w3c.dom.Element definition) throws Exception {
        if (definition.getLocalName().equals("simpleType")) {
            type.setSimple(whiteSpace(definition));
            return;
        }
        type.setMixed("true".equals(definition.getAttribute("mixed")));
        for (Node node = definition.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!isXS(node)) {
                continue;
            }
            org.w3c.dom.Element child = (org.w3c.dom.Element)node;
            String kind = child.getLocalName();
            if (kind.equals("simpleContent")) {
                org.w3c.dom.Element derivation = firstXS(child);
                type.setSimple(namedType(qname(derivation, derivation.getAttribute("base"))).getWhiteSpace());
            } else if (kind.equals("complexContent")) {
                if ("true".equals(child.getAttribute("mixed"))) {
                    type.setMixed(true);
                }
                org.w3c.dom.Element derivation = firstXS(child);
                if (derivation.getLocalName().equals("extension")) {
                    type.extend(namedType(qname(derivation, derivation.getAttribute("base"))));
                }
                particles(type, derivation);
            } else {
                particle(type, child);
            }
        }
    }

    /** @return the whitespace rule of a simple type definition */
    private int whiteSpace(org.w3c.dom.Element simpleType) throws Exception {
        org.w3c.dom.Element derivation = firstXS(simpleType);
        if (derivation == null || derivation.getLocalName().equals("union")) {
            return SemTEXType.PRESERVE;
        }
        if (derivation.getLocalName().equals("list")) {
            return SemTEXType.COLLAPSE;
        }
        int rule;
        if (derivation.hasAttribute("base")) {
            rule = namedType(qname(derivation, derivation.getAttribute("base"))).getWhiteSpace();
        } else {
            org.w3c.dom.Element inline = firstXS(derivation);
            rule = inline != null && inline.getLocalName().equals("simpleType") ? whiteSpace(inline) : SemTEXType.PRESERVE;
        }
        for (Node node = derivation.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (isXS(node) && node.getLocalName().equals("whiteSpace")) {
                String value = ((org.w3c.dom.Element)node).getAttribute("value");
                rule = value.equals("collapse") ? SemTEXType.COLLAPSE
                    : value.equals("replace") ? SemTEXType.REPLACE : SemTEXType.PRESERVE;
            }
        }
        return rule;
    }

    /** Adds the element and wildcard particles found in a model group (or a type holding one) to a type. */
    private void particles(SemTEXType type, org.w3c.dom.Element parent) throws Exception {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (isXS(node)) {
                particle(type, (org.w3c.dom.Element)node);
            }
        }
    }

    /** Adds an element or wildcard particle, or those of a model group, to a type; ignores the rest. */
    private void particle(SemTEXType type, org.w3c.dom.Element child) throws Exception {
        String kind = child.getLocalName();
        if (kind.equals("element")) {
            local(type, child);
        } else if (kind.equals("any")) {
            String namespaces = child.hasAttribute("namespace") ? child.getAttribute("namespace") : "##any";
            String processContents = child.hasAttribute("processContents") ? child.getAttribute("processContents") : "strict";
            type.addWildcard(new SemTEXType.Wildcard(namespaces.trim().split("\\s+"), targetNamespace(child),
                processContents, handler(child)));
        } else if (kind.equals("sequence") || kind.equals("choice") || kind.equals("all")) {
            particles(type, child);
        } else if (kind.equals("group")) {
            String key = qname(child, child.getAttribute("ref"));
            org.w3c.dom.Element group = m_groups.get(key);
            if (group == null) {
                throw new ValidationException("semtex-00001", "group not declared: " + key);
            }
            particles(type, group);
        }
    }

    /** Adds a local element declaration or an element reference to a type. */
    private void local(SemTEXType type, org.w3c.dom.Element particle) throws Exception {
        if (particle.hasAttribute("ref")) {
            String key = qname(particle, particle.getAttribute("ref"));
            SemTEXDeclaration global = global(key);
            if (global == null) {
                throw new ValidationException("semtex-00001", "element not declared: " + key);
            }
            ElementHandler handler = handler(particle);
            type.addChild(key, handler == null ? global : new SemTEXDeclaration(handler, global));
            return;
        }
        org.w3c.dom.Element schema = particle.getOwnerDocument().getDocumentElement();
        String form = particle.hasAttribute("form") ? particle.getAttribute("form") : schema.getAttribute("elementFormDefault");
        String namespace = form.equals("qualified") ? targetNamespace(particle) : "";
        SemTEXDeclaration declaration = new SemTEXDeclaration(handler(particle), null);
        type.addChild(key(namespace, particle.getAttribute("name")), declaration);
        declaration.setType(typeOf(particle));
    }

    /** @return the instance of the handler named by the semtex:handler attribute, or null */
    private static ElementHandler handler(org.w3c.dom.Element element) throws Exception {
        String name = element.getAttributeNS(SEMTEX_URI, "handler").trim();
        if (name.length() == 0) {
            return null;
        }
        java.lang.reflect.Method getInstance = Class.forName(name, true, SemTEXLoader.class.getClassLoader())
            .getMethod("getInstance");
        // some handler classes are package-private
        getInstance.setAccessible(true);
        return (ElementHandler)getInstance.invoke(null);
    }

    // ---------------------------------------------------------------- names

    /** @return the key of a name: "{namespace}local", the namespace "" for none */
    static String key(String namespace, String localName) {
        return "{" + (namespace == null ? "" : namespace) + "}" + localName;
    }

    /** @return the key of a QName-valued attribute, resolved against the element's namespace declarations */
    private static String qname(org.w3c.dom.Element context, String value) {
        value = value.trim();
        int colon = value.indexOf(':');
        String namespace = context.lookupNamespaceURI(colon < 0 ? null : value.substring(0, colon));
        return key(namespace, value.substring(colon + 1));
    }

    private static String targetNamespace(org.w3c.dom.Element element) {
        return element.getOwnerDocument().getDocumentElement().getAttribute("targetNamespace");
    }

    private static boolean isXS(Node node) {
        return node.getNodeType() == Node.ELEMENT_NODE && XS_URI.equals(node.getNamespaceURI());
    }

    private static org.w3c.dom.Element firstXS(org.w3c.dom.Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (isXS(node) && !node.getLocalName().equals("annotation")) {
                return (org.w3c.dom.Element)node;
            }
        }
        return null;
    }
}
