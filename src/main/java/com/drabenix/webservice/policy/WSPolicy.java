/*
 * Represents a WS-Policy as a set of alternatives, and checks a request context against them. A
 * static block loads the bundled ws-policy.xsd once into a validation document. loadPolicy and
 * checkPolicy both parse a policy document with a SemTEX compiler built from it and read the
 * result from the "TopLevelPolicy" context entry. PolicyAlternativeHelper fills the open
 * alternative while a policy is being built. validate clears or creates the context's AssertionMap
 * before asking each alternative to validate.
 */
package com.drabenix.webservice.policy;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.PolicyInvalidException;
import com.drabenix.error.webservice.WebservicePolicyDocumentInvalidException;
import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.IntObjectMap;
import com.drabenix.util.SingletonIterator;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.RequestContext;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.WebserverSystemContext;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.xml.parser.ResourceParserContext;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.semtex.SemTEXCompiler;
import com.drabenix.xml.semtex.SemTEXLoader;
import com.drabenix.xquery.QueryRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A WS-Policy made of a set of policy alternatives.
 * 
 * <p>validate() checks the alternatives against the global context and
 *    throws if the policy is not satisfied. Policy documents are compiled
 *    against the bundled ws-policy.xsd schema.
 * </p>
 */
public class WSPolicy {
    public static final int EXACTLY_ONE = 0x00;
    /**
     * ALL and POLICY share the value 1. ALL is also used as a key in the AssertionMap by
     * WSATAssertion.
     */
    public static final int ALL         = 0x01;
    public static final int POLICY      = 0x01;
    public static final int ONE_OR_MORE = 0x02;
    
    private CharArrayReference  m_baseURI;
    private CharArrayReference  m_id;
    private CharArrayReference  m_targetNamespace;
    /**
     * A HashSet, so alternatives are kept in no fixed order, and equal alternatives are stored
     * once.
     */
    private Set                 m_alternatives;
    /**
     * This is the alternative that nested elements are added to. It is created on demand by
     * PolicyAlternativeHelper and reset to null by closeOpenAlternative.
     */
    private WSPolicyAlternative m_openAlternative;
    //
    // Static resources
    private static ResourceParserContext m_parserContext;
    
