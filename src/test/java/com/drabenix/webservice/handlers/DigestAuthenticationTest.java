/*
 * Runs the shared authentication checks with the DIGEST type. For each request, authorization
 * first fetches the path without credentials to read the realm and nonce from the WWW-Authenticate
 * challenge. It then computes the digest response with qop auth and builds the Authorization
 * header from it. md5 gives the lowercase hex digest used at each step.
 */
package com.drabenix.webservice.handlers;

import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;

import com.drabenix.webservice.Started;

/**
 * HttpAuthentication with type DIGEST (MVDigestAuthenticator and MVSLoginService): the answer to the
 * challenge of a request without credentials (RFC 7616, qop auth).
 */
public class DigestAuthenticationTest extends HttpAuthentication {

    @BeforeClass
    public static void setUp() throws Exception {
        start("DIGEST");
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the 16 bytes as unsigned, and %032x pads with leading
        // zeros so every digest is 32 hex characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Override
    String authorization(String path, String user, String password) throws Exception {
        String challenge = new URL(Started.base() + path).openConnection().getHeaderField("WWW-Authenticate");
        Matcher m = Pattern.compile("Digest realm=\"(.*?)\".* nonce=\"(.*?)\".*qop=\"auth\"").matcher(challenge);
        m.find();
        // The response is MD5(HA1:nonce:nc:cnonce:auth:HA2), where HA1 is MD5(user:realm:password)
        // and HA2 is MD5(GET:path). The nonce count 00000001 and the client nonce c0ffee are fixed
        // values.
        String response = md5(md5(user + ":" + m.group(1) + ":" + password) + ":" + m.group(2) + ":00000001:c0ffee:auth:"
            + md5("GET:" + path));
        return "Digest username=\"" + user + "\", realm=\"" + m.group(1) + "\", nonce=\"" + m.group(2) + "\", uri=\""
            + path + "\", qop=auth, nc=00000001, cnonce=\"c0ffee\", response=\"" + response + "\"";
    }
}
