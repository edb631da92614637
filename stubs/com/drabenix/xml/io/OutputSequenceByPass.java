/* Stand-in for the host product's OutputSequenceByPass (xml.io): an OutputSequence that drops all content,
 * for statements that write their response by themselves. */
package com.drabenix.xml.io;

/**
 * Discards every event.
 */
public class OutputSequenceByPass extends AbstractOutputSequence {

    public OutputSequenceByPass() {
    }
}
