/* Stand-in for the host product's IterativeXMLParser (xml.parser): the XMLParser driven one event at a time.
 * next() handles one StAX event; mark() starts recording the events handled from then on; peek() handles events up
 * to and including the next element start; parse() replays the recorded events (if marked) to the current output,
 * goes on until the element open at mark() ends (to the end of the input if not marked), then completes the
 * output; unmark() drops the recording. */
package com.drabenix.xml.parser;

import com.drabenix.error.TLException;
import com.drabenix.xml.io.OutputSequence;

import javax.xml.stream.XMLStreamConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Step-by-step XML parser with one mark.
 */
public class IterativeXMLParser extends XMLParser {

    /** The events handled since mark(); null when not marked. */
    private List<Event> m_recorded;

    /** The depth of the element open at mark(). */
    private int m_markDepth;

    private boolean m_isElementStart;

    /**
     * @param outputSequence where the content goes
     * @param stream the XML to parse
     * @param parserContext where names are interned
     */
    public IterativeXMLParser(OutputSequence outputSequence, InputStream stream, ParserContext parserContext) {
        super(outputSequence, stream, parserContext);
    }

    protected void handle(Event event) throws TLException {
        if (m_recorded != null) {
            m_recorded.add(event);
        }
        m_isElementStart = event.m_type == XMLStreamConstants.START_ELEMENT;
        super.handle(event);
    }

    /**
     * Handles the next event.
     *
     * @return false if the input has ended
     */
    public boolean next() throws IOException, TLException {
        return step();
    }

    /**
     * Starts recording the events handled from now on.
     */
    public void mark() {
        m_recorded = new ArrayList<>();
        m_markDepth = m_depth;
    }

    /**
     * Handles events up to and including the next element start (or to the end of the input).
     */
    public void peek() throws IOException, TLException {
        while (step() && !m_isElementStart) {
            // not there yet
        }
    }

    /**
     * Drops the recorded events.
     */
    public void unmark() {
        m_recorded = null;
    }

    /**
     * Replays the events recorded since mark() to the current output sequence and parses on until the element
     * that was open at mark() ends; without a mark, parses to the end of the input. Then completes the output.
     */
    public void parse() throws IOException, TLException {
        if (m_recorded != null) {
            List<Event> recorded = m_recorded;
            m_recorded = null;
            int depth = m_depth;
            m_depth = m_markDepth;
            for (Event event : recorded) {
                super.handle(event);
            }
            m_depth = depth;
            while (m_depth >= m_markDepth && step()) {
                // until the marked element ends
            }
        } else {
            while (step()) {
                // to the end of the input
            }
        }
        m_outputSequence.setComplete();
    }
}
