/*
 * Contract for the claims a security token must satisfy: a subject name, the way to match it, and
 * a validate check against the GlobalContext. The Exact, Prefix and Regexp constants are the
 * values implementations compare their stored match type against, after the setters strip any text
 * up to the first colon.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xml.semtex.GlobalContext;

/**
 * This interface represents the TokenClaims.
 *
 */
public interface TokenClaims
{
	public static final CharArrayReference MATCH_TYPE = new CharString("MatchType");
	public static final CharArrayReference EXACT_MATCH_TYPE = new CharString("Exact");
	public static final CharArrayReference PREFIX_MATCH_TYPE = new CharString("Prefix");
	public static final CharArrayReference REGEXP_MATCH_TYPE = new CharString("Regexp");
	
	public void setSubjectName(CharArrayReference subjectName);
	public CharArrayReference getSubjectName();
	
	public void setSubjectMatchType(CharArrayReference subjectMatchType);
	public CharArrayReference getSubjectMatchType();
	
	public boolean validate(GlobalContext globalContext) throws TLException;
}
