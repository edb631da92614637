/* Stand-in for the host product's BuiltInModule (xquery.module): a module of Java static methods callable from
 * XQuery, described by a module descriptor (XML) and registered in Saxon-HE as extension functions.
 *
 * Descriptor format (one <function> per Java method and XQuery arity; the module namespace is the one given
 * to the constructor):
 *   <module>
 *     <function name="create-webservice" method="createWebservice" return="xs:string?" holder="true">
 *       <param name="name" type="xs:string?"/>
 *       <param name="uri" type="xs:string?"/>
 *       <param name="policy" type="item()*"/>
 *     </function>
 *   </module>
 * name: the XQuery local name; method: the static method of the module class; return and type: XQuery
 * sequence types (xs:NAME, item(), node(), element(), document-node(), text(), empty-sequence(), with ?, * or +);
 * holder="true": the method takes a result holder (see below); param name: optional (arg1, arg2 … by
 * default), used when the function is run as a statement.
 *
 * Calling convention, from the Java method's parameters:
 *  - a function with a ContextFactory registered (register(QName, factory)) redirects: its first XQuery argument
 *    is the content; the method gets the other arguments and, last, factory.create(runtime, name), and returns
 *    a RedirectOutputSequence; the engine targets it at the result, writes the content into it and completes it.
 *  - otherwise the method gets begin(runtime, name, qname) first, then, with holder="true", a result holder
 *    (a new empty XSString/XSBoolean…, or an OutputSequence collecting the result), then the XQuery arguments: TypedValue classes get the first item's string value (empty when the
 *    argument is empty), InputSequence gets the items, CharArrayReference the string value.
 *  - the result: a TypedValue (empty gives ()), an InputSequence (read to its end), or the holder's content.
 * The engine converts the arguments to the types of the descriptor (of the call's arity) and checks the result
 * against its return type; a wrong argument is its type error (XPTY0004), and the method is not called. */
package com.drabenix.xquery.module;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.functions.FunctionDescriptor;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.module.custom.RedirectOutputSequence;
import com.drabenix.xquery.saxon.Types;
import com.drabenix.xquery.saxon.XdmEmitter;
import com.drabenix.xquery.saxon.XdmInputSequence;
import com.drabenix.xquery.saxon.XdmRecorder;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.expr.parser.Loc;
import net.sf.saxon.expr.parser.RoleDiagnostic;
import net.sf.saxon.lib.ExtensionFunctionCall;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.s9api.XdmEmptySequence;
import net.sf.saxon.s9api.XdmValue;
import net.sf.saxon.trans.XPathException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A module of Java functions.
 */
public class BuiltInModule extends XQueryModule {

    /**
     * Makes the per-call context object of a redirecting function.
     */
    public abstract static class ContextFactory {
        public abstract Object create(QueryRuntime runtime, String lexical);
    }

    /** One descriptor entry. */
    private static final class Function {
        String name;
        String method;
        boolean hasHolder;
        SequenceType returnType;
        final List<String> paramNames = new ArrayList<>();
        final List<SequenceType> paramTypes = new ArrayList<>();
    }

    private final String m_namespace;
    private final List<Function> m_functions = new ArrayList<>();
    private final Map<String, ContextFactory> m_factories = new HashMap<>();

    protected BuiltInModule() {
        m_namespace = null;
    }

    protected BuiltInModule(CharArrayReference namespace, InputStream descriptor) {
        this(namespace.toString(), descriptor);
    }

    /**
     * @param descriptor the module descriptor (none if null)
     */
    protected BuiltInModule(String namespace, InputStream descriptor) {
        m_namespace = namespace;
        if (descriptor != null) {
            readDescriptor(descriptor);
        }
    }

    public String getNamespaceURI() {
        return m_namespace;
    }

    /**
     * @return the object passed first to the module's methods for one call; the runtime by default
     */
    public Object begin(QueryRuntime runtime, String name, QName functionName) {
        return runtime;
    }

