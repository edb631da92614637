/* Stand-in for the host product's DataSource (server.datasources): a named source of data that offers
 * XQuery modules (functions in a namespace xdms:data-sources:<name>...). The stand-in server configures
 * none; the class holds what the plug-in reads. */
package com.drabenix.server.datasources;

import com.drabenix.xquery.XQueryModule;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A data source and its XQuery modules.
 */
public class DataSource {

    /** The modules the data source offers. */
    private final List<XQueryModule> m_modules = new ArrayList<XQueryModule>();

    /**
     * @return the data source that does the work: this one
     */
    public DataSource getDelegatingDataSource() {
        return this;
    }

    /**
     * @return the data source's modules, each an XQueryModule
     */
    public Iterator<XQueryModule> getXQueryModules() {
        return m_modules.iterator();
    }
}
