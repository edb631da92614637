/* Stand-in for the host product's XSHexBinary (xml.types): an xs:hexBinary value; getBytes() decodes the hex text. */
package com.drabenix.xml.types;

import java.io.IOException;

import com.drabenix.util.xml.DataTypes;

/**
 * An xs:hexBinary value.
 */
public class XSHexBinary extends AbstractTypedValue {

    public XSHexBinary() {
    }

    /**
     * @param lexical the hex text (copied)
     */
    public XSHexBinary(CharSequence lexical) {
        attach(lexical);
    }

    /**
     * @return the decoded bytes
     * @throws IOException if the text is not an even number of hex digits
     */
    public byte[] getBytes() throws IOException {
        String s = collapse(this);
        if (!validate()) {
            throw new IOException("invalid xs:hexBinary: " + s);
        }
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public int getTypeId() {
        return DataTypes.XS_HEX_BINARY;
    }

    public boolean validate() {
        return XSAtomicValue.validate(DataTypes.XS_HEX_BINARY, this);
    }

    protected AbstractTypedValue newValue() {
        return new XSHexBinary();
    }
}
