/* Stand-in helper for the host product's atomic values (xml.types): a value of any built-in atomic type that has
 * no class of its own here, with the lexical checks of XML Schema 1.0 (java.util.regex, BigInteger ranges, and
 * javax.xml.datatype for the date and time types). */
package com.drabenix.xml.types;

import java.math.BigInteger;
import java.util.Base64;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.namespace.QName;

import com.drabenix.util.xml.DataTypes;

/**
 * An atomic value of a given built-in type id.
 */
public class XSAtomicValue extends AbstractTypedValue {

    private static final String DECIMAL = "[+-]?(\\d+(\\.\\d*)?|\\.\\d+)";
    private static final String DAY_TIME = "(\\d+D)?(T(?=.)(\\d+H)?(\\d+M)?(\\d+(\\.\\d*)?S)?)?";
    private static final BigInteger TWO_64 = BigInteger.ONE.shiftLeft(64);

    private static DatatypeFactory s_datatypeFactory;

    private final int m_typeId;

    /**
     * @param typeId a DataTypes id
     */
    public XSAtomicValue(int typeId) {
        m_typeId = typeId;
    }

    public int getTypeId() {
        return m_typeId;
    }

    public boolean validate() {
        return validate(m_typeId, this);
    }

    protected boolean isStringType() {
        return m_typeId == DataTypes.XS_STRING || m_typeId == DataTypes.XS_NORMALIZED_STRING
            || m_typeId <= DataTypes.XS_ANY_ATOMIC_TYPE;
    }

    protected AbstractTypedValue newValue() {
        return new XSAtomicValue(m_typeId);
    }

    /**
     * @param typeId a DataTypes id
     * @param lexical a lexical form (white space is collapsed first, except for the string types)
     * @return true if lexical is valid for the type
     */
    public static boolean validate(int typeId, CharSequence lexical) {
        if (typeId <= DataTypes.XS_ANY_ATOMIC_TYPE || typeId == DataTypes.XS_STRING) {
            return true;
        }
        if (typeId == DataTypes.XS_NORMALIZED_STRING) {
            return lexical.toString().indexOf('\t') < 0 && lexical.toString().indexOf('\r') < 0
                && lexical.toString().indexOf('\n') < 0;
        }
        String s = collapse(lexical);
        switch (typeId) {
            case DataTypes.XS_BOOLEAN:
                return s.matches("true|false|1|0");
            case DataTypes.XS_DECIMAL:
                return s.matches(DECIMAL);
            case DataTypes.XS_FLOAT:
            case DataTypes.XS_DOUBLE:
                return s.matches(DECIMAL + "([eE][+-]?\\d+)?|INF|-INF|NaN");
            case DataTypes.XS_DURATION:
                return s.matches("-?P(?=.)(\\d+Y)?(\\d+M)?" + DAY_TIME);
            case DataTypes.XS_YEAR_MONTH_DURATION:
                return s.matches("-?P(?=.)(\\d+Y)?(\\d+M)?");
            case DataTypes.XS_DAY_TIME_DURATION:
                return s.matches("-?P(?=.)" + DAY_TIME);
            case DataTypes.XS_DATE_TIME:
                return isCalendar(s, DatatypeConstants.DATETIME);
            case DataTypes.XS_TIME:
                return isCalendar(s, DatatypeConstants.TIME);
            case DataTypes.XS_DATE:
                return isCalendar(s, DatatypeConstants.DATE);
            case DataTypes.XS_G_YEAR_MONTH:
                return isCalendar(s, DatatypeConstants.GYEARMONTH);
            case DataTypes.XS_G_YEAR:
                return isCalendar(s, DatatypeConstants.GYEAR);
            case DataTypes.XS_G_MONTH_DAY:
                return isCalendar(s, DatatypeConstants.GMONTHDAY);
            case DataTypes.XS_G_DAY:
                return isCalendar(s, DatatypeConstants.GDAY);
            case DataTypes.XS_G_MONTH:
                return isCalendar(s, DatatypeConstants.GMONTH);
            case DataTypes.XS_HEX_BINARY:
                return s.matches("([0-9a-fA-F]{2})*");
            case DataTypes.XS_BASE64_BINARY:
                return isBase64(s);
            case DataTypes.XS_ANY_URI:
                return XSAnyURI.validate(s);
            case DataTypes.XS_QNAME:
            case DataTypes.XS_NOTATION:
                int colon = s.indexOf(':');
                return colon < 0 ? XSNCName.isNCName(s)
                    : XSNCName.isNCName(s.substring(0, colon)) && XSNCName.isNCName(s.substring(colon + 1));
            case DataTypes.XS_TOKEN:
                return true;
            case DataTypes.XS_LANGUAGE:
                return s.matches("[a-zA-Z]{1,8}(-[a-zA-Z0-9]{1,8})*");
            case DataTypes.XS_NMTOKEN:
                return !s.isEmpty() && XSNCName.isNCName("_" + s.replace(':', '_'));
            case DataTypes.XS_NAME:
                return !s.isEmpty() && XSNCName.isNCName(s.replace(':', '_'));
            case DataTypes.XS_NCNAME:
            case DataTypes.XS_ID:
            case DataTypes.XS_IDREF:
            case DataTypes.XS_ENTITY:
                return XSNCName.isNCName(s);
            default:
                return isIntegerOf(typeId, s);
        }
    }

