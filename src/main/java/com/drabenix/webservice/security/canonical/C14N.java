/*
 * Holds the W3C algorithm identifier URIs for inclusive and exclusive XML canonicalization, each
 * with and without comments.
 */
package com.drabenix.webservice.security.canonical;

/**
 * This class is a container for C14N binding constants.
 */
public final class C14N {

    public static final String CANON_WITHOUT_COMMENTS =
            "http://www.w3.org/TR/2001/REC-xml-c14n-20010315";

    public static final String CANON_WITH_COMMENTS =
            "http://www.w3.org/TR/2001/REC-xml-c14n-20010315#WithComments";

    public static final String CANON_EXC_WITHOUT_COMMENTS =
            "http://www.w3.org/2001/10/xml-exc-c14n#";

    public static final String CANON_EXC_WITH_COMMENTS =
            "http://www.w3.org/2001/10/xml-exc-c14n#WithComments";

    /**
     * The private constructor keeps the class a holder of static constants only.
     */
    private C14N() { }
}
