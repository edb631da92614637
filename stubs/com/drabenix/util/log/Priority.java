/* Stand-in for the host product's Priority (util.log): the severity of a notification (OutputSequence.notify). */
package com.drabenix.util.log;

/**
 * A severity; instances are shared constants, compared with equals (identity).
 */
public class Priority {

    private final String m_name;
    private final int m_level;

    /**
     * @param name the name
     * @param level higher is more severe
     */
    protected Priority(String name, int level) {
        m_name = name;
        m_level = level;
    }

    /** @return higher is more severe */
    public int getLevel() {
        return m_level;
    }

    public String toString() {
        return m_name;
    }
}
