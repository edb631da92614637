/* Part of the SemTEX stand-in (xml.semtex): the ValidationDocument that SemTEXLoader returns, holding the
 * global element declarations with their handler bindings. */
package com.drabenix.xml.semtex;

import java.util.Map;

import com.drabenix.validation.ValidationDocument;

/**
 * A schema compiled for the SemTEX compiler.
 */
final class SemTEXDocument extends ValidationDocument {

    /** Global element declarations by "{namespace}local". */
    private final Map<String, SemTEXDeclaration> m_globals;

    SemTEXDocument(Map<String, SemTEXDeclaration> globals) {
        m_globals = globals;
    }

    /** @return the global declaration of that key, or null */
    SemTEXDeclaration getGlobal(String key) {
        return m_globals.get(key);
    }
}
