/*
 * Builds the Jetty security handler for the root web service context. configureHTTPSecurity makes
 * sure the current thread has a session, creating temporary system and anonymous sessions if none
 * exists. It loads constraint mappings from a stored collection through HTTPSecurityOutputSequence
 * and picks the authenticator and login service from the configured security type. Any sessions it
 * created are released afterward, and any failure is rethrown as IllegalStateException.
 */
package com.drabenix.webservice;

import com.drabenix.server.common.RequestStateManager;
import com.drabenix.server.session.Session;
import com.drabenix.server.session.SessionFactory;
import com.drabenix.util.CharString;
import com.drabenix.webservice.security.MVLoginService;
import com.drabenix.webservice.security.MVSLoginService;
import com.drabenix.webservice.security.authentication.MVDigestAuthenticator;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.InputSequence;
import com.drabenix.xquery.io.LoadOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jetty.security.Authenticator;
import org.eclipse.jetty.security.ConstraintMapping;
import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.security.LoginService;
import org.eclipse.jetty.security.authentication.BasicAuthenticator;

public class MVHttpContext extends TLHttpContext {

	public MVHttpContext(WebserverContext context) {
		super(context);
	}

	public ConstraintSecurityHandler configureHTTPSecurity(HttpConfiguration rdtahttpconfiguration,
			WebserverContext webservercontext) {

		ConstraintSecurityHandler csh = new MVConstraintSecurityHandler();
		QueryRuntime queryRuntime = this.getWebserverContext().getQueryRuntime();
		// An existing session is reused and left untouched; only when none exists are temporary
		// sessions created and later released.
		Session systemsession = RequestStateManager.getUserSession();
		Session session = null;
		boolean sessionflag = false;

		// setup the management realm
		List moduleswithsecurity = new ArrayList();
		try {
			if (systemsession == null) {
				// The system session is set first, then replaced as the current session by the
				// anonymous one; sessionflag marks both for cleanup.
				session = SessionFactory.createSystemSession();
				RequestStateManager.setSession(session);

				systemsession = SessionFactory.createAnonymousSession();
				RequestStateManager.setSession(systemsession);

				sessionflag = true; // set a flag
			}

			// Each item of the collection is stored into the output sequence, which is cleared
			// before each item so mappings are not collected twice.
			InputSequence constraintmapping = queryRuntime.getQueriable(new CharString("tig:///MVS/uri"))
					.loadCollection(queryRuntime, LoadOptions.DEFAULT);

			HTTPSecurityOutputSequence httpSecurityOutSequence = new HTTPSecurityOutputSequence();

			while (constraintmapping.next()) {
				httpSecurityOutSequence.clear();
				constraintmapping.storeAll(httpSecurityOutSequence, 0);
				Iterator i = httpSecurityOutSequence.getConstraintMapping().iterator();
				while (i.hasNext()) {
					ConstraintMapping mapping = (ConstraintMapping) i.next();
					moduleswithsecurity.add(mapping);
				}
			}

			ConstraintMapping[] mappings = new ConstraintMapping[moduleswithsecurity.size()];
			moduleswithsecurity.toArray(mappings);

			String authenticator = null;

			// Get the request property for RDTA Http Configuration.
			authenticator = rdtahttpconfiguration.getHttpSecurityType();

			LoginService loginService = null;
			Authenticator jettyAuthenticator = null;

			// DIGEST uses digest authentication with MVSLoginService, HOST uses basic
			// authentication with MVLoginService, and any other value uses basic authentication
			// with MVSLoginService.
			if (authenticator.equalsIgnoreCase("DIGEST")) {
				jettyAuthenticator = new MVDigestAuthenticator(this.getWebserverContext());
				loginService = new MVSLoginService(rdtahttpconfiguration, webservercontext);

			} else if (authenticator.equalsIgnoreCase("HOST")) {
				jettyAuthenticator = new BasicAuthenticator();
				loginService = new MVLoginService(rdtahttpconfiguration, webservercontext);
			} else {
				jettyAuthenticator = new BasicAuthenticator();
				loginService = new MVSLoginService(rdtahttpconfiguration, webservercontext);
			}

			// Configure the authenticator, constraint mappings and login service
			csh.setAuthenticator(jettyAuthenticator);
			csh.setConstraintMappings(moduleswithsecurity);
			csh.setLoginService(loginService);
			csh.setRealmName(rdtahttpconfiguration.getHttpSecurityRealm());

		} catch (Exception e) {
			log("error while configuring HTTP security constraints", e);
			// Rethrown so initialization of the HTTP server stops instead of running without the
			// requested security.
			throw new IllegalStateException("error while configuring HTTP security constraints", e);
		} finally {
			try {
				if (sessionflag) {
					if (systemsession != null) {
						systemsession.flagForTermination();
						systemsession.release();
					}
					if (session != null) {
						session.flagForTermination();
						session.release();
					}
					// Clears the current session so the thread does not keep sessions that were
					// just released.
					RequestStateManager.setSession(null);
				}
			} catch (Exception e) {
				// Cleanup errors are only printed, so they do not hide the result or the original
				// exception.
				System.out.println(e.getMessage());
			}
		}

		return csh;
	}
}