    static { 
        // The parser context is named after this package, and its name table is reused by every
        // later compile, so QNames in parsed policies match those in the schema.
        String defaultUri = WSPolicy.class.getPackage().getName();
        m_parserContext = new ResourceParserContext(defaultUri);
        final String policySchemaFileName = "ws-policy.xsd"; 
        InputStream schemaStream = WSPolicy.class.getResourceAsStream(policySchemaFileName);
        try {
            // If loading fails, the error is logged and m_validationDocument stays null for every
            // later compile.
            m_validationDocument = (new SemTEXLoader(schemaStream, m_parserContext)).load();
        } catch (Exception e) {
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
                LogHandler.logException(e, "exception while loading policy schema validation document ");
            }
        } finally {
            // getResourceAsStream returns null when the resource is missing, so the close is
            // guarded.
            if (schemaStream != null) {
                try {
                    schemaStream.close();
                }catch (Exception e) {
                    if (LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
                        LogHandler.logException(e, "exception while closing schema input stream during loading policy schema validation document ");
                    }
                }
            }
        }
    }
    /**
     * This field is declared after the static block but has no initializer, so the value assigned
     * in that block is kept.
     */
    private static ValidationDocument    m_validationDocument;

    
    public WSPolicy(CharArrayReference url, CharArrayReference id, CharArrayReference tnspace) {
        // Null arguments leave the matching fields null. The alternative set is always created, so
        // m_alternatives is never null after construction.
        if (url != null)
            m_baseURI = url.copy(true);
        if (id != null)
            m_id = id.copy(true);
        if (tnspace != null)
            m_targetNamespace = tnspace.copy(true);
        m_alternatives = new HashSet();
    }
    
    public void addAlternative(WSPolicyAlternative alternative) {
        assert alternative != null:"WSPolicy::addAlternative(): alternative is null.";
        m_alternatives.add(alternative);
    }
    
    public CharArrayReference getID() {
        return (m_id);
    }
    
    public CharArrayReference getBaseUri() {
        return (m_baseURI);
    }
    
    public WSPolicyAlternative getOpenAlternative() {
        return m_openAlternative;
    }

    public void setOpenAlternative(WSPolicyAlternative alternative) {
        m_openAlternative = alternative;
    }
    
    public void closeOpenAlternative() {
        m_openAlternative = null;
    }

    public boolean isEmpty() {
        // True only for exactly one alternative that uses ALL and has no assertions. A policy with
        // zero alternatives is not empty here.
        return (m_alternatives==null || hasSingleEmptyAllAlternative());
    }
    
    public boolean isNullPolicy() {
        if (m_alternatives!=null && m_alternatives.size()==1) {
            WSPolicyAlternative alternative = (WSPolicyAlternative)m_alternatives.iterator().next();
            // A single empty EXACTLY_ONE alternative offers no choice that can be met, so validate
            // treats this policy as failing. Because ALL and EXACTLY_ONE differ, a policy cannot
            // be both empty and null.
            return (alternative.isEmpty() && (alternative.getOperator()==EXACTLY_ONE));
        }
        else
            return (false);
    }   
    
    public boolean validate(GlobalContext globalContext) throws TLException {
        IntObjectMap assertionResultMap = (IntObjectMap)globalContext.get("AssertionMap");
        // Creating or clearing the map keeps assertion results from an earlier call out of this
        // run.
        if(assertionResultMap  == null){
            globalContext.set("AssertionMap", new IntObjectMap());
        }else{
        	assertionResultMap.clear();
        }
        
        boolean valid = false;
        boolean emptyPolicy = isEmpty();
        boolean nullPolicy = isNullPolicy();
        TLException ex = null;
        if(emptyPolicy){
        	valid = true;
        }
        if(nullPolicy){
        	valid = false;
        }
        // Zero alternatives reach this branch, the loop body never runs, and valid stays true.
        if(!emptyPolicy && !nullPolicy){
        	Iterator alternatives = m_alternatives.iterator();
        	valid = true;
			// Every alternative must pass. The loop stops at the first one that returns false or
			// throws, so the later alternatives are not run.
			while(alternatives.hasNext() && valid){
				WSPolicyAlternative alternative = (WSPolicyAlternative)alternatives.next();
				try{
					valid = alternative.validate(globalContext);
				} catch (TLException e) {
					valid = false;
					ex = e;
				}		
			}
        } 
        // Example: if one alternative returns false without throwing, PolicyInvalidException is
        // thrown. An alternative's own exception is rethrown as it is. So this method either
        // returns true or throws.
        if(!valid && ex == null){
        	ex = new PolicyInvalidException();
        }
        if(!valid){
        	throw ex;
        }
        return valid;
    }
    
    public String toString() {
        UnsyncStringBuffer appender = new UnsyncStringBuffer();
        appender.append("Policy ");
        if (m_alternatives!=null) {
            // Alternatives are appended with no separator, in the set's iteration order.
            for (Iterator it = m_alternatives.iterator(); it.hasNext();) {
                Object obj = it.next();
                appender.append(obj.toString());
            }
        }
        return (appender.toString());
    }

    private boolean hasSingleEmptyAllAlternative() {
        if (m_alternatives!=null && m_alternatives.size()==1) {
            WSPolicyAlternative alternative = (WSPolicyAlternative)m_alternatives.iterator().next();
            return (alternative.getOperator()==ALL && alternative.isEmpty());
        }
        else
            return (false);
    }
        
    public static WSPolicy loadPolicy(WebserverContext context, QueryRuntime queryRuntime, CharArrayReference id) throws TLException {
        //
        // Create file tig styl path for the given policy
        CharArrayReference result = getStorageURI(id);
        
        Session searchUserSession = null;
        RequestStateManager searchStateManager = null;
        Session loadingSession = null;
        InputStream inputStream = null; 
        try {
            //
            // Context that receives the compiled policy
            GlobalContext compilerContext = new RequestContext();
            //
            // Create a system session as container for the parsing/compile/store process
            //
            // Notice: The original session is recovered in the finally block; 
            searchStateManager = RequestStateManager.getInstance();
            // The user session is saved before the system session is installed, so the finally
            // block can put it back.
            searchUserSession = searchStateManager.getUserSession();
            loadingSession = SessionFactory.createSystemSession(); 
            searchStateManager.setSession(loadingSession);
            // The storage URI is passed both as the location and as the only element of the
            // iterator.
            inputStream = queryRuntime.read(result, new SingletonIterator(result));
            // The compiler and the parser each get their own system context, and both share the
            // parser context's name table.
            WebserverSystemContext dynamicContext = new WebserverSystemContext();
            dynamicContext.setQNameTable(m_parserContext.getNameTable());
            SemTEXCompiler compiler = new SemTEXCompiler(m_validationDocument, dynamicContext, compilerContext);
            WebserverSystemContext dyncSysContext = new WebserverSystemContext();
            dyncSysContext.setQNameTable(m_parserContext.getNameTable());
            XMLParser parser = new XMLParser(compiler, inputStream, dyncSysContext);
            parser.parse();
            // This is null when parsing completes but the document produced no top-level policy.
            // Any exception becomes WebservicePolicyDocumentInvalidException carrying the id.
            return (WSPolicy)compilerContext.get("TopLevelPolicy");
        } catch (Exception e) {
            context.getLog().error("Error parsing policy document", e);
            throw new WebservicePolicyDocumentInvalidException(id.toString());            
        } finally {
            try {
                // The system session is flagged for termination and released before the saved user
                // session is restored. Failures here are logged, not thrown.
                if (loadingSession != null) {
                    loadingSession.flagForTermination();
                    loadingSession.release();
                }
                searchStateManager.setSession(searchUserSession);
            }catch(Exception ex) {
                context.getLog().error("WSPolicy:loadPolicy() Error releasing session",ex);
            }

            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException ex) {
                context.getLog().error("WSPolicy:loadPolicy() Error releasing inputstream ", ex);  
            }      
        }
    
    }
    
    /**
     * Function for determining the correct storage path
     * 
     */
    public static CharArrayReference getStorageURI(CharArrayReference id) {
        //
        // Create file db styl path for the given policy
        UnsyncStringBuffer appender = new UnsyncStringBuffer();
        appender.append("tig:///admin/wspolicy");
        appender.append('/');
        appender.append(id);
        return (appender);
    }  
    
    /**
     * Runs the same compile as loadPolicy, but with no session swap and no storage read. Any
     * exception is logged and reported as false. The stream is not closed here, so the caller
     * stays responsible for it.
     */
    public static boolean checkPolicy(InputStream inputStream) throws TLException {
        boolean response;
        try {
            //
            // Context that receives the compiled policy
            GlobalContext compilerContext = new RequestContext();
            WebserverSystemContext dynamicContext = new WebserverSystemContext();
            dynamicContext.setQNameTable(m_parserContext.getNameTable());
            SemTEXCompiler compiler = new SemTEXCompiler(m_validationDocument, dynamicContext, compilerContext);
            WebserverSystemContext dyncSysContext = new WebserverSystemContext();
            dyncSysContext.setQNameTable(m_parserContext.getNameTable());
            XMLParser parser = new XMLParser(compiler, inputStream, dyncSysContext);
            parser.parse();
            WSPolicy policy = (WSPolicy)compilerContext.get("TopLevelPolicy");
            // A successful parse still gives false if no top-level policy was produced.
            response = (policy != null);
        } catch (Exception e) {
            response = false;
            if (LogHandler.isLoggingEnabled(LogEvent.ERROR)) {
                LogHandler.logException(e, "exception while validating policy document ");
            }
        }
        return response;
    }  
  
}
