/* Stand-in for the host product's XSBase64Binary (xml.types): an xs:base64Binary value. Its characters are the
 * base64 text; getBytes() decodes them (java.util.Base64, white space ignored). */
package com.drabenix.xml.types;

import java.util.Base64;

import com.drabenix.util.xml.DataTypes;

/**
 * An xs:base64Binary value.
 */
public class XSBase64Binary extends AbstractTypedValue {

    public XSBase64Binary() {
    }

    /**
     * @param lexical the base64 text (copied; null for empty)
     */
    public XSBase64Binary(CharSequence lexical) {
        attach(lexical);
    }

    /**
     * @param bytes the raw bytes, encoded here
     */
    public XSBase64Binary(byte[] bytes) {
        attach(Base64.getEncoder().encodeToString(bytes));
    }

    /**
     * @return the decoded bytes
     * @throws IllegalArgumentException if the text is not base64
     */
    public byte[] getBytes() {
        return Base64.getMimeDecoder().decode(toString());
    }

    public int getTypeId() {
        return DataTypes.XS_BASE64_BINARY;
    }

    public boolean validate() {
        return XSAtomicValue.isBase64(this);
    }

    protected AbstractTypedValue newValue() {
        return new XSBase64Binary();
    }
}
