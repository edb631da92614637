/* Part of the XQuery engine stand-in (xquery.io): a recorded list of OutputSequence events that can be
 * replayed, with their depths shifted, into another OutputSequence. Text and values are copied when recorded,
 * because writers reuse their buffers. */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.xml.io.OutputSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Recorded events.
 */
public class EventBuffer {

    /**
     * One recorded event.
     */
    public interface Event {
        /**
         * Writes the event to out with delta added to its depth.
         */
        void replay(OutputSequence out, int delta) throws TLException;
    }

    private final List<Event> m_events = new ArrayList<>();

    public void add(Event event) {
        m_events.add(event);
    }

    public boolean isEmpty() {
        return m_events.isEmpty();
    }

    public void clear() {
        m_events.clear();
    }

    /**
     * Writes every event to out with delta added to its depth.
     */
    public void replay(OutputSequence out, int delta) throws TLException {
        for (Event event : m_events) {
            event.replay(out, delta);
        }
    }

    /**
     * @return an unshared copy of s (null stays null)
     */
    public static CharArrayReference copy(CharArrayReference s) {
        return s == null ? null : new CharString(s);
    }
}
