/* Stand-in for the host product's ComplexType (validation): a complex type definition whose content is a
 * particle model (here a sequence of element declarations). Its XSD form is xs:complexType holding the
 * particle, e.g. xs:sequence. */
package com.drabenix.validation;

import com.drabenix.error.TLException;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.model.ParticleModel;
import com.drabenix.xml.io.OutputSequence;

/**
 * A complex type definition, derived from xs:anyType.
 */
public class ComplexType extends SchemaComponent {

    /** The content model, or null for empty content. */
    private ParticleModel m_particleModel;

    /** An anonymous complex type. */
    public ComplexType() {
        this(null);
    }

    /**
     * @param name the type name, or null for an anonymous type
     */
    public ComplexType(QName name) {
        super(name, BasicTypes.XS_ANY_TYPE, false, true);
    }

    /** @param particleModel the content model */
    public void setParticleModel(ParticleModel particleModel) {
        m_particleModel = particleModel;
    }

    /** Marks the content as complex (elements), not simple. */
    public void markComplexContent() {
        m_simpleContent = false;
    }

    /**
     * Writes xs:complexType name="local" (no name when anonymous) and its content model.
     */
    public int toXML(QNameTable table, OutputSequence os, int depth, int level, int id) throws TLException {
        return write(table, os, depth, level, id, m_name != null);
    }

    /**
     * Writes xs:complexType and its content model; the name only when named is true (false when it is written
     * inline in an element declaration).
     */
    int write(QNameTable table, OutputSequence os, int depth, int level, int id, boolean named)
            throws TLException {
        storeXSElement(table, os, "complexType", depth, id, m_particleModel == null);
        if (named) {
            id = storeXSAttribute(table, os, "name", m_name.getLocalName(), depth + 1, id + 1);
        }
        if (m_particleModel != null) {
            id = m_particleModel.toXML(table, os, depth + 1, id + 1);
        }
        return id;
    }
}
