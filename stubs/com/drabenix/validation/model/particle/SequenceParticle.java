/* Stand-in for the host product's SequenceParticle (validation.model.particle): an ordered sequence of
 * particles, written as xs:sequence. */
package com.drabenix.validation.model.particle;

import java.util.ArrayList;
import java.util.List;

import com.drabenix.error.TLException;
import com.drabenix.error.ValidationException;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.Element;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.xml.io.OutputSequence;

/**
 * A sequence of particles.
 */
public class SequenceParticle extends Particle {

    private final List<Particle> m_particles = new ArrayList<Particle>();

    /**
     * Appends a particle. Two element declarations of the same name in one sequence must have the same type
     * (XML Schema's "Element Declarations Consistent"); a particle that breaks this is refused.
     * @param context the validation context (unused; callers pass null)
     * @param particle the particle appended
     * @throws ValidationException when the particle is refused
     */
    public void add(Object context, Particle particle) throws ValidationException {
        if (particle instanceof AtomicParticle) {
            Element added = ((AtomicParticle) particle).getElement();
            for (Particle p : m_particles) {
                if (p instanceof AtomicParticle) {
                    Element e = ((AtomicParticle) p).getElement();
                    if (e.getName().equals(added.getName()) && !sameType(e.getType(), added.getType())) {
                        throw new ValidationException("validation-00001",
                            "Element " + added.getName() + " is declared twice in a sequence with different types");
                    }
                }
            }
        }
        m_particles.add(particle);
    }

    private static boolean sameType(SchemaComponent a, SchemaComponent b) {
        return a == b || (a != null && b != null && a.getName() != null && a.getName().equals(b.getName()));
    }

    /** Writes xs:sequence at depth and each particle one level below. */
    public int toXML(QNameTable table, OutputSequence os, int depth, int id) throws TLException {
        SchemaComponent.storeXSElement(table, os, "sequence", depth, id, m_particles.isEmpty());
        for (Particle p : m_particles) {
            id = p.toXML(table, os, depth + 1, id + 1);
        }
        return id;
    }
}
