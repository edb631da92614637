/*
 * Maps algorithm URIs to two flags, whether comments are kept and whether canonicalization is
 * inclusive, and applies them to a CanonicalOutputSequence. Four URIs are registered when the
 * class loads, and register() can add or replace entries keyed by the exact URI string.
 * getInstance() logs and throws for an unknown URI, while the static apply() reports it by
 * returning false.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.error.xml.UnknownAlgorithmException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;

import java.util.HashMap;
import java.util.Map;

public class CanonicalizationAlgorithm {

    private final String m_uri;
    private final CharArrayReference m_uriLiteral;
    private final boolean m_withComments;
    private final boolean m_isInclusive;
    
    private static final Map ALGORITHMS = new HashMap();

    static {

        // Anonymous subclasses are used because the constructor is protected. The URI constants
        // are declared below but are compile-time constants, so their values are already set when
        // this block runs.
        register(new CanonicalizationAlgorithm(
            CanonicalizationAlgorithm.EXCLUSIVE_WITH_COMMENTS,
            true,
            false) {
        });
        register(new CanonicalizationAlgorithm(
            CanonicalizationAlgorithm.EXCLUSIVE_WITHOUT_COMMENTS,
            false,
            false) {
        });
        register(new CanonicalizationAlgorithm(
            CanonicalizationAlgorithm.INCLUSIVE_WITH_COMMENTS,
            true,
            true) {
        });
        register(new CanonicalizationAlgorithm(
            CanonicalizationAlgorithm.INCLUSIVE_WITHOUT_COMMENTS,
            false,
            true) {
        });
    }

    protected CanonicalizationAlgorithm (
        String uri, 
        boolean withComments,
        boolean isInclusive) {
        
        m_uri = uri;
        // getAlgorithm() returns this same CharString object on every call.
        m_uriLiteral = new CharString( uri );
        m_withComments = withComments;
        m_isInclusive = isInclusive;
    }

    public final CharArrayReference getAlgorithm() {
        return m_uriLiteral;
    }

    public static void register(CanonicalizationAlgorithm algorithm) {

        // A later registration with the same URI replaces the earlier entry.
        ALGORITHMS.put(algorithm.m_uri, algorithm);
    }

    public static CanonicalizationAlgorithm getInstance(CharSequence qname)
        throws TLException {

        // Lookup uses the exact string, so any difference in case or extra characters finds
        // nothing.
        CanonicalizationAlgorithm algorithm =
            (CanonicalizationAlgorithm) ALGORITHMS.get(qname.toString());
        if (algorithm == null) {
            UnknownAlgorithmException e =
                new UnknownAlgorithmException(qname.toString());
            // The exception is logged only when error logging is on, but it is thrown either way.
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
                LogHandler.logException(e);
            }
            throw e;
        }
        return algorithm;
    }

    public final void apply(CanonicalOutputSequence target) {
        target.setWithComments(m_withComments);
        target.setIsInclusive(m_isInclusive);
    }

    /**
     * Same lookup as getInstance(), but the exception is swallowed: an unknown URI leaves the
     * target unchanged and returns false.
     */
    public static boolean apply(
        CharSequence algorithm,
        CanonicalOutputSequence target) {

        CanonicalizationAlgorithm value = null;
        try {
            value = getInstance(algorithm);
        }
        catch (TLException e) {
        }

        boolean isValid = value != null;
        if (isValid) {
            value.apply(target);
        }
        return isValid;
    }

    public final static String 
        EXCLUSIVE_WITHOUT_COMMENTS = 
                "http://www.w3.org/2001/10/xml-exc-c14n#";
    /**
     * The exclusive variant appends WithComments directly after its trailing '#', while the
     * inclusive one adds '#WithComments'.
     */
    public final static String 
        EXCLUSIVE_WITH_COMMENTS =
                EXCLUSIVE_WITHOUT_COMMENTS + "WithComments";
    public final static String 
        INCLUSIVE_WITHOUT_COMMENTS =
                "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";
    public final static String 
        INCLUSIVE_WITH_COMMENTS = 
                INCLUSIVE_WITHOUT_COMMENTS + "#WithComments";
}
