/* Stand-in for the host product's particle base (validation.model.particle): one term of a content model. */
package com.drabenix.validation.model.particle;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.io.OutputSequence;

/**
 * A particle of a content model.
 */
public abstract class Particle {

    /**
     * Writes the particle's XSD form at depth; the first node takes id.
     * @return the last id used
     */
    public abstract int toXML(QNameTable table, OutputSequence os, int depth, int id) throws TLException;
}
