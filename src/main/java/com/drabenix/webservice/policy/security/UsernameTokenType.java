/*
 * Username token kind. validate requires a UserNameTokenState in the GlobalContext, marks its
 * presence in the context's assertion map, then defers to the claims if any are set. Claims are
 * created lazily and reused, so createTokenClaims returns the same object on each call until
 * setClaims replaces it.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.UsernameTokenPolicyInvalidException;
import com.drabenix.util.IntObjectMap;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.security.authentication.UserNameTokenHandler;
import com.drabenix.webservice.security.authentication.UserNameTokenState;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class represents the usernametoken type.
 *
 */
public class UsernameTokenType implements TokenType
{
	private UserNameTokenClaims m_claims = null;
	
	public UsernameTokenType() {
	}

	public TokenClaims createTokenClaims() {
		if (m_claims == null) {
			m_claims = new UserNameTokenClaims();
		}
		return m_claims;
	}

	public void setClaims(TokenClaims claims) {
		// The type is checked only by the assert; with assertions off, a different TokenClaims
		// throws ClassCastException at the cast.
		assert claims instanceof UserNameTokenClaims : "UsernametokenType should contain UserNameTokenClaims";
		m_claims = (UserNameTokenClaims)claims;
	}

	public TokenClaims getClaims() {
		return m_claims;
	}
	
	public boolean validate(GlobalContext globalContext) throws TLException {
		boolean bValid = true;
		//check that a user name token is present
		Object handler = globalContext.get(UserNameTokenHandler.USERNAME_TOKEN);
		
		// A missing or wrongly typed state throws instead of returning false.
		if (handler == null || !(handler instanceof UserNameTokenState)) {
			throw new UsernameTokenPolicyInvalidException();
		}
		
		//if so, mark the username token in the assertion map
		IntObjectMap assertionMap = (IntObjectMap)globalContext.get("AssertionMap");
		// The assertion map is optional; when present, entry 3 is set to "true" before the claims
		// run, so it stays set even if the claims then throw.
		if (assertionMap != null) {
		    assertionMap.put(3, "true");
		}
		
		//then validate the claims, if any
		if (m_claims != null) {
			bValid = m_claims.validate(globalContext);	
		}
		return bValid;
	}
	
	
	public String toString() {
		UnsyncStringBuffer buffer = new UnsyncStringBuffer();
		buffer.append(TokenType.USERNAME_TOKEN).append(" ");
		if (m_claims != null) {
			buffer.append(m_claims.toString()).append(" ");
		}
		return buffer.toString();
	}

}
