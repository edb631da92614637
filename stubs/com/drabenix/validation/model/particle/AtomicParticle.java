/* Stand-in for the host product's AtomicParticle (validation.model.particle): a particle that is one element
 * declaration, occurring exactly once. */
package com.drabenix.validation.model.particle;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.Element;
import com.drabenix.xml.io.OutputSequence;

/**
 * One element declaration in a content model (minOccurs = maxOccurs = 1).
 */
public class AtomicParticle extends Particle {

    private final Element m_element;

    /**
     * @param name the element name (the declaration's own name is the one used)
     * @param element the element declaration
     */
    public AtomicParticle(QName name, Element element) {
        m_element = element;
    }

    /** @return the element declaration */
    public Element getElement() {
        return m_element;
    }

    /** Writes the element declaration. */
    public int toXML(QNameTable table, OutputSequence os, int depth, int id) throws TLException {
        return m_element.toXML(table, os, depth, depth, id);
    }
}
