/*
 * Receives output-sequence events, forwards them into a CanonicalOutputSequence, and renders that
 * sequence through an OutputSequenceSerializer whose sink depends on the constructor. With
 * canonicalize true, the UTF-8 bytes are buffered in BinaryOutputStream and stored on the redirect
 * target as TEXT_XML binary chunks. With it false, the characters collect in StringWriter and
 * reach the target as one text or string value. With a SerializationListener, each byte write goes
 * straight to the listener. target() sets where and at which depth the string and binary sinks
 * store, so it has to be called before output reaches them, and m_isComplete is true only while
 * setComplete runs.
 */
package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.error.TLIOException;
import com.drabenix.util.ByteArraySequence;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.util.io.NullOutputStream;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xml.types.XSString;
import com.drabenix.xquery.ContentType;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.io.verify.OutputSequenceFilter;
import com.drabenix.xquery.module.custom.RedirectOutputSequence;

import java.io.IOException;
import java.io.OutputStream;

public class CanonicalSerializer
    extends OutputSequenceFilter
    implements RedirectOutputSequence {

    /**
     * Created once per instance; reset() re-attaches m_canonical to this same serializer rather
     * than building a new one.
     */
    private final OutputSequenceSerializer m_serializer;
    private CanonicalOutputSequence m_canonical;
    /**
     * Redirect target and depth recorded by target(); the string and binary sinks read them each
     * time they store output.
     */
    private OutputSequence m_outputSequence;
    private int m_depth;
    private boolean m_isComplete;
    /**
     * Set only by the first constructor when canonicalize is false and null otherwise, which is
     * why reset() checks it before clearing.
     */
    private StringWriter m_stringWriter;

    public CanonicalSerializer(
        QueryRuntime runtime,
        boolean canonicalize,
        String encoding) {

        // The assignment inside the expression is the only place m_stringWriter is set; in that
        // branch byte output goes to NullOutputStream and the text is kept in the writer.
        m_serializer =
            canonicalize
                ? OutputSequenceSerializer.newInstanceUTF8(
                    new BinaryOutputStream())
                : new OutputSequenceSerializer(
                    NullOutputStream.getInstance(),
                    m_stringWriter = new StringWriter());
        m_canonical = new CanonicalOutputSequence(runtime, encoding);
        // Depth 0 applies to the canonical sequence's own target, the serializer; the depth passed
        // to target() is used only when the inner sinks store on m_outputSequence.
        m_canonical.target(m_serializer, 0);
        setOutputSequence(m_canonical);
    }

    public CanonicalSerializer(
        QueryRuntime runtime,
        SerializationListener listener) {

        m_serializer =
            OutputSequenceSerializer.newInstanceUTF8(
                new SerializationStream(listener));
        m_canonical = new CanonicalOutputSequence(runtime);
        m_canonical.target(m_serializer, 0);
        setOutputSequence(m_canonical);
    }

    /**
     * Only records the target and depth; nothing is sent here.
     */
    public void target(OutputSequence os, int depth) throws TLException {
        m_outputSequence = os;
        m_depth = depth;
    }

    /**
     * The filter completes first, then the canonical sequence completes while m_isComplete is
     * true, so a flush reached from that call stores its data as final. The finally block clears
     * the flag even if completion throws, so later flushes are not treated as final.
     */
    public void setComplete() throws TLException {
        super.setComplete();
        m_isComplete = true;
        try {
            m_canonical.setComplete();
        }
        finally {
            m_isComplete = false;
        }
    }

    /**
     * Clears collected text, resets the canonical sequence, re-targets it at the same serializer
     * at depth 0 and makes it the filter's output again, so the instance can take another
     * document.
     */
    public final void reset() {
        if (m_stringWriter != null) {
            m_stringWriter.clear();
        }
        m_canonical.reset();
        m_canonical.target(m_serializer, 0);
        setOutputSequence(m_canonical);
    }

    /**
     * Copies the algorithm's comments and inclusive flags onto the canonical sequence.
     */
    public final void setAlgorithm(CanonicalizationAlgorithm algorithm) {
        algorithm.apply(m_canonical);
    }

    /**
     * The lookup by name is left to the canonical sequence, and its boolean result is returned
     * unchanged.
     */
    public final boolean setAlgorithm(CharSequence algorithm)
        throws TLException {

        return m_canonical.setAlgorithm(algorithm);
    }

    public final void setWithComments(boolean comments) {
        m_canonical.setWithComments(comments);
    }

    public final void setIsInclusive(boolean inclusive) {
        m_canonical.setIsInclusive(inclusive);
    }

    /**
     * Passes each byte write to the listener through one reused ByteArraySequence, repointed on
     * the next write, so the listener has to consume the bytes before returning.
     */
    private final class SerializationStream extends OutputStream {

        private final SerializationListener m_listener;
        private final ByteArraySequence m_sequence;
        private final byte[] m_single;

        private SerializationStream(SerializationListener pListener) {
            m_listener = pListener;
            m_single = new byte[1];
            m_sequence = new ByteArraySequence(m_single);
        }

        /**
         * Puts the byte into the one-element array and reuses the range path, so a single byte
         * reaches the listener as a range of length 1.
         */
        public final void write(final int pByte) throws IOException {
            m_single[0] = (byte) pByte;
            write(m_single, 0, 1);
        }

        public final void write(
            final byte[] pBytes,
            final int pIndex,
            final int pLength) throws IOException {

            m_sequence.retarget(pBytes);
            m_sequence.reposition(pIndex, pLength);
            try {
                // Listener failures are TLExceptions; they are wrapped in TLIOException because
                // OutputStream.write may only throw IOException.
                m_listener.onBytesRendered(m_sequence);
            }
            catch (TLException e) {
                throw new TLIOException(e);
            }
        }
    }

    private final class StringWriter extends UnsyncStringBuffer {

        private final XSString m_xsString = new XSString();

        /**
         * Forwards the collected text only while setComplete is running; flushes at other times
         * leave the buffer untouched. With a positive depth the text is stored as a text node at
         * that depth, otherwise it is attached to an XSString and stored as a typed value.
         */
        public final void flush() throws IOException {

            if (m_isComplete) {
                try {
                    if (m_depth > 0) {
                        m_outputSequence.storeText(
                            1,
                            this,
                            m_depth,
                            true);
                    }
                    else {
                        m_xsString.attach(this);
                        m_outputSequence.storeTypedValue(m_xsString);
                    }
                }
                catch (TLException e) {
                    throw new TLIOException(e);
                }
            }
        }
    }

    /**
     * Batches the serializer's bytes into a 4096-byte buffer, storing each full buffer on the
     * redirect target as non-final TEXT_XML binary data; flush() sends the remainder.
     */
    private class BinaryOutputStream extends OutputStream {

        private final byte[] m_bytes = new byte[4096];
        private int m_count;

        /**
         * The buffer is stored and emptied as soon as this byte fills it, so m_count stays below
         * 4096 between calls.
         */
        public final void write(int b) throws IOException {
            m_bytes[m_count] = (byte) b;
            if (++m_count == m_bytes.length) {
                try {
                    m_outputSequence.storeBinary(
                        1,
                        ContentType.TEXT_XML,
                        m_bytes,
                        0,
                        m_bytes.length,
                        m_depth,
                        false);
                }
                catch (TLException e) {
                    throw new TLIOException(e);
                }
                m_count = 0;
            }
        }

        public final void write(byte[] buffer, int offset, int length)
            throws IOException {

            // Example: with m_count 4000 and length 5000, 96 bytes top up the buffer and it is
            // stored, 4096 bytes are stored straight from the caller's array, and the last 808 are
            // copied in, leaving m_count 808. The >= test also flushes when the sum is exactly
            // 4096.
            if (m_count + length >= m_bytes.length) {
                if (m_count > 0) {
                    int fill = m_bytes.length - m_count;
                    System.arraycopy(buffer, offset, m_bytes, m_count, fill);
                    offset += fill;
                    length -= fill;
                    try {
                        m_outputSequence.storeBinary(
                            1,
                            ContentType.TEXT_XML,
                            m_bytes,
                            0,
                            m_bytes.length,
                            m_depth,
                            false);
                    }
                    catch (TLException e) {
                        throw new TLIOException(e);
                    }
                    m_count = 0;
                }
                // Whole 4096-byte blocks bypass the buffer; m_count is 0 here, either emptied just
                // above or already empty.
                while (length >= m_bytes.length) {
                    try {
                        m_outputSequence.storeBinary(
                            1,
                            ContentType.TEXT_XML,
                            buffer,
                            offset,
                            m_bytes.length,
                            m_depth,
                            false);
                    }
                    catch (TLException e) {
                        throw new TLIOException(e);
                    }
                    offset += m_bytes.length;
                    length -= m_bytes.length;
                }
            }
            if (length > 0) {
                System.arraycopy(buffer, offset, m_bytes, m_count, length);
                m_count += length;
            }
        }

        /**
         * Stores whatever is buffered, possibly zero bytes, marked final only while setComplete is
         * running; the finally block empties the buffer even if storing fails.
         */
        public final void flush() throws IOException {
            try {
                m_outputSequence.storeBinary(
                    1,
                    ContentType.TEXT_XML,
                    m_bytes,
                    0,
                    m_count,
                    m_depth,
                    m_isComplete);
            }
            catch (TLException e) {
                throw new TLIOException(e);
            }
            finally {
                m_count = 0;
            }
        }
    }
}
