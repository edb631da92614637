package com.drabenix.webservice.monitor.io;

import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.monitor.MonitorInputRate;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.util.MultiMap;

/**
 * <hr>
 * This class has to estimate the total bytes received as part of GET Method.
 * As the the real stream we get from the servlet container is not having the
 * total bytes received, the best possible way is to make estimation and return
 * it.Also we cant find the time taken. So return 0 ms in this case.
 */
public class GETMonitorInputStream implements MonitorInputRate {

    private long m_totalBytesReceived;
    /**
     * Stays 0 because no transfer time can be measured for query parameters.
     */
    private long m_totalTimeTaken = 0L;


    /**
     * Constructor for the monitor input stream.
     * It estimates the total bytes received as part of the get method
     * and finds the total bytes received
     *
     * @param request
     */
    public GETMonitorInputStream(Request request) {
        // The count is an estimate: names and values are measured after decoding, in the platform
        // default charset, with no separators counted.
        try {
            MultiMap params = request.getQueryParameters();
            Set paramNames = params.keySet();
            for (Iterator nameIterator = paramNames.iterator(); nameIterator.hasNext();) {
                String paramName = (String) nameIterator.next();
                m_totalBytesReceived += paramName.getBytes().length;
                // When getString returns null the name may still have several values, so each
                // value in the list is added instead.
                String singleValue = params.getString(paramName);
                if (singleValue != null) {
                    m_totalBytesReceived += singleValue.getBytes().length;
                }
                else {
                    List listValues = params.getValues(paramName);
                    if (listValues != null) {
                        for (Iterator valueIterator = listValues.iterator(); valueIterator.hasNext();) {
                            String aValue = (String) valueIterator.next();
                            m_totalBytesReceived += aValue.getBytes().length;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            if (LogHandler.IS_ERROR_ENABLED) {
                LogHandler.logException(e, "exception while finding total bytes from the get/post parameters list");
            }
        }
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
        return m_totalTimeTaken;
    }

}