    /**
     * Registers the context factory of a redirecting function.
     */
    protected void register(QName name, ContextFactory factory) {
        m_factories.put(name.getLocalName().toString(), factory);
    }

    /**
     * @return a statement calling the function (its lowest arity) with one external variable per parameter,
     *         or null if the module has no such function
     */
    public FunctionDescriptor getFunction(CharArrayReference localName) {
        Function found = null;
        for (Function f : m_functions) {
            if (f.name.equals(localName.toString())
                && (found == null || f.paramTypes.size() < found.paramTypes.size())) {
                found = f;
            }
        }
        if (found == null) {
            return null;
        }
        StringBuilder text = new StringBuilder("declare namespace m = \"").append(m_namespace).append("\";\n");
        StringBuilder call = new StringBuilder("m:").append(found.name).append('(');
        for (int i = 0; i < found.paramTypes.size(); i++) {
            text.append("declare variable $").append(found.paramNames.get(i)).append(" as ")
                .append(found.paramTypes.get(i)).append(" external;\n");
            call.append(i > 0 ? ", $" : "$").append(found.paramNames.get(i));
        }
        text.append(call).append(')');
        return new FunctionDescriptor(new QName(m_namespace, found.name), text.toString(), found.returnType);
    }

    /**
     * @return one Saxon extension function per function name (all its arities)
     */
    public List<ExtensionFunctionDefinition> getDefinitions(XQueryEngine engine) {
        Map<String, List<Function>> byName = new LinkedHashMap<>();
        for (Function f : m_functions) {
            byName.computeIfAbsent(f.name, k -> new ArrayList<>()).add(f);
        }
        List<ExtensionFunctionDefinition> definitions = new ArrayList<>();
        for (List<Function> overloads : byName.values()) {
            definitions.add(new Definition(engine, overloads));
        }
        return definitions;
    }

    // ------------------------------------------------------------ descriptor

    private void readDescriptor(InputStream descriptor) {
        try {
            XMLInputFactory factory = XMLInputFactory.newDefaultFactory();
            factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = factory.createXMLStreamReader(descriptor);
            Function current = null;
            while (reader.hasNext()) {
                if (reader.next() != XMLStreamConstants.START_ELEMENT) {
                    continue;
                }
                if (reader.getLocalName().equals("function")) {
                    current = new Function();
                    current.name = reader.getAttributeValue(null, "name");
                    current.method = reader.getAttributeValue(null, "method");
                    current.hasHolder = "true".equals(reader.getAttributeValue(null, "holder"));
                    String returnType = reader.getAttributeValue(null, "return");
                    current.returnType = Types.parse(returnType == null ? "item()*" : returnType);
                    m_functions.add(current);
                } else if (reader.getLocalName().equals("param") && current != null) {
                    String name = reader.getAttributeValue(null, "name");
                    String type = reader.getAttributeValue(null, "type");
                    current.paramNames.add(name != null ? name : "arg" + (current.paramNames.size() + 1));
                    current.paramTypes.add(Types.parse(type == null ? "item()*" : type));
                }
            }
            reader.close();
        } catch (XMLStreamException e) {
            throw new IllegalArgumentException("Bad module descriptor of " + m_namespace + ": " + e.getMessage(), e);
        }
    }

    // ------------------------------------------------------------ calls

    /**
     * The extension function of one name.
     */
    private final class Definition extends ExtensionFunctionDefinition {

        private final XQueryEngine m_engine;
        private final List<Function> m_overloads;
        private final int m_min;
        private final int m_max;
        /** Per overload, its parameter types (and last its result type). */
        private final List<net.sf.saxon.value.SequenceType[]> m_declared = new ArrayList<>();
        /** Per position, and last the result: the type all overloads declare, else item()* (checked at the call). */
        private final net.sf.saxon.value.SequenceType[] m_types;

