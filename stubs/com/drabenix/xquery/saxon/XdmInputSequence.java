/* Part of the XQuery engine stand-in (Saxon-HE glue): an XQuery value passed to Java as an InputSequence.
 * Before the first next() it stands on its first item, so a callee may use isEmpty()/storeAll() directly or
 * read it with while (next()) storeAll(...). */
package com.drabenix.xquery.saxon;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.io.InputSequence;

import net.sf.saxon.s9api.XdmValue;

/**
 * XDM items as an InputSequence.
 */
public class XdmInputSequence extends InputSequence {

    private final XdmValue m_value;
    private int m_position = -1;

    public XdmInputSequence(XdmValue value) {
        m_value = value;
    }

    public boolean next() {
        return ++m_position < m_value.size();
    }

    public void storeAll(OutputSequence out, int depth) throws TLException {
        int position = Math.max(m_position, 0);
        if (position < m_value.size()) {
            XdmEmitter.emit(m_value.itemAt(position), out, depth);
        }
    }

    public boolean isEmpty() {
        return Math.max(m_position, 0) >= m_value.size();
    }
}
