/* Part of the SemTEX stand-in (xml.semtex): an element declaration read by SemTEXLoader, with the handler
 * bound to it. */
package com.drabenix.xml.semtex;

/**
 * An element declaration: its handler (or none) and its type. A reference to a global declaration that
 * binds its own handler takes the type from the global one.
 */
final class SemTEXDeclaration {

    private final ElementHandler m_handler;
    private final SemTEXDeclaration m_global;
    private SemTEXType m_type;

    /**
     * @param handler the bound handler, or null
     * @param global the global declaration referred to, or null for a declaration with its own type
     */
    SemTEXDeclaration(ElementHandler handler, SemTEXDeclaration global) {
        m_handler = handler;
        m_global = global;
    }

    /** @return the bound handler, or null */
    ElementHandler getHandler() {
        return m_handler;
    }

    /** @return the element's type */
    SemTEXType getType() {
        return m_global != null ? m_global.getType() : m_type;
    }

    void setType(SemTEXType type) {
        m_type = type;
    }
}
