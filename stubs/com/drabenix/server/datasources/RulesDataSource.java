/* Stand-in for the host product's RulesDataSource (server.datasources): the data source the server hands
 * out by name, which delegates the work to the data source behind it (e.g. an MVDataSource). */
package com.drabenix.server.datasources;

/**
 * A data source in front of another one.
 */
public class RulesDataSource extends DataSource {

    /** The data source behind this one. */
    private final DataSource m_delegate;

    /**
     * @param delegate the data source that does the work
     */
    public RulesDataSource(DataSource delegate) {
        m_delegate = delegate;
    }

    /**
     * @return the data source behind this one
     */
    @Override
    public DataSource getDelegatingDataSource() {
        return m_delegate;
    }
}
