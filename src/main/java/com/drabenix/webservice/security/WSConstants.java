package com.drabenix.webservice.security;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.webservice.security.canonical.CanonicalOutputSequence;
import com.drabenix.webservice.security.config.Algorithm;
import com.drabenix.webservice.security.config.Algorithms;
import com.drabenix.webservice.security.config.XmlSecurity;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xml.semtex.GlobalContext;

import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 * WebService Security core setup for parsing and generation of WS-Security
 * XML/SOAP artifacts.
 */
public final class WSConstants
{
	/** Type value for canonicalization algorithms. */
	public static final String TYPE_CANONICALIZATION = "canonicalization";

	/** Type value for message digest algorithms. */
	public static final String TYPE_MESSAGE_DIGEST = "message digest";

	/** Type value for encryption algorithms. */
	public static final String TYPE_ENCRYPTION = "encryption";

	/** Key for the WS-Digital Signature XML Parser. */
	public static final String XMLPARSER = "xmlParser";

	/** Key for the original output sequence. */
	public static final String ORIGINAL = "OriginalOutputSequence";

	/** Key for the current output sequence. */
	public static final String OUTPUTSEQUENCE = "OutputSequence";

	/** The faultstring for WS-Security authentication failures. */
	public static final String AUTH_FAULTSTRING = "The security token could not be authenticated";

	/** The faultcode for WS-Security authentication failures. */
	public static final CharArrayReference AUTH_FAULTCODE = new CharString(
			"wsse:FailedAuthentication");

	/**
	 * The faultstring for WS-Security unsupported signature or encryption
	 * algorithm.
	 */
	public static final String UNSUPPORTED_ALGORITHM_FAULTSTRING = "An unsupported signature or encryption algorithm was used";

	/** The faultcode for WS-Security unsupported signature or encryption algorithm. */
	public static final CharArrayReference UNSUPPORTED_ALGORITHM_FAULTCODE = new CharString(
			"wsse:UnsupportedAlgorithm");

	/** The faultstring for WS-Security unsupported security token. */
	public static final String INVALID_SECURITY_TOKEN_FAULTSTRING = "An invalid security token was provided";

	/**
	 * The faultcode for WS-Security invalid security token.
	 */
	public static final CharArrayReference INVALID_SECURITY_TOKEN_FAULTCODE = new CharString(
			"wsse:InvalidSecurityToken");

	/** The faultstring when a signature verification fails. */
	public static final String FAILED_CHECK_FAULTSTRING = "The signature or decryption was invalid";

	/** The faultcode when a signature verification fails. */
	public static final CharArrayReference FAILED_CHECK_FAULTCODE = new CharString(
			"wsse:FailedCheck");

	/**
	 * The XML-SECURITY.XML configuration file.
	 */
	private static XmlSecurity XML_SECURITY_CONFIG;

	/** Loads the algorithm configuration from xml-security.xml. */
	static
	{
		// The configuration is read from xml-security.xml, relative to the working directory, once
		// at class load. On any failure the stack trace is printed and the config stays null. The
		// class still loads, and every get() then returns null.
		try
		{
			XML_SECURITY_CONFIG = XmlSecurity
					.unmarshalXmlSecurity(new FileReader("xml-security.xml"));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (MarshalException e)
		{
			e.printStackTrace();
		}
		catch (ValidationException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Get the constant name for the URI.
	 * 
	 * @param type The type of the URI.
	 * @param uri The URI.
	 * 
	 * @return When the name is not found null else the name.
	 */
	public static String get(final String type, final String uri)
	{
		String val = null;
		// With no configuration loaded, every lookup yields null.
		if (XML_SECURITY_CONFIG != null)
		{
			Enumeration algorithms = XML_SECURITY_CONFIG.enumerateAlgorithms();
			Algorithms ctype = null;
			// The first group whose type matches, ignoring case, wins. ctype is reset after each
			// miss, so it is non-null after the loop only on a match.
			while (algorithms.hasMoreElements())
			{
				ctype = (Algorithms) algorithms.nextElement();
				if (ctype.getType().equalsIgnoreCase(type))
				{
					break;
				}
				ctype = null;
			}
			if (ctype != null)
			{
				Enumeration cmethods = ctype.enumerateAlgorithm();
				Algorithm cmethods_obj = null;
				while (cmethods.hasMoreElements())
				{
					cmethods_obj = (Algorithm) cmethods.nextElement();
					// URIs are compared ignoring case and the first match wins. An unknown type or
					// URI leaves val null.
					if (cmethods_obj.getUri().equalsIgnoreCase(uri))
					{
						val = cmethods_obj.getName();
						break;
					}
				}
			}
		}
		return val;
	}

	/**
	 * Saves the current output sequence in the context and attaches the given
	 * output sequence to the context's parser.
	 * 
	 * @param c the {@link GlobalContext}
	 * @param cos the {@link CanonicalOutputSequence}
	 */
	public void attach(GlobalContext c, CanonicalOutputSequence cos)
	{
		// attach never changes the OUTPUTSEQUENCE entry, so calling it again stores the same value
		// under ORIGINAL. The XMLPARSER entry must be an XMLParser, or the cast throws
		// ClassCastException.
		c.set(ORIGINAL, c.get(OUTPUTSEQUENCE));
		((XMLParser) c.get(XMLPARSER)).setOutputSequence(cos);
	}

	/**
	 * Restores the parser's output sequence to the original sequence saved in
	 * the context.
	 * 
	 * @param c the {@link GlobalContext}
	 */
	public void restore(GlobalContext c)
	{
		// Whatever is under ORIGINAL is set on the parser, including null if attach has not run on
		// this context.
		OutputSequence original = (OutputSequence) c.get(ORIGINAL);
		((XMLParser) c.get(XMLPARSER)).setOutputSequence(original);
	}
}
