package com.drabenix.webservice;

import com.drabenix.util.log.Log;

import org.eclipse.jetty.security.ConstraintSecurityHandler;
import org.eclipse.jetty.server.handler.ContextHandler;

/**
 * Jetty context handler that carries the WebserverContext, so subclasses can log and reach server
 * state.
 */
public class TLHttpContext extends ContextHandler 
{
	private final WebserverContext m_webserverContext;
	
	public TLHttpContext(WebserverContext webserverContext)
	{
		m_webserverContext = webserverContext;
	}
	
	public ConstraintSecurityHandler configureHTTPSecurity(HttpConfiguration configuration_p,
                                            final WebserverContext server_p)
	{
		// Returns an empty handler with no constraints. The arguments are not used.
		return new ConstraintSecurityHandler();//dummy
	}
	/**
     * Logs the given message as an error using the logger provided by the <code>WebserverContext</code> instance
     *
     * @param message_p the message to log
     * @param exception the exception to log
     */
    protected void log( String message_p,
                        Exception exception)
    {
        Log log = m_webserverContext.getLog ();
        // Assumes getLog never returns null. The level check avoids building the error entry when
        // error logging is off.
        if (log.isLoggingEnabledForError()) {
            log.error(message_p,exception);
        }
    }
    
    protected WebserverContext getWebserverContext()
    {
    	return m_webserverContext;
    }
}
