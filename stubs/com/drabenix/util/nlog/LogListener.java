/* Stand-in for the host product's LogListener (util.nlog): a named log that writes the events at or above its
 * threshold as text lines (time, level, name, fields; then an exception's stack trace) to a Writer. */
package com.drabenix.util.nlog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A named log writing to a Writer.
 */
public class LogListener {

    private final String m_name;
    private final LogEvent m_threshold;
    private final Writer m_out;

    /**
     * @param name the log's name
     * @param threshold the lowest level written (e.g. LogEvent.INFO)
     * @param out where the lines go
     */
    public LogListener(String name, LogEvent threshold, Writer out) {
        m_name = name;
        m_threshold = threshold;
        m_out = out;
    }

    /** @return true if events of this level are written */
    public boolean isEnabledFor(LogEvent level) {
        return level.getLevel() >= m_threshold.getLevel();
    }

    /** Writes the event if its level is enabled. */
    public void log(LogEvent event) {
        if (!isEnabledFor(event)) {
            return;
        }
        StringBuilder line = new StringBuilder();
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(event.getTime())))
            .append(' ').append(event.getLevelName()).append(' ').append(m_name);
        Throwable thrown = null;
        for (Map.Entry<String, Object> field : event.getFields().entrySet()) {
            if (field.getValue() instanceof Throwable) {
                thrown = (Throwable) field.getValue();
            }
            line.append(' ').append(field.getKey()).append('=').append(field.getValue());
        }
        line.append(System.lineSeparator());
        if (thrown != null) {
            StringWriter trace = new StringWriter();
            thrown.printStackTrace(new PrintWriter(trace));
            line.append(trace);
        }
        synchronized (m_out) {
            try {
                m_out.write(line.toString());
                m_out.flush();
            }
            catch (IOException e) {
                // a log that cannot be written is dropped
            }
        }
    }
}
