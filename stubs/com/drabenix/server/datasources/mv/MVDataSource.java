/* Stand-in for the host product's MVDataSource (server.datasources.mv): the data source of a MultiValue
 * database server. That server is not rebuilt: the functions of the data source are those of the XQuery
 * library modules of its folder, run as MultiValue statements (MVStatement). */
package com.drabenix.server.datasources.mv;

import com.drabenix.error.TLException;
import com.drabenix.server.datasources.DataSource;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.framework.stored.StoredProcedure;
import com.drabenix.xquery.functions.FunctionDescriptor;

import java.io.File;

/**
 * A MultiValue data source.
 */
public class MVDataSource extends DataSource {

    /**
     * @param modules the folder of the data source's XQuery library modules
     */
    public MVDataSource(File modules) {
        super(modules);
    }

    /**
     * @return the function, run as a MultiValue statement
     */
    @Override
    protected FunctionDescriptor function(final FunctionDescriptor function) {
        return new FunctionDescriptor(function.getName()) {
            public XQueryStatement asStatement() throws TLException {
                return new MVStatement((StoredProcedure) function.asStatement());
            }
        };
    }
}
