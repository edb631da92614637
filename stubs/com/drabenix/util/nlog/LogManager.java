/* Stand-in for the host product's LogManager (util.nlog): hands out the server's named logs, each
 * writing where the settings' LogManager.Appenders instance of that name says. */
package com.drabenix.util.nlog;

import com.drabenix.util.config.ConfigurationManager;
import com.drabenix.util.config.ConfigurationProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The named logs. The log <code>name</code> is set by the instance <code>name</code> of
 * <code>LogManager.Appenders</code> in the settings, with the properties <code>file</code> (the
 * file the log appends to, relative to the working folder; empty or missing: standard error)
 * and <code>level</code> (DEBUG, INFO, WARN or ERROR; default INFO).
 */
public class LogManager {

    /** The settings naming the appenders */
    private static final String APPENDERS = "LogManager.Appenders";

    private static final LogManager INSTANCE = new LogManager();

    /** The logs handed out, by name */
    private final Map<String, LogListener> m_listeners = new HashMap<String, LogListener>();

    private LogManager() {
    }

    public static LogManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param name the log's name, e.g. "WebservicesLog"
     * @return the log of that name
     * @throws IllegalArgumentException if the settings name no such log or its level is unknown
     * @throws IllegalStateException if its file cannot be opened
     */
    public synchronized LogListener getLogListener(String name) {
        LogListener listener = m_listeners.get(name);
        if (listener == null) {
            listener = create(name);
            m_listeners.put(name, listener);
        }
        return listener;
    }

    private static LogListener create(String name) {
        List<ConfigurationProperties> appenders = ConfigurationManager.getInstance().getProperties(APPENDERS);
        if (appenders != null) {
            for (ConfigurationProperties appender : appenders) {
                if (appender.getInstanceId().equals(name)) {
                    return new LogListener(name, level(appender.getProperty("level", "INFO")),
                        writer(appender.getProperty("file", "")));
                }
            }
        }
        throw new IllegalArgumentException("No log named " + name + " in the settings' " + APPENDERS);
    }

    private static LogEvent level(String level) {
        switch (level.trim().toUpperCase()) {
            case "DEBUG":
                return LogEvent.DEBUG;
            case "INFO":
                return LogEvent.INFO;
            case "WARN":
                return LogEvent.WARN;
            case "ERROR":
                return LogEvent.ERROR;
            default:
                throw new IllegalArgumentException("Unknown log level: " + level);
        }
    }

    private static Writer writer(String file) {
        if (file.trim().length() == 0) {
            return new OutputStreamWriter(System.err, StandardCharsets.UTF_8);
        }
        File path = new File(file);
        try {
            if (path.getAbsoluteFile().getParentFile() != null) {
                path.getAbsoluteFile().getParentFile().mkdirs();
            }
            return new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot open log file " + path + ": " + e.getMessage(), e);
        }
    }
}
