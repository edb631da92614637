/* Stand-in for the host product's ParticleModel (validation.model): the content model of a complex type,
 * one top particle (here a sequence). */
package com.drabenix.validation.model;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.model.particle.Particle;
import com.drabenix.xml.io.OutputSequence;

/**
 * The content model of a complex type.
 */
public class ParticleModel {

    private final Particle m_particle;

    /**
     * @param particle the top particle
     */
    public ParticleModel(Particle particle) {
        m_particle = particle;
    }

    /**
     * Writes the top particle's XSD form at depth; the first node takes id.
     * @return the last id used
     */
    public int toXML(QNameTable table, OutputSequence os, int depth, int id) throws TLException {
        return m_particle.toXML(table, os, depth, id);
    }
}
