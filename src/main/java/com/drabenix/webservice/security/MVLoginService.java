/*
 * Jetty login service that admits a caller whose request path names a known web service process.
 * It registers the given username and credential with the fixed admin role. It reuses the parent's
 * setup and user map. getDataSource resolves a host to an MV data source and yields null on any
 * failure.
 */
package com.drabenix.webservice.security;

import com.drabenix.error.TLException;
import com.drabenix.server.Server;
import com.drabenix.server.datasources.DataSource;
import com.drabenix.server.datasources.RulesDataSource;
import com.drabenix.server.datasources.mv.MVDataSource;
import com.drabenix.util.log.Log;
import com.drabenix.webservice.HttpConfiguration;
import com.drabenix.webservice.WebserverContext;

import javax.servlet.ServletRequest;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.UserIdentity;
import org.eclipse.jetty.util.security.Credential;

public class MVLoginService extends MVSLoginService {
    private final int m_cacheTime = 30 * 1000;  // 30 sec cache time 
    private long m_lastHashPurge;

    private static final String[] ROLES = new String[]{"admin"};

    public MVLoginService(HttpConfiguration httpConfig, WebserverContext webserverContext)
    {
        super(httpConfig, webserverContext);
    }

    public UserIdentity login(String username, Object credentials, ServletRequest request)
    {
        // The request must be a Jetty Request and the credentials a String, or the casts throw
        // ClassCastException.
        String namespace = ((Request)request).getPathInfo();
        UserIdentity identity = null;

        // only requests for a known web service process get an identity
        if (m_webserverContext.getWebServiceProcessFromURI(namespace) != null) {
            Credential credential = Credential.getCredential((String)credentials);
            // putUser stores the user in the inherited Jetty map and returns its identity; an
            // unknown path leaves identity null, which Jetty reads as a failed login.
            identity = putUser(username, credential, ROLES);
        }

        return identity;
    }

    private MVDataSource getDataSource(String host)
    {
        MVDataSource datasource = null;
        Log log = m_webserverContext.getLog();

        try {
            RulesDataSource rds = Server.getDatasource(host);

            if (rds != null) {
                DataSource ds = rds.getDelegatingDataSource();

                // Only a delegating source of type MVDataSource is returned; a missing source, any
                // other type or a thrown exception gives null.
                if (ds != null && ds instanceof MVDataSource)
                    datasource = (MVDataSource)ds;
            }
        }
        catch (TLException e) {
            log.error("MVLoginService: getDataSource error", e);
        }
        catch (Exception e) {
            log.error("MVLoginService: getDataSource error", e);
        }

        return datasource;
    }
}
