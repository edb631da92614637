/* Stand-in for the host product's DataSource (server.datasources): a named source of data that offers
 * XQuery modules (functions in a namespace xdms:data-sources:<name>...). In the stand-in the modules are the
 * XQuery library modules of the data source's folder (any module namespace); a module's function is found by
 * its local name. */
package com.drabenix.server.datasources;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.XQueryModule;
import com.drabenix.xquery.functions.FunctionDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A data source and its XQuery modules.
 */
public class DataSource {

    /** The folder of the data source's library modules, or null for none. */
    private final File m_modules;

    public DataSource() {
        this(null);
    }

    /**
     * @param modules the folder of the data source's XQuery library modules
     */
    public DataSource(File modules) {
        m_modules = modules;
    }

    /**
     * @return the data source that does the work: this one
     */
    public DataSource getDelegatingDataSource() {
        return this;
    }

    /**
     * @return the data source's modules, each an XQueryModule: one per library module of its folder
     */
    public Iterator<XQueryModule> getXQueryModules() {
        List<XQueryModule> modules = new ArrayList<XQueryModule>();
        if (m_modules != null) {
            for (final Map.Entry<String, File> module : XQueryEngine.getInstance().moduleFiles(m_modules).entrySet()) {
                modules.add(new XQueryModule() {
                    public FunctionDescriptor getFunction(CharArrayReference localName) throws TLException {
                        FunctionDescriptor function = XQueryEngine.getInstance()
                            .getModuleFunction(module.getValue(), new QName(module.getKey(), localName));
                        return function == null ? null : function(function);
                    }
                });
            }
        }
        return modules.iterator();
    }

    /**
     * @param function a function of one of the data source's modules
     * @return the function as the data source runs it: as it is
     */
    protected FunctionDescriptor function(FunctionDescriptor function) {
        return function;
    }
}
