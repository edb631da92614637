/* Stand-in for the host product's ConfigurationManager (util.config): holds the host's
 * configuration trees (Root -> Configurable -> Instance -> Property) and the server settings
 * (data folder, pool size), loaded from and written back to the settings file. */
package com.drabenix.util.config;

import com.drabenix.util.config.dataobject.Configurable;
import com.drabenix.util.config.dataobject.Instance;
import com.drabenix.util.config.dataobject.Property;
import com.drabenix.util.config.dataobject.Root;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.stream.XMLOutputFactory;

/**
 * The settings of the server. The settings file looks like:
 * <pre>
 * &lt;settings&gt;
 *   &lt;data-folder&gt;data&lt;/data-folder&gt;         (relative to the settings file's folder)
 *   &lt;pool-size&gt;200&lt;/pool-size&gt;
 *   &lt;configuration id="WebservicesConfiguration"&gt;
 *     &lt;configurable id="Globals"&gt;
 *       &lt;instance id="server"&gt;
 *         &lt;property name="port" value="8080"/&gt;
 *       &lt;/instance&gt;
 *     &lt;/configurable&gt;
 *   &lt;/configuration&gt;
 * &lt;/settings&gt;
 * </pre>
 * The naming context lists the instances of configurable <code>C</code> of configuration
 * <code>R</code> under the name <code>R.C</code>.
 */
public class ConfigurationManager {

    /** The pool size when the settings file gives none */
    public static final int DEFAULT_POOL_SIZE = 200;

    /** The loaded settings */
    private static ConfigurationManager INSTANCE = null;

    /** The settings file */
    private final File m_file;

    /** The data folder as written in the file */
    private String m_dataFolder = "data";

    /** The pool size */
    private int m_poolSize = DEFAULT_POOL_SIZE;

    /** Configuration trees by id, in file order */
    private final Map<String, Root> m_roots = new LinkedHashMap<String, Root>();

    private ConfigurationManager(File file) {
        m_file = file;
    }

    /**
     * Loads the settings file; the loaded settings become the instance.
     *
     * @param file the settings file
     * @return the loaded settings
     * @throws IOException if the file cannot be read or is not well-formed
     */
    public static synchronized ConfigurationManager load(File file) throws IOException {
        ConfigurationManager manager = new ConfigurationManager(file.getAbsoluteFile());
        try (InputStream in = new FileInputStream(file)) {
            manager.read(XMLInputFactory.newInstance().createXMLStreamReader(in));
        } catch (XMLStreamException e) {
            throw new IOException("Cannot read settings file " + file + ": " + e.getMessage(), e);
        }
        INSTANCE = manager;
        return manager;
    }

