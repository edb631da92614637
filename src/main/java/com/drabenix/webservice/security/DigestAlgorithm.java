package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.NoSuchDigestAlgorithmException;
import com.drabenix.error.webservice.UnsupportedDigestAlgorithmException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * Collection of possible message digest algorithms.
 * <p/>
 * Registers the algorithms in a map and enables retrieval of the corresponding
 * MessageDigest from a DigestAlgorithm instance.
 *
 */
public final class DigestAlgorithm {
    private String m_uriString;
    private CharArrayReference m_uri;
    private String m_key;

    /**
     * Must stay above MD5 and SHA_1: static fields initialise in textual order, and register would
     * otherwise find this map still null.
     */
    private static final Map ALGORITHMS = new HashMap();

    /**
     * Define MD5 message digest algorithm.
     */
    public static final DigestAlgorithm MD5 =
        register("http://www.w3.org/2000/09/xmldsig#md5", "MD5");

    /**
     * Define secure hash algorithm.
     */
    public static final DigestAlgorithm SHA_1 =
        register("http://www.w3.org/2000/09/xmldsig#sha1", "SHA1");

    /**
     * Private, so instances are created only through register.
     */
    private DigestAlgorithm(String uri, String key)
    {
        m_uriString = uri;
        m_uri = new CharString(uri);
        m_key = key;
    }

    /**
     * The same URI as a String, while getAlgorithm returns it as a char reference.
     */
    public final String getURI()
    {
        return (m_uriString);
    }

    public final CharArrayReference getAlgorithm()
    {
        return (m_uri);
    }

    /**
     *
     * @return MessageDigest based on algorithm in this instance.
     * @throws TLException TL error NoSuchDigestAlgorithmException
     */
    public final MessageDigest getMessageDigest()
        throws TLException
    {
        try {
            // Each call wraps a fresh JCA digest, so callers never share digest state; m_key is
            // the JCA name, e.g. "SHA1".
            return new MessageDigest(java.security.MessageDigest.getInstance(m_key));
        }
        catch (NoSuchAlgorithmException e) {
            NoSuchDigestAlgorithmException tle = new NoSuchDigestAlgorithmException();

            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(tle);

            throw tle;
        }
    }

    /**
     * x is the algorithm URI, y the JCA name. Duplicates are rejected only when assertions are
     * enabled; otherwise the later entry replaces the map value.
     */
    static DigestAlgorithm register(String x, String y)
    {
        assert x != null && y != null;
        assert (!ALGORITHMS.containsKey(x));

        DigestAlgorithm algorithm = new DigestAlgorithm(x, y);

        //add to map
        ALGORITHMS.put(x, algorithm);
        return (algorithm);
    }

    /**
     *
     * @param x Uri corresponding to algorithm.
     * @return DigestAlgorithm instance corresponding to uri.
     * @throws TLException TL error UnsupportedDigestAlgorithmException if uri is an
     * unknown algorithm
     */
    public static DigestAlgorithm getInstance(CharSequence x)
        throws TLException
    {
        DigestAlgorithm digestAlgorithm = (DigestAlgorithm)ALGORITHMS.get(x.toString());

        if (digestAlgorithm == null) {
            UnsupportedDigestAlgorithmException tle =
                new UnsupportedDigestAlgorithmException(x.toString());

            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(tle);

            throw tle;
        }
        else {
            return (digestAlgorithm);
        }
    }
}
