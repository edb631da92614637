/*
 * Keeps a static registry that maps XML signature key-type URIs to shared PublicKeyAlgorithm
 * instances. The class fills it with DSA, RSA and X.509 data entries as it initializes.
 * getInstance looks a URI up by its exact string and throws a logged TL error for any URI that is
 * not registered.
 */
package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.UnsupportedPublicKeyAlgorithmException;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Factory for public key reps.
 *
 */
public class PublicKeyFactory
{
    /**
     * Declared before the constants because static initializers run in textual order; placed below
     * them, register would find this map still null.
     */
    private static final Map ALGORITHMS = new HashMap();

    public static final PublicKeyAlgorithm DSA_PUBLIC_KEY_ALGORITHM =
        register("http://www.w3.org/2000/09/xmldsig#DSAKeyValue",
            new DSAPublicKeyAlgorithm());

    public static final PublicKeyAlgorithm RSA_PUBLIC_KEY_ALGORITHM =
        register("http://www.w3.org/2000/09/xmldsig#RSAKeyValue",
            new RSAPublicKeyAlgorithm());

    public static final PublicKeyAlgorithm X509_DATA_PUBLIC_KEY_ALGORITHM =
        register("http://www.w3.org/2000/09/xmldsig#X509Data",
            new X509DataPublicKeyAlgorithm());

    private PublicKeyFactory()
    {
        //no instances
    }

    /**
     *
     * @param x uri associated with public key rep
     * @return PublicKeyAlgorithm associated with uri
     * @throws TLException TL error UnsupportedPublicKeyAlgorithmException if uri is unknown
     */
    public static PublicKeyAlgorithm getInstance(CharSequence x)
        throws TLException
    {
        // The lookup uses the exact string, so a URI that differs in case or whitespace is
        // unsupported; every hit returns the same shared instance.
        PublicKeyAlgorithm publicKeyAlgorithm = (PublicKeyAlgorithm)ALGORITHMS.get(x.toString());

        if (publicKeyAlgorithm == null) {
            UnsupportedPublicKeyAlgorithmException tle =
                new UnsupportedPublicKeyAlgorithmException(x.toString());

            if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
                LogHandler.logException(tle);

            throw tle;
        }
        else {
            return (publicKeyAlgorithm);
        }
    }

    static PublicKeyAlgorithm register(String x, PublicKeyAlgorithm y)
    {
        // Both checks run only with assertions enabled; without them, a repeated URI replaces the
        // earlier entry in the map.
        assert x != null && y != null;
        assert (!ALGORITHMS.containsKey(x));

        //add to map
        ALGORITHMS.put(x, y);
        return (y);
    }
}
