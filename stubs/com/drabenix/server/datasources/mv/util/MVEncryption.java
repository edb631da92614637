/* Stand-in for the host product's MVEncryption (server.datasources.mv.util): decrypts a stored password.
 * In the stand-in a stored ("encrypted") password is the Base64 encoding of the password's UTF-8 text,
 * e.g. "secret" is stored as "c2VjcmV0"; decrypt decodes it. Text that is not Base64 throws TLException. */
package com.drabenix.server.datasources.mv.util;

import com.drabenix.error.TLException;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stored password decryption.
 */
public final class MVEncryption {

    private MVEncryption() {
    }

    /**
     * @param encrypted a stored password: Base64 of the UTF-8 text
     * @return the password text
     * @throws TLException when the text is not Base64
     */
    public static String decrypt(String encrypted) throws TLException {
        try {
            return new String(Base64.getDecoder().decode(encrypted.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new TLException("xdmsds-mv-00002", "The stored password cannot be decrypted", e);
        }
    }
}