        Definition(XQueryEngine engine, List<Function> overloads) {
            m_engine = engine;
            m_overloads = overloads;
            int min = Integer.MAX_VALUE;
            int max = 0;
            for (Function f : overloads) {
                min = Math.min(min, f.paramTypes.size());
                max = Math.max(max, f.paramTypes.size());
            }
            m_min = min;
            m_max = max;
            m_types = new net.sf.saxon.value.SequenceType[max + 1];
            for (Function f : overloads) {
                net.sf.saxon.value.SequenceType[] declared =
                    new net.sf.saxon.value.SequenceType[f.paramTypes.size() + 1];
                for (int i = 0; i < declared.length; i++) {
                    declared[i] = toSaxon(i < f.paramTypes.size() ? f.paramTypes.get(i) : f.returnType);
                    int at = i < f.paramTypes.size() ? i : max;
                    m_types[at] = m_types[at] == null || m_types[at].equals(declared[i])
                        ? declared[i] : net.sf.saxon.value.SequenceType.ANY_SEQUENCE;
                }
                m_declared.add(declared);
            }
        }

        private net.sf.saxon.value.SequenceType toSaxon(SequenceType type) {
            try {
                return Types.toSaxon(type, m_engine.getProcessor());
            } catch (TLException e) {
                throw new IllegalArgumentException("Bad type in the module descriptor of " + m_namespace, e);
            }
        }

        public StructuredQName getFunctionQName() {
            return new StructuredQName("", m_namespace, m_overloads.get(0).name);
        }

        public int getMinimumNumberOfArguments() {
            return m_min;
        }

        public int getMaximumNumberOfArguments() {
            return m_max;
        }

        public net.sf.saxon.value.SequenceType[] getArgumentTypes() {
            return java.util.Arrays.copyOf(m_types, m_max);
        }

        public net.sf.saxon.value.SequenceType getResultType(net.sf.saxon.value.SequenceType[] argumentTypes) {
            return m_types[m_max];
        }

        public boolean hasSideEffects() {
            return true;
        }

        public ExtensionFunctionCall makeCallExpression() {
            return new ExtensionFunctionCall() {
                public Sequence call(XPathContext context, Sequence[] arguments) throws XPathException {
                    for (int k = 0; k < m_overloads.size(); k++) {
                        Function f = m_overloads.get(k);
                        if (f.paramTypes.size() == arguments.length) {
                            // the arity's own types, where the declared ones above are item()* for all arities
                            for (int i = 0; i < arguments.length; i++) {
                                int position = i;
                                arguments[i] = context.getConfiguration().getTypeHierarchy()
                                    .applyFunctionConversionRules(arguments[i], m_declared.get(k)[i],
                                        () -> new RoleDiagnostic(RoleDiagnostic.FUNCTION,
                                                                 getFunctionQName().getDisplayName(), position),
                                        Loc.NONE);
                            }
                            try {
                                return invoke(m_engine, f, arguments).getUnderlyingValue();
                            } catch (TLException e) {
                                XPathException error = new XPathException(e.getMessage());
                                error.initCause(e);
                                throw error;
                            }
                        }
                    }
                    throw new XPathException("No " + getFunctionQName().getDisplayName() + "#" + arguments.length);
                }
            };
        }
    }

