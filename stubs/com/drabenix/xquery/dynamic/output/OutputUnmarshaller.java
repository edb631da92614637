/* Stand-in for the host product's OutputUnmarshaller (xquery.dynamic.output): writes content recorded by
 * MarshalledContent to an OutputSequence, its first event at the given depth. */
package com.drabenix.xquery.dynamic.output;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.constructor.MarshalledContent;

/**
 * Replays recorded content.
 */
public class OutputUnmarshaller {

    private final CharArrayReference[] m_content;

    private OutputUnmarshaller(CharArrayReference[] content) {
        m_content = content;
    }

    public static OutputUnmarshaller newInstance(CharArrayReference[] content) {
        return new OutputUnmarshaller(content);
    }

    /**
     * Writes the content to out, levels shifted so that the first event is at depth.
     */
    public void unmarshal(QueryRuntime runtime, OutputSequence out, int depth) throws TLException {
        int base = Integer.MIN_VALUE;
        int id = 0;
        for (CharArrayReference event : m_content) {
            String[] f = event.toString().split(MarshalledContent.SEPARATOR, -1);
            int level = Integer.parseInt(f[5]);
            if (base == Integer.MIN_VALUE) {
                base = level;
            }
            int d = depth + level - base;
            CharArrayReference prefix = f[1].isEmpty() ? null : new CharString(f[1]);
            switch (f[0]) {
                case "E":
                    out.storeElement(++id, prefix, name(runtime, f[2], f[3]), d, null, false);
                    break;
                case "N":
                    out.storeNamespace(++id, prefix, new CharString(f[2]), d, null, true);
                    break;
                case "A":
                    out.storeAttribute(++id, prefix, name(runtime, f[2], f[3]), new CharString(f[4]), d, null, null,
                                       true);
                    break;
                default:
                    out.storeText(++id, new CharString(f[4]), d, true);
                    break;
            }
        }
    }

    private static QName name(QueryRuntime runtime, String ns, String local) {
        return runtime.getNameTable().get(ns.isEmpty() ? null : ns, local);
    }
}
