/* Stand-in for the host product's statement of a MultiValue data source's function (an MVXQueryStatement).
 * The MultiValue server, which would run a subroutine, is not rebuilt: the function is one of an XQuery
 * library module, run like any compiled statement. When the web request is JSON and the caller hands the
 * statement a by-pass output (OutputSequenceByPass: the statement answers by itself), the statement writes
 * its result into the HTTP response as JSON (Saxon's JSON output method). */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.mv.subroutine.MVArgument;
import com.drabenix.server.datasources.mv.util.MVConstants;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceByPass;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.MVXQueryStatement;
import com.drabenix.xquery.QueryContext;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryMetaData;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.framework.stored.StoredProcedure;

import net.sf.saxon.s9api.SaxonApiException;
import net.sf.saxon.s9api.Serializer;

import org.eclipse.jetty.server.Response;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A MultiValue statement.
 */
public class MVStatement implements MVXQueryStatement {

    /** The compiled function call. */
    private final StoredProcedure m_statement;

    /** The web request that runs the statement, or null. */
    private WebServiceContext m_context;

    /** True once the statement has written the HTTP answer itself. */
    private boolean m_outputComplete;

    /**
     * @param statement the compiled function call
     */
    public MVStatement(StoredProcedure statement) {
        m_statement = statement;
    }

    public XQueryMetaData getMetaData() {
        return m_statement.getMetaData();
    }

    /**
     * @return one MVArgument per parameter: its name and the local name of its XML Schema type
     */
    public ArrayList getArgumentList() {
        ArrayList<MVArgument> arguments = new ArrayList<MVArgument>();
        for (ExternalVariable variable : getMetaData().getExternalVariables()) {
            arguments.add(new MVArgument(variable.getName().getLocalName().toString(),
                variable.getType().getItemType().getTypeName().getLocalName().toString()));
        }
        return arguments;
    }

    public WebServiceContext getWebServiceContext() {
        return m_context;
    }

    public void setWebServiceContext(WebServiceContext context) {
        m_context = context;
    }

    /**
     * @return false when the function returns empty-sequence()
     */
    public boolean hasOutput() {
        return getMetaData().getReturnType().getOccurrenceIndicator() != SequenceType.EMPTY;
    }

    public boolean isOutputComplete() {
        return m_outputComplete;
    }

    /**
     * Runs the function into out, or, for a JSON request handed a by-pass output, writes its result into the
     * HTTP response as JSON.
     */
    public void execute(QueryContext context, OutputSequence out) throws TLException {
        if (!(out instanceof OutputSequenceByPass && m_context != null && m_context.isJson() && hasOutput())) {
            m_statement.execute(context, out);
            return;
        }
        Response response = m_context.getResponse();
        try {
            Serializer serializer = XQueryEngine.getInstance().getProcessor().newSerializer(response.getOutputStream());
            serializer.setOutputProperty(Serializer.Property.METHOD, "json");
            response.setContentType(MVConstants.CONTENT_TYPE_JSON);
            serializer.serializeXdmValue(m_statement.evaluate(context));
            m_outputComplete = true;
        } catch (SaxonApiException | IOException e) {
            throw new TLException("xdmsds-mv-00005", "Cannot write the JSON answer: " + e.getMessage(), e);
        }
    }

    public void close() throws TLException {
        m_statement.close();
    }
}