    private static boolean isIntegerOf(int typeId, String s) {
        if (typeId < DataTypes.XS_INTEGER || typeId > DataTypes.XS_POSITIVE_INTEGER || !s.matches("[+-]?\\d+")) {
            return false;
        }
        BigInteger v = new BigInteger(s.startsWith("+") ? s.substring(1) : s);
        switch (typeId) {
            case DataTypes.XS_NON_POSITIVE_INTEGER:
                return v.signum() <= 0;
            case DataTypes.XS_NEGATIVE_INTEGER:
                return v.signum() < 0;
            case DataTypes.XS_LONG:
                return v.bitLength() <= 63;
            case DataTypes.XS_INT:
                return in(v, Integer.MIN_VALUE, Integer.MAX_VALUE);
            case DataTypes.XS_SHORT:
                return in(v, Short.MIN_VALUE, Short.MAX_VALUE);
            case DataTypes.XS_BYTE:
                return in(v, Byte.MIN_VALUE, Byte.MAX_VALUE);
            case DataTypes.XS_NON_NEGATIVE_INTEGER:
                return v.signum() >= 0;
            case DataTypes.XS_UNSIGNED_LONG:
                return v.signum() >= 0 && v.compareTo(TWO_64) < 0;
            case DataTypes.XS_UNSIGNED_INT:
                return in(v, 0, 0xFFFFFFFFL);
            case DataTypes.XS_UNSIGNED_SHORT:
                return in(v, 0, 0xFFFF);
            case DataTypes.XS_UNSIGNED_BYTE:
                return in(v, 0, 0xFF);
            case DataTypes.XS_POSITIVE_INTEGER:
                return v.signum() > 0;
            default:
                return true;
        }
    }

    private static boolean in(BigInteger v, long min, long max) {
        return v.compareTo(BigInteger.valueOf(min)) >= 0 && v.compareTo(BigInteger.valueOf(max)) <= 0;
    }

    private static boolean isCalendar(String s, QName schemaType) {
        try {
            return datatypeFactory().newXMLGregorianCalendar(s).getXMLSchemaType().equals(schemaType);
        }
        catch (IllegalArgumentException | IllegalStateException e) {
            return false;
        }
    }

    private static synchronized DatatypeFactory datatypeFactory() {
        if (s_datatypeFactory == null) {
            try {
                s_datatypeFactory = DatatypeFactory.newInstance();
            }
            catch (DatatypeConfigurationException e) {
                throw new IllegalStateException(e);
            }
        }
        return s_datatypeFactory;
    }

    /** @return true if s (white space ignored) is canonical-length base64 that decodes */
    static boolean isBase64(CharSequence s) {
        String compact = s.toString().replaceAll("[ \t\r\n]", "");
        if (compact.length() % 4 != 0 || !compact.matches("[A-Za-z0-9+/]*={0,2}")) {
            return false;
        }
        try {
            Base64.getDecoder().decode(compact);
            return true;
        }
        catch (IllegalArgumentException e) {
            return false;
        }
    }
}
