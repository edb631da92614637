/* Stand-in for the host product's XQuery engine (xquery), handed to Saxon-HE (s9api). Stored queries are main
 * modules statements/<name>.xq in the data folder; library modules are the modules/ files (any name), found by
 * their `module namespace` declaration; collection() and doc() read the document store (tig:/// URIs); the
 * tig prefix is declared in every query; built-in modules (BuiltInModule) are registered as extension
 * functions, and so is the host's tig:get-property (saxon.GetProperty). Statement metadata is read from the
 * compiled query. */
package com.drabenix.xquery;

import com.drabenix.error.TLException;
import com.drabenix.server.DocumentStore;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.framework.stored.StoredProcedure;
import com.drabenix.xquery.functions.FunctionDescriptor;
import com.drabenix.xquery.functions.FunctionRegistry;
import com.drabenix.xquery.module.BuiltInModule;
import com.drabenix.xquery.saxon.GetProperty;
import com.drabenix.xquery.saxon.Types;

import net.sf.saxon.Configuration;
import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.expr.instruct.GlobalParam;
import net.sf.saxon.expr.instruct.GlobalVariable;
import net.sf.saxon.expr.instruct.UserFunctionParameter;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.lib.Resource;
import net.sf.saxon.lib.ResourceCollection;
import net.sf.saxon.lib.ResourceResolver;
import net.sf.saxon.query.XQueryFunction;
import net.sf.saxon.resource.XmlResource;
import net.sf.saxon.s9api.Processor;
import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.XQueryCompiler;
import net.sf.saxon.s9api.XQueryExecutable;
import net.sf.saxon.s9api.XdmNode;
import net.sf.saxon.s9api.XmlProcessingError;
import net.sf.saxon.trans.XPathException;

import javax.xml.transform.stream.StreamSource;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The XQuery engine.
 */
public class XQueryEngine {

    private static final Pattern MODULE_DECLARATION =
        Pattern.compile("module\\s+namespace\\s+[\\w.\\-]+\\s*=\\s*[\"']([^\"']*)[\"']");

    private static XQueryEngine s_instance;
    private static final ThreadLocal<QueryRuntime> s_currentRuntime = new ThreadLocal<>();

    private final Processor m_processor = new Processor(false);
    private final ExecutionContext m_executionContext = new ExecutionContext(this);
    private final FunctionRegistry m_functionRegistry = new FunctionRegistry(this);
    private final Map<String, StoredProcedure> m_compiled = Collections.synchronizedMap(
        new LinkedHashMap<String, StoredProcedure>(16, 0.75f, true) {
            protected boolean removeEldestEntry(Map.Entry<String, StoredProcedure> eldest) {
                return size() > 256;
            }
        });
    private final Map<String, BuiltInModule> m_builtInModules = new ConcurrentHashMap<>();

    /**
     * @return the engine of the server's data folder
     */
    public static synchronized XQueryEngine getInstance() {
        if (s_instance == null) {
            s_instance = new XQueryEngine();
        }
        return s_instance;
    }

    private XQueryEngine() {
        Configuration configuration = m_processor.getUnderlyingConfiguration();
        m_processor.registerExtensionFunction(new GetProperty());
        configuration.setCollectionFinder((context, uri) -> new StoreCollection(uri));
        final ResourceResolver standard = configuration.getResourceResolver();
        configuration.setResourceResolver(request -> {
            if (request.uri != null && request.uri.startsWith("tig:")) {
                byte[] bytes = DocumentStore.getInstance().read(request.uri);
                if (bytes == null) {
                    throw new XPathException("No document " + request.uri, "FODC0002");
                }
                return new StreamSource(new ByteArrayInputStream(bytes), request.uri);
            }
            return standard != null ? standard.resolve(request) : null;
        });
        m_processor.registerExtensionFunction(new com.drabenix.xquery.saxon.Put());
    }

    public Processor getProcessor() {
        return m_processor;
    }

    public ExecutionContext getExecutionContext() {
        return m_executionContext;
    }

    public FunctionRegistry getFunctionRegistry() {
        return m_functionRegistry;
    }

    // ------------------------------------------------------------ statements

