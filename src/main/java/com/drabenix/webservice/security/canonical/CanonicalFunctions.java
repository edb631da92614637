/*
 * Exposes canonicalization, serialization and canonical-check functions as a built-in XQuery
 * module under one module URI. The constructor binds each function name to a context factory. A
 * factory builds a CanonicalOutputSequence, a string or binary CanonicalSerializer, or a
 * CanonicalVerifier. The static methods named by the MethodInfo descriptors receive that context,
 * reset it, set the algorithm, inclusive flag or comment flag, and return the same object as the
 * output sequence. One shared instance is reachable through getInstance.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSBoolean;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.codegen.ClassInfo;
import com.drabenix.xquery.codegen.MethodInfo;
import com.drabenix.xquery.module.BuiltInModule;

public class CanonicalFunctions extends BuiltInModule {

    /**
     * Shared by every MethodInfo below, each of which names a static method of this class, its
     * parameter types and its OutputSequence return type.
     */
    public static final ClassInfo CLASS = new ClassInfo(CanonicalFunctions.class);

    public static final MethodInfo CANONICALIZE = new MethodInfo(CLASS, "canonicalize",
            new Class[] { XSString.class, Object.class }, OutputSequence.class);

    /**
     * Unlike canonicalize, these take only a comment flag; whether the result is inclusive or
     * exclusive depends on which method runs.
     */
    public static final MethodInfo TO_C14N = new MethodInfo(CLASS, "toC14N",
            new Class[] { XSBoolean.class, Object.class }, OutputSequence.class);

    public static final MethodInfo TO_EXC_C14N = new MethodInfo(CLASS, "toExcC14N",
            new Class[] { XSBoolean.class, Object.class }, OutputSequence.class);

    /**
     * The serialize descriptors mirror the canonicalize ones, but their methods expect a
     * CanonicalSerializer context.
     */
    public static final MethodInfo SERIALIZE = new MethodInfo(CLASS, "serialize",
            new Class[] { XSString.class, Object.class }, OutputSequence.class);

    public static final MethodInfo SERIALIZE_C14N = new MethodInfo(CLASS, "serializeC14N",
            new Class[] { XSBoolean.class, Object.class }, OutputSequence.class);

    public static final MethodInfo SERIALIZE_EXC_C14N = new MethodInfo(CLASS, "serializeExcC14N",
            new Class[] { XSBoolean.class, Object.class }, OutputSequence.class);

    public static final MethodInfo IS_CANONICAL = new MethodInfo(CLASS, "isCanonical",
            new Class[] { Object.class }, OutputSequence.class);

    private static final String MODULE_URI = "xquery:modules:xml:canonical";
    /**
     * Built eagerly at class load, and the constructor is private, so the registrations below run
     * exactly once.
     */
    private static final CanonicalFunctions INSTANCE = new CanonicalFunctions();

    private CanonicalFunctions() {
        // The module description is read from a resource found relative to this class's package.
        super(MODULE_URI, CanonicalFunctions.class.getResourceAsStream("xquery_modules_canonical.xml"));

        // Factories
        ContextFactory outputFactory = new BuiltInModule.ContextFactory() {
            public Object create(QueryRuntime runtime, String lexical) {
                return new CanonicalOutputSequence(runtime, lexical);
            }
        };

        ContextFactory serializerFactory = new ContextFactory() {
            public Object create(QueryRuntime runtime,  String lexical) {
                return new CanonicalSerializer(runtime, false, lexical);
            }
        };

        // Differs from the string serializer factory only by passing true, and is registered under
        // the as-binary names.
        ContextFactory binarySerializerFactory = new ContextFactory() {
            public Object create(QueryRuntime runtime,  String lexical) {
                return new CanonicalSerializer(runtime, true, lexical);
            }
        };

        // Ignores both the runtime and the lexical string.
        ContextFactory verifierFactory = new ContextFactory() {
            public Object create(QueryRuntime runtime,  String lexical) {
                return new CanonicalVerifier();
            }
        };


        // Initializations
        register(new QName(MODULE_URI, "canonicalize"), outputFactory);
        register(new QName(MODULE_URI, "to-c14n"), outputFactory);
        register(new QName(MODULE_URI, "to-exc-c14n"), outputFactory);

        // Each serialize name exists as a string and a binary form with the same three
        // configurations; only the factory differs.
        register(new QName(MODULE_URI, "serialize-as-string"), serializerFactory);
        register(new QName(MODULE_URI, "serialize-c14n-as-string"), serializerFactory);
        register(new QName(MODULE_URI, "serialize-exc-c14n-as-string"), serializerFactory);

        register(new QName(MODULE_URI, "serialize-as-binary"), binarySerializerFactory);
        register(new QName(MODULE_URI, "serialize-c14n-as-binary"), binarySerializerFactory);
        register(new QName(MODULE_URI, "serialize-exc-c14n-as-binary"), binarySerializerFactory);

        register(new QName(MODULE_URI, "is-canonical"), verifierFactory);
    }

    public static CanonicalFunctions getInstance() {
        return INSTANCE;
    }

    public static OutputSequence canonicalize(XSString algorithm, Object context)
            throws TLException {
        // With assertions disabled, a wrong context type fails at the cast with
        // ClassCastException, and a null or empty algorithm is not checked here.
        assert context instanceof CanonicalOutputSequence;
        assert algorithm != null && !algorithm.isEmpty();
        CanonicalOutputSequence seq = (CanonicalOutputSequence) context;
        // Reset runs before the setter so it cannot clear the setting applied here; the context is
        // configured in place and returned, not copied.
        seq.reset();
        seq.setAlgorithm(algorithm);
        return seq; 
    }

    public static OutputSequence toC14N(XSBoolean withComments, Object context) {
        assert context instanceof CanonicalOutputSequence;
        assert withComments != null;
        CanonicalOutputSequence seq = (CanonicalOutputSequence) context;
        seq.reset();
        // For example, toExcC14N with a true withComments yields exclusive canonicalization that
        // keeps comments.
        seq.setIsInclusive(true);
        // When assertions are off, a null withComments throws NullPointerException here.
        seq.setWithComments(withComments.getBooleanValue());
        return seq; 
    }

    public static OutputSequence toExcC14N(XSBoolean withComments, Object context) {
        assert context instanceof CanonicalOutputSequence;
        assert withComments != null;
        CanonicalOutputSequence seq = (CanonicalOutputSequence) context;
        seq.reset();
        seq.setIsInclusive(false);
        seq.setWithComments(withComments.getBooleanValue());
        return seq; 
    }

    public static OutputSequence serialize(XSString algorithm, Object context)
            throws TLException {
        assert context instanceof CanonicalSerializer;
        assert algorithm != null && !algorithm.isEmpty();
        CanonicalSerializer seq = (CanonicalSerializer) context;
        seq.reset();
        seq.setAlgorithm(algorithm);
        return seq; 
    }

    public static OutputSequence serializeC14N(XSBoolean withComments, Object context) {
        assert context instanceof CanonicalSerializer;
        assert withComments != null;
        CanonicalSerializer seq = (CanonicalSerializer) context;
        seq.reset();
        seq.setIsInclusive(true);
        seq.setWithComments(withComments.getBooleanValue());
        return seq; 
    }

    public static OutputSequence serializeExcC14N(XSBoolean withComments, Object context) {
        assert context instanceof CanonicalSerializer;
        assert withComments != null;
        CanonicalSerializer seq = (CanonicalSerializer) context;
        seq.reset();
        seq.setIsInclusive(false);
        seq.setWithComments(withComments.getBooleanValue());
        return seq; 
    }

    public static OutputSequence isCanonical(Object context) {
        assert context instanceof CanonicalVerifier;
        // Nothing is configured, so the result depends only on what the verifier factory created.
        return (CanonicalVerifier) context;
    }
}