    /**
     * @return the loaded settings
     * @throws IllegalStateException if no settings file was loaded
     */
    public static synchronized ConfigurationManager getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("No settings loaded: call ConfigurationManager.load(File) first");
        }
        return INSTANCE;
    }

    /**
     * @param id the configuration id, e.g. "WebservicesConfiguration"
     * @return the configuration tree, or null if the settings have none of that id
     */
    public synchronized Root getConfiguration(String id) {
        return m_roots.get(id);
    }

    /**
     * @return the data folder, resolved against the settings file's folder
     */
    public File getDataFolder() {
        File folder = new File(m_dataFolder);
        return folder.isAbsolute() ? folder : new File(m_file.getParentFile(), m_dataFolder);
    }

    /**
     * @return the pool size setting
     */
    public int getPoolSize() {
        return m_poolSize;
    }

    /**
     * Lists the instances of a configurable as property sets.
     *
     * @param name "configurationId.configurableId"
     * @return one ConfigurationProperties per instance, or null if there is no such configurable
     */
    public synchronized List<ConfigurationProperties> getProperties(String name) {
        Configurable configurable = findConfigurable(name);
        if (configurable == null) {
            return null;
        }
        List<ConfigurationProperties> list = new ArrayList<ConfigurationProperties>();
        for (Instance instance : configurable.getInstance()) {
            ConfigurationProperties properties = new ConfigurationProperties(instance.getId());
            for (Property property : instance.getProperty()) {
                properties.setProperty(property.getName(), property.getValue());
            }
            list.add(properties);
        }
        return list;
    }

    /**
     * Writes a property set into the instance of its id (added if missing): each of its
     * properties replaces the value of the same name or is added.
     *
     * @param name "configurationId.configurableId"
     * @param properties the properties to write
     * @return false if there is no such configurable
     */
    public synchronized boolean setProperties(String name, ConfigurationProperties properties) {
        Configurable configurable = findConfigurable(name);
        if (configurable == null) {
            return false;
        }
        Instance instance = null;
        for (Instance candidate : configurable.getInstance()) {
            if (candidate.getId().equals(properties.getInstanceId())) {
                instance = candidate;
            }
        }
        if (instance == null) {
            instance = new Instance();
            instance.setId(properties.getInstanceId());
            configurable.addInstance(instance);
        }
        for (String key : properties.stringPropertyNames()) {
            Property found = null;
            for (Property property : instance.getProperty()) {
                if (property.getName().equals(key)) {
                    found = property;
                }
            }
            if (found == null) {
                found = new Property();
                found.setName(key);
                instance.addProperty(found);
            }
            found.setValue(properties.getProperty(key));
        }
        return true;
    }

    /**
     * Writes the settings back to the settings file.
     *
     * @throws IOException if the file cannot be written
     */
    public synchronized void persistConfigurationData() throws IOException {
        try (OutputStream out = new FileOutputStream(m_file)) {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out, "UTF-8");
            w.writeStartDocument("UTF-8", "1.0");
            w.writeCharacters("\n");
            w.writeStartElement("settings");
            text(w, 1, "data-folder", m_dataFolder);
            text(w, 1, "pool-size", String.valueOf(m_poolSize));
            for (Map.Entry<String, Root> root : m_roots.entrySet()) {
                start(w, 1, "configuration", "id", root.getKey());
                for (Configurable configurable : root.getValue().getConfigurable()) {
                    start(w, 2, "configurable", "id", configurable.getId());
                    for (Instance instance : configurable.getInstance()) {
                        start(w, 3, "instance", "id", instance.getId());
                        for (Property property : instance.getProperty()) {
                            indent(w, 4);
                            w.writeEmptyElement("property");
                            w.writeAttribute("name", property.getName());
                            w.writeAttribute("value", property.getValue());
                        }
                        end(w, 3);
                    }
                    end(w, 2);
                }
                end(w, 1);
            }
            end(w, 0);
            w.writeCharacters("\n");
            w.writeEndDocument();
            w.close();
        } catch (XMLStreamException e) {
            throw new IOException("Cannot write settings file " + m_file + ": " + e.getMessage(), e);
        }
    }

    private Configurable findConfigurable(String name) {
        int dot = name.indexOf('.');
        Root root = dot < 0 ? null : m_roots.get(name.substring(0, dot));
        if (root != null) {
            for (Configurable configurable : root.getConfigurable()) {
                if (configurable.getId().equals(name.substring(dot + 1))) {
                    return configurable;
                }
            }
        }
        return null;
    }

    private void read(XMLStreamReader r) throws XMLStreamException, IOException {
        Root root = null;
        Configurable configurable = null;
        Instance instance = null;
        while (r.hasNext()) {
            if (r.next() != XMLStreamConstants.START_ELEMENT) {
                continue;
            }
            String element = r.getLocalName();
            if (element.equals("data-folder")) {
                m_dataFolder = r.getElementText().trim();
            } else if (element.equals("pool-size")) {
                String size = r.getElementText().trim();
                try {
                    m_poolSize = Integer.parseInt(size);
                } catch (NumberFormatException e) {
                    throw new IOException("Bad pool-size in settings file: " + size);
                }
            } else if (element.equals("configuration")) {
                root = new Root();
                m_roots.put(id(r), root);
            } else if (element.equals("configurable")) {
                configurable = new Configurable();
                configurable.setId(id(r));
                root.addConfigurable(configurable);
            } else if (element.equals("instance")) {
                instance = new Instance();
                instance.setId(id(r));
                configurable.addInstance(instance);
            } else if (element.equals("property")) {
                Property property = new Property();
                property.setName(r.getAttributeValue(null, "name"));
                property.setValue(r.getAttributeValue(null, "value"));
                instance.addProperty(property);
            } else if (!element.equals("settings")) {
                throw new IOException("Unknown element in settings file: " + element);
            }
        }
    }

    private static String id(XMLStreamReader r) throws IOException {
        String id = r.getAttributeValue(null, "id");
        if (id == null) {
            throw new IOException("Missing id on <" + r.getLocalName() + "> in settings file");
        }
        return id;
    }

    private static void indent(XMLStreamWriter w, int depth) throws XMLStreamException {
        w.writeCharacters("\n");
        for (int i = 0; i < depth; i++) {
            w.writeCharacters("    ");
        }
    }

    private static void text(XMLStreamWriter w, int depth, String name, String value)
            throws XMLStreamException {
        indent(w, depth);
        w.writeStartElement(name);
        w.writeCharacters(value);
        w.writeEndElement();
    }

    private static void start(XMLStreamWriter w, int depth, String name, String attribute,
            String value) throws XMLStreamException {
        indent(w, depth);
        w.writeStartElement(name);
        w.writeAttribute(attribute, value);
    }

    private static void end(XMLStreamWriter w, int depth) throws XMLStreamException {
        indent(w, depth);
        w.writeEndElement();
    }
}
