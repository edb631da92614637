/* Stand-in for the host product's LogEvent (util.nlog): a log record. The static DEBUG, INFO, WARN and ERROR are
 * level templates: newFor(listener) makes a fresh event of that level, whose named fields (e.g. "message",
 * "exception") are then set. */
package com.drabenix.util.nlog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A log event: a level, a time and named fields.
 */
public class LogEvent {

    public static final LogEvent DEBUG = new LogEvent("DEBUG", 10);
    public static final LogEvent INFO = new LogEvent("INFO", 20);
    public static final LogEvent WARN = new LogEvent("WARN", 30);
    public static final LogEvent ERROR = new LogEvent("ERROR", 40);

    private final String m_levelName;
    private final int m_level;
    private final long m_time = System.currentTimeMillis();
    private final Map<String, Object> m_fields = new LinkedHashMap<>();

    private LogEvent(String levelName, int level) {
        m_levelName = levelName;
        m_level = level;
    }

    /**
     * @param listener the listener the event is meant for
     * @return a new event of this level
     */
    public LogEvent newFor(LogListener listener) {
        return new LogEvent(m_levelName, m_level);
    }

    /** Sets a text field. */
    public void set(String name, String value) {
        m_fields.put(name, value);
    }

    /** Sets an exception field. */
    public void set(String name, Exception value) {
        m_fields.put(name, value);
    }

    /** @return higher is more severe */
    public int getLevel() {
        return m_level;
    }

    /** @return DEBUG, INFO, WARN or ERROR */
    public String getLevelName() {
        return m_levelName;
    }

    /** @return the creation time in milliseconds */
    public long getTime() {
        return m_time;
    }

    /** @return the named fields, in the order set */
    public Map<String, Object> getFields() {
        return m_fields;
    }
}
