/* Stand-in for the host product's BasicTypes (validation): the XML Schema (and XPath data model) built-in
 * types as shared components with their base chain. A built-in is not user-defined and writes no XSD. */
package com.drabenix.validation;

import java.util.HashMap;
import java.util.Map;

import com.drabenix.util.xml.QName;

/**
 * The built-in types.
 */
public final class BasicTypes {

    /** Each built-in as "name base", every base listed before the types derived from it. */
    private static final String[] BUILT_INS = {
        "anyType -", "anySimpleType anyType", "untyped anyType", "anyAtomicType anySimpleType",
        "untypedAtomic anyAtomicType", "string anyAtomicType", "boolean anyAtomicType", "decimal anyAtomicType",
        "float anyAtomicType", "double anyAtomicType", "duration anyAtomicType", "dateTime anyAtomicType",
        "time anyAtomicType", "date anyAtomicType", "gYearMonth anyAtomicType", "gYear anyAtomicType",
        "gMonthDay anyAtomicType", "gDay anyAtomicType", "gMonth anyAtomicType", "hexBinary anyAtomicType",
        "base64Binary anyAtomicType", "anyURI anyAtomicType", "QName anyAtomicType", "NOTATION anyAtomicType",
        "normalizedString string", "token normalizedString", "language token", "NMTOKEN token", "Name token",
        "NCName Name", "ID NCName", "IDREF NCName", "ENTITY NCName", "NMTOKENS anySimpleType",
        "IDREFS anySimpleType", "ENTITIES anySimpleType", "integer decimal", "nonPositiveInteger integer",
        "negativeInteger nonPositiveInteger", "long integer", "int long", "short int", "byte short",
        "nonNegativeInteger integer", "unsignedLong nonNegativeInteger", "unsignedInt unsignedLong",
        "unsignedShort unsignedInt", "unsignedByte unsignedShort", "positiveInteger nonNegativeInteger",
        "yearMonthDuration duration", "dayTimeDuration duration"
    };

    private static final Map<String, SchemaComponent> s_types = new HashMap<String, SchemaComponent>();

    static {
        for (String entry : BUILT_INS) {
            String[] nameBase = entry.split(" ");
            SchemaComponent base = s_types.get(nameBase[1]);
            // anyType and untyped are complex; every other built-in is simple
            boolean simple = base != null && !nameBase[0].equals("untyped");
            s_types.put(nameBase[0], new SchemaComponent(new QName(SchemaComponent.XS_URI, nameBase[0]), base,
                simple, false));
        }
    }

    /** xs:anyType. */
    public static final SchemaComponent XS_ANY_TYPE = get("anyType");

    /** xs:anySimpleType. */
    public static final SchemaComponent XS_ANY_SIMPLE_TYPE = get("anySimpleType");

    private BasicTypes() {
    }

    /**
     * @param localName a built-in type's local name, e.g. "integer" or "untypedAtomic"
     * @return the built-in type, or null
     */
    public static SchemaComponent get(CharSequence localName) {
        return localName == null ? null : s_types.get(localName.toString());
    }
}
