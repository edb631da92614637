/* Stand-in for the host product's UtilXid (server.workunit): a transaction id whose global
 * transaction id is the decoded base64 value (the text's UTF-8 bytes when it is not base64);
 * two UtilXids are equal when their global transaction ids are. */
package com.drabenix.server.workunit;

import com.drabenix.xml.types.XSBase64Binary;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.transaction.xa.Xid;

/**
 * A transaction id with an empty branch qualifier.
 */
public class UtilXid implements Xid {

    /** The format id of the server's transaction ids */
    public static final int FORMAT_ID = 0x544c;

    private final byte[] m_globalTransactionId;

    /**
     * @param globalTransactionId the base64 form of the global transaction id
     */
    public UtilXid(XSBase64Binary globalTransactionId) {
        byte[] gtrid;
        String text = globalTransactionId == null ? "" : globalTransactionId.toString();
        try {
            gtrid = globalTransactionId == null ? new byte[0] : globalTransactionId.getBytes();
        } catch (IllegalArgumentException e) {
            gtrid = text.getBytes(StandardCharsets.UTF_8);
        }
        m_globalTransactionId = gtrid;
    }

    public int getFormatId() {
        return FORMAT_ID;
    }

    public byte[] getGlobalTransactionId() {
        return m_globalTransactionId.clone();
    }

    public byte[] getBranchQualifier() {
        return new byte[0];
    }

    public boolean equals(Object other) {
        return other instanceof UtilXid
            && Arrays.equals(m_globalTransactionId, ((UtilXid) other).m_globalTransactionId);
    }

    public int hashCode() {
        return Arrays.hashCode(m_globalTransactionId);
    }

    public String toString() {
        return Base64.getEncoder().encodeToString(m_globalTransactionId);
    }
}
