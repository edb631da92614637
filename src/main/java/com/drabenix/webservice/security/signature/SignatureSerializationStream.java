package com.drabenix.webservice.security.signature;

import com.drabenix.error.TLException;
import com.drabenix.error.TLIOException;
import com.drabenix.util.ByteArraySequence;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.canonical.SerializationListener;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The class implements an OutputStream that is to be given to the
 * C14N API for rendering canonicalized information and deliver the
 * resulting byte sequence as a ByteArraySequence to the
 * SerializationListener.
 */
public final class SignatureSerializationStream extends OutputStream {
	/**
	 * The listener to notify when bytes are rendered.
	 */
	private final SerializationListener m_listener;

	/**
	 * The byte array to address the serialization output through.
	 */
	private final byte[] m_single;

	/**
	 * The byte array sequence to bind with single bytes when retargetting.
	 */
	private final ByteArraySequence m_sequence;

	/**
	 * Constructs a new instance using specified parameters.
	 *
	 * @param listener the listener to notify when serialization output bytes occur.
	 *
	 */
	public SignatureSerializationStream(SerializationListener listener) {
		// The one-byte array is bound to the sequence once here, so single-byte writes allocate
		// nothing; the sequence is later retargeted to whatever array a bulk write passes in.
		m_listener = listener; m_single= new byte[1]; m_sequence= new ByteArraySequence(m_single);
	}

	/**
	 * Rewrites an integer value to a single byte at a time.
	 *
	 * @param value the integer value to append to the serialized data.
	 *
	 * @throws IOException if the serialization listener raises an I/O related
	 *         exception.
	 */
	public final void write(int value) throws IOException {
		// The cast keeps only the low eight bits of value, as OutputStream requires; for example
		// 0x1FF becomes 0xFF. The shared buffer means concurrent writers on one instance would
		// overwrite each other's byte.
		m_single[0] = (byte)value;
		/* write the data using the byte array storage. */
		write(m_single, 0, 1); return;
	}

	/**
	 * Writes bytes from the array to the byte array sequence.
	 *
	 * @param bytes the byte array of bytes to write.
	 * @param offset the offset within the specified byte array to start from.
	 * @param length the length of bytes to write from the taken start offset.
	 *
	 * @throws IOException if the serialization listener raises an I/O related
	 *         exception.
	 */
	public final void write(byte[] bytes, int offset, int length) throws IOException {
		// The sequence is a view over the caller's array, not a copy, so the listener must consume
		// the bytes before returning; the array may be reused by the caller afterwards.
		m_sequence.retarget(bytes); m_sequence.reposition(offset, length);
		/* notify the listener with the available bytes and return. */
		try { m_listener.onBytesRendered(m_sequence); } catch (TLException error) {
			// TLException is wrapped because OutputStream methods may only throw IOException; the
			// wrapper keeps the original as its cause.
			IOException exception = new TLIOException(error);
			/* check if log handling is enabled. */
			if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
				/* log the error into the internal log. */
				LogHandler.logException(exception);
			/* rethrow the exception to the caller. */
			throw exception;
		}
	}
}
