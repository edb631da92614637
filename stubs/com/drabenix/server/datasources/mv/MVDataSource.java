/* Stand-in for the host product's MVDataSource (server.datasources.mv): the data source of a MultiValue
 * database server. That server is not rebuilt; the plug-in only checks for the type. */
package com.drabenix.server.datasources.mv;

import com.drabenix.server.datasources.DataSource;

/**
 * A MultiValue data source.
 */
public class MVDataSource extends DataSource {
}
