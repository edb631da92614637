/*
 * Claims for a username token. validate checks the username in the GlobalContext against a subject
 * name by exact, regular-expression or prefix matching, and can also require that a password was
 * provided. The setters for match type, password usage and password type keep only the text after
 * the first colon, so "wsse:Exact" is stored as "Exact" to line up with the constants. validate
 * reads the UserNameTokenState stored under UserNameTokenHandler.USERNAME_TOKEN and throws
 * UsernameTokenPolicyInvalidException instead of returning false.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.UsernameTokenPolicyInvalidException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.regexp.RegularExpression;
import com.drabenix.util.regexp.compile.CompileException;
import com.drabenix.webservice.policy.WSPolicyAssertion;
import com.drabenix.webservice.security.authentication.UserNameTokenHandler;
import com.drabenix.webservice.security.authentication.UserNameTokenState;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This class represents the UsernameToken Claims.
 *
 */
public class UserNameTokenClaims implements TokenClaims 
{
	public static final CharArrayReference PASSWORD_TYPE_TEXT = new CharString("PasswordText");
	public static final CharArrayReference PASSWORD_TYPE_DIGEST = new CharString("PasswordDigest");
	
	private CharArrayReference m_subjectName;
	/**
	 * Defaults to prefix matching, which is the branch validateUsername takes for any value other
	 * than Exact or Regexp.
	 */
	private CharArrayReference m_subjectMatchType = PREFIX_MATCH_TYPE;
	
	private CharArrayReference m_passwordUsage;
	private CharArrayReference m_passwordType = PASSWORD_TYPE_TEXT;
	
	public UserNameTokenClaims() {
	}
	
	public void setSubjectName(CharArrayReference subjectName) {
		assert subjectName != null : "Subject Name is null";
		
		m_subjectName = subjectName.copy(true);
	}
	
	public CharArrayReference getSubjectName() {
		return m_subjectName;
	}
	
	public void setSubjectMatchType(CharArrayReference subjectMatchType) {
		// Null restores the prefix default; for example, "wsse:Regexp" is stored as "Regexp".
		m_subjectMatchType = subjectMatchType == null ? PREFIX_MATCH_TYPE : subjectMatchType.getSubSequence(subjectMatchType.indexOf(':') + 1, subjectMatchType.getLength());
	}
	
	public CharArrayReference getSubjectMatchType() {
		return m_subjectMatchType;
	}
	
	/**
	 * Unlike the match-type and password-type setters, null leaves the previous usage unchanged
	 * instead of resetting it.
	 */
	public void setPasswordUsage(CharArrayReference passwordUsage) {
		if (passwordUsage != null) {
			m_passwordUsage = passwordUsage.getSubSequence(passwordUsage.indexOf(':') + 1, passwordUsage.getLength());
		}
	}
	
	public CharArrayReference getPasswordUsage() {
		return m_passwordUsage;
	}
	
	public void setPasswordType(CharArrayReference passwordType) {
		m_passwordType = passwordType == null ? PASSWORD_TYPE_TEXT : passwordType.getSubSequence(passwordType.indexOf(':') + 1, passwordType.getLength());
	}
	
	public CharArrayReference getPasswordType() {
		return m_passwordType;
	}
	
	/**
	 * Fails when no token state is stored, when its username does not match, or when usage equals
	 * WSPolicyAssertion.USAGE_REQUIRED and no password was provided. Every failure throws, so a
	 * normal return is always true.
	 */
	public boolean validate(GlobalContext globalContext) throws TLException {
		assert globalContext != null : "UserNameTokenClaims::validate(): globalContext is null.";
		
		Object handler = globalContext.get(UserNameTokenHandler.USERNAME_TOKEN);
		boolean bValid = handler != null;
		if (bValid) {
			// The stored object is cast without a type check, so a different type throws
			// ClassCastException here.
			CharArrayReference username = ((UserNameTokenState)handler).getUsername();
			bValid = validateUsername(username);
		}

		// handler is non-null whenever bValid is still true here, so the cast below cannot meet
		// null.
		if (bValid && m_passwordUsage != null && m_passwordUsage.equals(WSPolicyAssertion.USAGE_REQUIRED) ) {
			bValid = ((UserNameTokenState)handler).isPasswordProvided();
		}
		
		if (!bValid) {
			throw new UsernameTokenPolicyInvalidException();
		}

		return bValid;
	}
	
	
	public String toString() {
		return " UserNameTokenClaims SubjectName=" + m_subjectName;
	}

	
	/**
	 * A null username fails. Exact compares whole values. Regexp compiles m_subjectName on every
	 * call and wraps a CompileException in TLException. Otherwise the first
	 * m_subjectName.getLength() characters of the username are compared with the subject name.
	 */
	private boolean validateUsername(CharArrayReference username) throws TLException {
		boolean bValid = username != null;
		if (bValid) {
			if (m_subjectMatchType.equals(EXACT_MATCH_TYPE)) {
				bValid = username.equals(m_subjectName);
			} else if (m_subjectMatchType.equals(REGEXP_MATCH_TYPE)) {
				RegularExpression re = new RegularExpression(m_subjectName);
				try {
					re.compile();
				} catch (CompileException ce) {
					throw new TLException(ce);
				}
				bValid = re.match(username);
			} else {//PREFIX_MATCH_TYPE
				bValid = Strings.equalsSubsequence(username, 0, m_subjectName.getLength(), m_subjectName);
			}
		}
		return bValid;
	}
}
