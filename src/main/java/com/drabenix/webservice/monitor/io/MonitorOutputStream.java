package com.drabenix.webservice.monitor.io;

import com.drabenix.webservice.monitor.MonitorOutputRate;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The Webserver uses this output stream to figure out the total time taken
 * and the total bytes sent to the client.
 */
public class MonitorOutputStream extends FilterOutputStream implements MonitorOutputRate {

    private long m_totalBytesSent;
    /**
     * Holds the start time until close, when it becomes the elapsed milliseconds.
     */
    private long m_totalTimeTaken = System.currentTimeMillis();


    /**
     * Constructor
     *
     * @param out
     */
    public MonitorOutputStream(OutputStream out) {
        super(out);
    }


    /**
     * Finds the total bytes sent
     *
     * @see java.io.OutputStream#write(int)
     */
    public void write(int b) throws IOException {
        // FilterOutputStream sends array writes through this method, so every byte is counted here
        // once.
        super.write(b);
        m_totalBytesSent++;
    }


    /**
     * Finds the time taken to send the output
     *
     * @see java.io.OutputStream#close()
     */
    public void close() throws IOException {
        // Done before closing the wrapped stream so the time is recorded even when that close
        // throws.
        m_totalTimeTaken = System.currentTimeMillis() - m_totalTimeTaken;
        super.close();
    }


    /**
     * @see com.drabenix.webservice.monitor.MonitorOutputRate#getTotalBytesSent()
     */
    public long getTotalBytesSent() {
        return m_totalBytesSent;
    }


    /**
     * @see com.drabenix.webservice.monitor.MonitorOutputRate#getTotalTimeTaken()
     */
    public long getTotalTimeTaken() {
        return m_totalTimeTaken;
    }

}