    private XdmValue invoke(XQueryEngine engine, Function f, Sequence[] arguments) throws TLException {
        QueryRuntime runtime = XQueryEngine.getCurrentRuntime();
        ContextFactory factory = m_factories.get(f.name);
        int first = factory != null ? 1 : 0;
        Method method = findMethod(f.method, arguments.length - first + 1 + (f.hasHolder ? 1 : 0));
        Class<?>[] types = method.getParameterTypes();
        Object[] javaArguments = new Object[types.length];
        int j = 0;
        Object holder = null;
        if (factory == null) {
            javaArguments[j++] = begin(runtime, f.name, new QName(m_namespace, f.name));
            if (f.hasHolder) {
                holder = newHolder(types[j], engine);
                javaArguments[j++] = holder;
            }
        }
        for (int i = first; i < arguments.length; i++, j++) {
            javaArguments[j] = toJava(XdmValue.wrap(arguments[i]), types[j]);
        }
        if (factory != null) {
            javaArguments[j] = factory.create(runtime, f.name);
        }
        Object result;
        try {
            result = method.invoke(null, javaArguments);
        } catch (InvocationTargetException e) {
            throw XQueryEngine.toTLException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new TLException("XQUERY_MODULE", "Cannot call " + f.method, e);
        }
        XdmRecorder recorder = new XdmRecorder(engine.getProcessor());
        if (factory != null && result instanceof RedirectOutputSequence) {
            RedirectOutputSequence redirect = (RedirectOutputSequence) result;
            redirect.target(recorder, 0);
            XdmEmitter.emit(XdmValue.wrap(arguments[0]), redirect, 0);
            redirect.setComplete();
            return recorder.getValue();
        }
        if (result instanceof XdmRecorder) {
            return ((XdmRecorder) result).getValue();
        }
        if (result == null || result == holder && holder instanceof OutputSequence) {
            return holder instanceof XdmRecorder ? ((XdmRecorder) holder).getValue() : XdmEmptySequence.getInstance();
        }
        if (result instanceof TypedValue) {
            TypedValue value = (TypedValue) result;
            if (value.isEmpty()) {
                return XdmEmptySequence.getInstance();
            }
            int typeId = f.returnType.getItemType().getNodeType() == 0
                ? f.returnType.getItemType().getBasicType() : value.getTypeId();
            return Types.atomic(value, typeId, engine.getProcessor());
        }
        if (result instanceof InputSequence) {
            InputSequence sequence = (InputSequence) result;
            while (sequence.next()) {
                sequence.storeAll(recorder, 0);
            }
            sequence.end();
            return recorder.getValue();
        }
        return XdmEmptySequence.getInstance();
    }

    private Method findMethod(String name, int count) throws TLException {
        Method found = null;
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(name) && java.lang.reflect.Modifier.isStatic(method.getModifiers())
                && method.getParameterCount() == count) {
                found = method;
            }
        }
        if (found == null) {
            throw new TLException("XQUERY_MODULE", "No method " + name + " with " + count + " parameters in "
                                  + getClass().getName());
        }
        return found;
    }

    private static Object newHolder(Class<?> type, XQueryEngine engine) throws TLException {
        if (OutputSequence.class.isAssignableFrom(type)) {
            return new XdmRecorder(engine.getProcessor());
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new TLException("XQUERY_MODULE", "Cannot make a result holder " + type.getName(), e);
        }
    }

    private static Object toJava(XdmValue value, Class<?> type) throws TLException {
        if (TypedValue.class.isAssignableFrom(type)) {
            String lexical = value.size() > 0 ? value.itemAt(0).getStringValue() : null;
            try {
                TypedValue typed = (TypedValue) type.getConstructor().newInstance();
                typed.attach(lexical);
                return typed;
            } catch (NoSuchMethodException e) {
                try {
                    return type.getConstructor(CharSequence.class).newInstance(lexical);
                } catch (ReflectiveOperationException e2) {
                    throw new TLException("XQUERY_MODULE", "Cannot make a " + type.getName(), e2);
                }
            } catch (ReflectiveOperationException e) {
                throw new TLException("XQUERY_MODULE", "Cannot make a " + type.getName(), e);
            }
        }
        if (InputSequence.class.isAssignableFrom(type)) {
            return new XdmInputSequence(value);
        }
        if (CharSequence.class.isAssignableFrom(type)) {
            return value.size() > 0 ? new CharString(value.itemAt(0).getStringValue()) : null;
        }
        return value;
    }
}
