/* Stand-in for the host product's DataTypes (util.xml): the names of the atomic types, indexed by the type ids
 * that TypedValue.getTypeId() and TypedValueFactory.typedValueFor(int) use. Ids 0-4 are the abstract tops
 * (1 is xs:anyType, the complex-type marker that the SOAP binding tests with getBasicType() == 1). */
package com.drabenix.util.xml;

/**
 * Atomic type ids and names.
 */
public final class DataTypes {

    private DataTypes() {
    }

    public static final int XS_ANY_TYPE = 1;
    public static final int XS_UNTYPED_ATOMIC = 3;
    public static final int XS_ANY_ATOMIC_TYPE = 4;
    public static final int XS_STRING = 5;
    public static final int XS_BOOLEAN = 6;
    public static final int XS_DECIMAL = 7;
    public static final int XS_FLOAT = 8;
    public static final int XS_DOUBLE = 9;
    public static final int XS_DURATION = 10;
    public static final int XS_DATE_TIME = 11;
    public static final int XS_TIME = 12;
    public static final int XS_DATE = 13;
    public static final int XS_G_YEAR_MONTH = 14;
    public static final int XS_G_YEAR = 15;
    public static final int XS_G_MONTH_DAY = 16;
    public static final int XS_G_DAY = 17;
    public static final int XS_G_MONTH = 18;
    public static final int XS_HEX_BINARY = 19;
    public static final int XS_BASE64_BINARY = 20;
    public static final int XS_ANY_URI = 21;
    public static final int XS_QNAME = 22;
    public static final int XS_NOTATION = 23;
    public static final int XS_NORMALIZED_STRING = 24;
    public static final int XS_TOKEN = 25;
    public static final int XS_LANGUAGE = 26;
    public static final int XS_NMTOKEN = 27;
    public static final int XS_NAME = 28;
    public static final int XS_NCNAME = 29;
    public static final int XS_ID = 30;
    public static final int XS_IDREF = 31;
    public static final int XS_ENTITY = 32;
    public static final int XS_INTEGER = 33;
    public static final int XS_NON_POSITIVE_INTEGER = 34;
    public static final int XS_NEGATIVE_INTEGER = 35;
    public static final int XS_LONG = 36;
    public static final int XS_INT = 37;
    public static final int XS_SHORT = 38;
    public static final int XS_BYTE = 39;
    public static final int XS_NON_NEGATIVE_INTEGER = 40;
    public static final int XS_UNSIGNED_LONG = 41;
    public static final int XS_UNSIGNED_INT = 42;
    public static final int XS_UNSIGNED_SHORT = 43;
    public static final int XS_UNSIGNED_BYTE = 44;
    public static final int XS_POSITIVE_INTEGER = 45;
    public static final int XS_YEAR_MONTH_DURATION = 46;
    public static final int XS_DAY_TIME_DURATION = 47;

    /** Type names by id. */
    public static final String[] NAMES = {
        "xs:untyped", "xs:anyType", "xs:anySimpleType", "xs:untypedAtomic", "xs:anyAtomicType",
        "xs:string", "xs:boolean", "xs:decimal", "xs:float", "xs:double",
        "xs:duration", "xs:dateTime", "xs:time", "xs:date", "xs:gYearMonth",
        "xs:gYear", "xs:gMonthDay", "xs:gDay", "xs:gMonth", "xs:hexBinary",
        "xs:base64Binary", "xs:anyURI", "xs:QName", "xs:NOTATION", "xs:normalizedString",
        "xs:token", "xs:language", "xs:NMTOKEN", "xs:Name", "xs:NCName",
        "xs:ID", "xs:IDREF", "xs:ENTITY", "xs:integer", "xs:nonPositiveInteger",
        "xs:negativeInteger", "xs:long", "xs:int", "xs:short", "xs:byte",
        "xs:nonNegativeInteger", "xs:unsignedLong", "xs:unsignedInt", "xs:unsignedShort", "xs:unsignedByte",
        "xs:positiveInteger", "xs:yearMonthDuration", "xs:dayTimeDuration",
    };
}