    /**
     * @return the stored statement statements/<name>.xq
     * @throws TLException if there is none, or it does not compile
     */
    public XQueryStatement retrieveStoredQuery(CharArrayReference name) throws TLException {
        File file = getStatementFile(name);
        if (!file.isFile()) {
            throw new TLException("XQUERY_STATEMENT_NOT_FOUND", "No stored statement " + name);
        }
        try {
            return compileStatement(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            throw new TLException("XQUERY_STATEMENT_READ", "Cannot read statement " + name, e);
        }
    }

    /**
     * @return the statement of the given query text
     */
    public XQueryStatement createTransientQuery(String query) throws TLException {
        return compileStatement(query, null);
    }

    /**
     * Compiles a main module (the last 256 compiled statements are kept by text).
     * @param returnType the declared return type to report, or null for the query's static type
     */
    public StoredProcedure compileStatement(String query, SequenceType returnType) throws TLException {
        StoredProcedure procedure = m_compiled.get(query);
        if (procedure == null) {
            XQueryExecutable executable = compile(query);
            procedure = new StoredProcedure(this, executable, metaData(executable, returnType));
            m_compiled.put(query, procedure);
        }
        return procedure;
    }

    /**
     * @return the file of a stored statement
     */
    public File getStatementFile(CharArrayReference name) {
        return new File(new File(DocumentStore.getInstance().getDataFolder(), "statements"), name + ".xq");
    }

    private XQueryExecutable compile(String query) throws TLException {
        XQueryCompiler compiler = m_processor.newXQueryCompiler();
        compiler.declareNamespace(Namespaces.TIG_PREFIX.toString(), Namespaces.TIG_URI.toString());
        compiler.setModuleURIResolver((moduleUri, baseUri, locations) -> {
            if (m_builtInModules.containsKey(moduleUri)) {
                return new StreamSource[] {
                    new StreamSource(new StringReader("module namespace m = \"" + moduleUri + "\";"), moduleUri) };
            }
            File file = moduleFiles().get(moduleUri);
            return file == null ? null : new StreamSource[] { new StreamSource(file) };
        });
        List<XmlProcessingError> errors = new ArrayList<>();
        compiler.setErrorList(errors);
        try {
            return compiler.compile(query);
        } catch (SaxonApiException e) {
            StringBuilder message = new StringBuilder("XQuery compilation failed");
            for (XmlProcessingError error : errors) {
                message.append("; line ").append(error.getLocation().getLineNumber()).append(": ")
                    .append(error.getMessage());
            }
            throw new TLException("XQUERY_COMPILE", message.toString(), e);
        }
    }

    /**
     * Reads a statement's metadata: its external variables in declaration order, its return type.
     */
    private XQueryMetaData metaData(XQueryExecutable executable, SequenceType returnType) {
        List<GlobalVariable> parameters = new ArrayList<>();
        Iterator<GlobalVariable> variables =
            executable.getUnderlyingCompiledQuery().getMainModule().getModuleVariables();
        while (variables.hasNext()) {
            GlobalVariable variable = variables.next();
            if (variable instanceof GlobalParam) {
                parameters.add(variable);
            }
        }
        parameters.sort(Comparator.comparingInt((GlobalVariable v) -> v.getLocation().getLineNumber())
                            .thenComparingInt(v -> v.getLocation().getColumnNumber()));
        ExternalVariable[] external = new ExternalVariable[parameters.size()];
        for (int i = 0; i < external.length; i++) {
            GlobalVariable parameter = parameters.get(i);
            QName name = toHost(parameter.getVariableQName());
            external[i] = new ExternalVariable(name,
                Types.toHost(parameter.getRequiredType(), name.getLocalName().toString()));
        }
        if (returnType == null) {
            returnType = Types.toHost(net.sf.saxon.s9api.SequenceType.makeSequenceType(
                executable.getResultItemType(), executable.getResultCardinality()).getUnderlyingSequenceType(), null);
        }
        return new XQueryMetaData(external, returnType, new ValidationDocument());
    }

    // ------------------------------------------------------------ modules

    /**
     * @return the library module files of the modules/ folder, by module namespace
     */
    private Map<String, File> moduleFiles() {
        return moduleFiles(new File(DocumentStore.getInstance().getDataFolder(), "modules"));
    }

    /**
     * @return the library module files of a folder, by module namespace
     */
    public Map<String, File> moduleFiles(File folder) {
        Map<String, File> files = new HashMap<>();
        File[] list = folder.listFiles();
        if (list != null) {
            for (File file : list) {
                try {
                    Matcher m = MODULE_DECLARATION.matcher(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    if (file.isFile() && m.find()) {
                        files.put(m.group(1), file);
                    }
                } catch (IOException e) {
                    // not a readable module
                }
            }
        }
        return files;
    }

    /**
     * @return the function of a library module in modules/ (its lowest arity), as a runnable descriptor,
     *         or null if there is no such module or function
     */
    public FunctionDescriptor getLibraryFunction(QName name) throws TLException {
        File file = moduleFiles().get(name.getNamespaceURI().toString());
        return file == null ? null : getModuleFunction(file, name);
    }

    /**
     * @param file a library module of the namespace of name, imported from its location when it is not in
     *        modules/
     * @return the module's function of that name (its lowest arity), as a runnable descriptor, or null
     */
    public FunctionDescriptor getModuleFunction(File file, QName name) throws TLException {
        String ns = name.getNamespaceURI().toString();
        String location = "\" at \"" + file.toURI();
        XQueryExecutable probe = compile("import module namespace m = \"" + ns + location + "\"; ()");
        XQueryFunction found = null;
        for (XQueryFunction function : probe.getUnderlyingCompiledQuery().getMainModule()
                 .getGlobalFunctionLibrary().getFunctionDefinitions()) {
            if (function.getFunctionName().getURI().equals(ns)
                && function.getFunctionName().getLocalPart().equals(name.getLocalName().toString())
                && (found == null || function.getNumberOfParameters() < found.getNumberOfParameters())) {
                found = function;
            }
        }
        if (found == null) {
            return null;
        }
        StringBuilder text = new StringBuilder("(: ").append(file.getName()).append(' ').append(file.lastModified())
            .append(" :)\nimport module namespace m = \"").append(ns).append(location).append("\";\n");
        StringBuilder call = new StringBuilder("m:").append(name.getLocalName()).append('(');
        UserFunctionParameter[] parameters = found.getParameterDefinitions();
        for (int i = 0; i < parameters.length; i++) {
            String variable = parameters[i].getVariableQName().getLocalPart();
            text.append("declare variable $").append(variable).append(" as ")
                .append(parameters[i].getRequiredType().toExportString()).append(" external;\n");
            call.append(i > 0 ? ", $" : "$").append(variable);
        }
        text.append(call).append(')');
        return new FunctionDescriptor(name, text.toString(), Types.toHost(found.getResultType(), null));
    }

    /**
     * Registers a built-in module's functions as Saxon extension functions.
     */
    public void register(BuiltInModule module) {
        m_builtInModules.put(module.getNamespaceURI(), module);
        for (ExtensionFunctionDefinition definition : module.getDefinitions(this)) {
            m_processor.registerExtensionFunction(definition);
        }
    }

    /**
     * @return the registered built-in module of that namespace, or null
     */
    public BuiltInModule getBuiltInModule(String namespace) {
        return m_builtInModules.get(namespace);
    }

    // ------------------------------------------------------------ runtime of the running query

    /**
     * @return the runtime of the query running on this thread (the server runtime when none was set)
     */
    public static QueryRuntime getCurrentRuntime() {
        QueryRuntime runtime = s_currentRuntime.get();
        return runtime != null ? runtime : ServerRuntime.getInstance();
    }

    /**
     * Sets the runtime of the query running on this thread.
     * @return the runtime set before
     */
    public static QueryRuntime setCurrentRuntime(QueryRuntime runtime) {
        QueryRuntime previous = s_currentRuntime.get();
        s_currentRuntime.set(runtime);
        return previous;
    }

    // ------------------------------------------------------------ conversions

    public static net.sf.saxon.s9api.QName toSaxon(QName name) {
        CharArrayReference ns = name.getNamespaceURI();
        return new net.sf.saxon.s9api.QName(ns == null ? "" : ns.toString(), name.getLocalName().toString());
    }

    private static QName toHost(net.sf.saxon.om.StructuredQName name) {
        return new QName(name.getURI().isEmpty() ? null : name.getURI(), name.getLocalPart());
    }

    /**
     * @return the TLException behind a Saxon error (thrown by a module function), or one wrapping it
     */
    public static TLException toTLException(Throwable e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof TLException) {
                return (TLException) cause;
            }
        }
        return new TLException("XQUERY_ERROR", e.getMessage(), e);
    }

    /**
     * A collection of the document store: the documents listed under its URI.
     */
    private final class StoreCollection implements ResourceCollection {

        private final String m_uri;

        StoreCollection(String uri) {
            m_uri = uri;
        }

        public String getCollectionURI() {
            return m_uri;
        }

        public Iterator<String> getResourceURIs(XPathContext context) {
            return DocumentStore.getInstance().list(m_uri).iterator();
        }

        public Iterator<? extends Resource> getResources(XPathContext context) {
            List<Resource> resources = new ArrayList<>();
            for (String uri : DocumentStore.getInstance().list(m_uri)) {
                byte[] bytes = DocumentStore.getInstance().read(uri);
                if (bytes == null) {
                    continue;
                }
                try {
                    XdmNode document = m_processor.newDocumentBuilder()
                        .build(new StreamSource(new ByteArrayInputStream(bytes), uri));
                    resources.add(new XmlResource(document.getUnderlyingNode()));
                } catch (SaxonApiException e) {
                    // not an XML document: not part of the collection
                }
            }
            return resources.iterator();
        }

        public boolean isStable(XPathContext context) {
            return false;
        }
    }
}
