/*
 * Sets up Jetty's DigestAuthenticator with the maximum nonce age and nonce count taken from the
 * server configuration, then logs the values in effect.
 */
package com.drabenix.webservice.security.authentication;

import com.drabenix.webservice.WebserverContext;

import org.eclipse.jetty.security.authentication.DigestAuthenticator;

public class MVDigestAuthenticator  extends DigestAuthenticator
{
    public MVDigestAuthenticator(WebserverContext context)
    {
        super();
        setMaxNonceAge(context.getConfig().getHttpDigestMaxNonceAge());
        setMaxNonceCount(context.getConfig().getHttpDigestMaxNonceCount());
        context.getLog().info("Digest Authentication maxNonceCount "+getMaxNonceCount()+" maxNonceAge "+getMaxNonceAge());
    }
}
