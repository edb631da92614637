/* Stand-in for the host product's RegularExpression (util.regexp): a regular expression on java.util.regex;
 * match() tests the whole input, as XML Schema patterns do. */
package com.drabenix.util.regexp;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.drabenix.util.regexp.compile.CompileException;

/**
 * A regular expression.
 */
public class RegularExpression {

    private final String m_source;
    private Pattern m_pattern;

    /**
     * @param source the expression
     */
    public RegularExpression(CharSequence source) {
        m_source = source.toString();
    }

    /** Compiles the expression; must be called before match. */
    public void compile() throws CompileException {
        try {
            m_pattern = Pattern.compile(m_source);
        }
        catch (PatternSyntaxException e) {
            throw new CompileException(e.getMessage(), e);
        }
    }

    /** @return true if the whole input matches */
    public boolean match(CharSequence input) {
        return m_pattern.matcher(input).matches();
    }
}
