/*
 * Turns a DSA public key, read as X.509-encoded bytes from a stream, into the package's PublicKey
 * wrapper. PublicKeyFactory registers one instance under the DSAKeyValue URI. create reads the
 * whole stream, decodes the bytes with the JCA KeyFactory, and turns each checked failure into a
 * logged TL exception.
 */
package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.InvalidPublicKeySpecException;
import com.drabenix.error.webservice.NoSuchPublicKeyAlgorithmException;
import com.drabenix.error.webservice.PublicKeyCreateIoException;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Creates a public key from an encoded DSA key.
 *
 */
public class DSAPublicKeyAlgorithm extends PublicKeyAlgorithm {
    /**
     * Package-private, so instances are made inside this package, as with the one PublicKeyFactory
     * registers.
     */
    DSAPublicKeyAlgorithm()
    {
    }

    /**
     *
     * @param x stream with the X.509 encoded DSA key.
     * @return XML wrapped public key.
     * @throws TLException TL error PublicKeyCreateIoException,
     * TL error NoSuchPublicKeyAlgorithmException,
     * TL error InvalidPublicKeySpecException
     */
    public PublicKey create(InputStream x)
        throws TLException
    {
        try {
            // Reads to the end of the stream but does not close it, so the caller keeps ownership
            // of the stream.
            byte[] key = readFullInputStream(x);

            KeyFactory keyFactory = KeyFactory.getInstance("DSA");

            // X509EncodedKeySpec expects DER SubjectPublicKeyInfo bytes; any other input fails
            // with the InvalidKeySpecException handled below.
            return new PublicKey(keyFactory.generatePublic(new X509EncodedKeySpec(key)));
        }
        catch (IOException e) {
            // Each catch wraps the cause, logs it only when error logging is on, and rethrows it,
            // so callers see only TLException subtypes.
            PublicKeyCreateIoException tle = new PublicKeyCreateIoException(e);

            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(tle);

            throw tle;
        }
        catch (NoSuchAlgorithmException e) {
            NoSuchPublicKeyAlgorithmException tle = new NoSuchPublicKeyAlgorithmException(e);

            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(tle);

            throw tle;
        }
        catch (InvalidKeySpecException e) {
            InvalidPublicKeySpecException tle = new InvalidPublicKeySpecException(e);

            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(tle);

            throw tle;
        }
    }
}
