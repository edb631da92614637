package com.drabenix.webservice.monitor.io;

import com.drabenix.webservice.monitor.MonitorInputRate;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <hr>
 * The Webserver uses this inputstream to figure out the total time taken
 * and the total bytes received.
 */
public class MonitorInputStream extends FilterInputStream implements MonitorInputRate {

    private long m_totalBytesReceived;
    /**
     * Holds the start time until end of stream is read, then is replaced by the elapsed
     * milliseconds.
     */
    private long m_totalTimeTaken = System.currentTimeMillis();


    /**
     * Constructor
     *
     * @param in
     */
    public MonitorInputStream(InputStream in) {
        super(in);
    }


    /**
     * Counts the total bytes read.
     * Finds the time taken for reading the input bytes, when it finds
     * -1, it means that the end of the input is reached.
     *
     * @see java.io.InputStream#read(byte[], int, int)
     */
    public int read(byte[] b, int off, int len) throws IOException {
        int totalBytes;
        totalBytes = super.read(b, off, len);
        // Every read that returns -1 subtracts from the value again, so reading past the end more
        // than once leaves a wrong elapsed time.
        if (totalBytes == -1) {
            m_totalTimeTaken = System.currentTimeMillis() - m_totalTimeTaken;
        } else {
            m_totalBytesReceived += totalBytes;
        }
        return totalBytes;
    }


    /**
     * Counts total bytes read.
     * Finds time taken to read the input. If it is on the end, computes the
     * elapsed time.
     *
     * @see java.io.InputStream#read()
     */
    public int read() throws IOException {
        int totalBytes;
        totalBytes = super.read();
        if (totalBytes == -1) {
            m_totalTimeTaken = System.currentTimeMillis() - m_totalTimeTaken;
        } else {
            m_totalBytesReceived++;
        }
        return totalBytes;
    }


    /**
     * Returns the total bytes received
     *
     * @see com.drabenix.webservice.monitor.MonitorInputRate#getTotalBytesReceived()
     */
    public long getTotalBytesReceived() {
        return m_totalBytesReceived;
    }


    /**
     * Returns the total time taken
     *
     * @see com.drabenix.webservice.monitor.MonitorInputRate#getTotalTimeTaken()
     */
    public long getTotalTimeTaken() {
        // Before end of stream this returns the start timestamp, not a duration.
        return m_totalTimeTaken;
    }

}
