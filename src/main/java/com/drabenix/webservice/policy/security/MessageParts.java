/*
 * Describes which parts of a message a security assertion covers: a dialect, a signer, and part
 * expressions split from one space-separated string. Dialect and signer fall back to the class
 * defaults when absent. The two-argument constructor stores copy(true) of each non-null argument.
 */
package com.drabenix.webservice.policy.security;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;

import java.util.StringTokenizer;

/**
 * This class represents the message parts.
 *
 */
public class MessageParts
{
	public static CharArrayReference DEFAULT_DIALECT = new CharString("http://www.w3.org/TR/1999/REC-xpath-19991116");
	public static CharArrayReference DEFAULT_SIGNER = new CharString("http://schemas.xmlsoap.org/2002/12/secext/originalSender");
	
	private CharArrayReference m_dialect;
	private CharArrayReference m_signer;
	/**
	 * Stays null until setParts receives at least one token; getParts returns this array itself.
	 */
	private CharArrayReference[] m_parts;
	
	public MessageParts() {
		m_dialect = DEFAULT_DIALECT;
		m_signer = DEFAULT_SIGNER;
	}
	
	public MessageParts(CharArrayReference dialect, CharArrayReference signer) {
		
		m_dialect = dialect != null ? dialect.copy(true) : DEFAULT_DIALECT;
		m_signer = signer != null ? signer.copy(true) : DEFAULT_SIGNER;
		computePartFromDialect();
	}

	/**
	 * Replaces the parts only when the trimmed text contains tokens. For example, "a  b" gives two
	 * parts, a and b, because StringTokenizer skips repeated spaces, while blank text leaves any
	 * earlier parts in place. Null is rejected only by the assert, so with assertions off a null
	 * argument fails at parts.toString().
	 */
	public void setParts(CharArrayReference parts) {
		
		assert parts != null : "Message parts are null";
		
		StringTokenizer tokenizer = new StringTokenizer(parts.toString().trim(), " ");
		int parts_count = tokenizer.countTokens();
		if (parts_count > 0) {
			m_parts = new CharArrayReference[parts_count];
			int part_index = 0;
			while (tokenizer.hasMoreTokens()) {
				m_parts[part_index] = new CharString(tokenizer.nextToken());
				part_index++;
			}
		}
	}
	
	public CharArrayReference[] getParts() {
		return m_parts;
	}
	
	public CharArrayReference getSigner() {
		return m_signer;
	}
	
	public CharArrayReference getDialect() {
		return m_dialect;
	}
	
	public String toString() {
		UnsyncStringBuffer buffer = new UnsyncStringBuffer();
		buffer.append("MessageParts ");
		if (m_parts != null) {
			for (int i = 0; i < m_parts.length; i++) {
				// Each part is followed by one space, so parts a and b print as "MessageParts a b
				// ".
				buffer.append(m_parts[i] + " ");
			}
		}
		return buffer.toString();
	}
	
	private void computePartFromDialect() {
	}
}
