/* Stand-in for the host product's Server (server): the database server. main(settingsFile, [query
 * files...]) loads the settings, opens the document store on the data folder, starts the
 * plug-ins (com.drabenix.webservice.HttpServerPlugin) through PluginManager, runs each query file
 * through the engine and prints its result (the query console), then keeps serving until the
 * process is stopped. The data sources are named in the settings (getDatasource). */
package com.drabenix.server;

import com.drabenix.error.TLException;
import com.drabenix.server.action.Action;
import com.drabenix.server.action.SystemAction;
import com.drabenix.server.action.TransactionAction;
import com.drabenix.server.database.concurrent.SynchronizationManager;
import com.drabenix.server.datasources.RulesDataSource;
import com.drabenix.server.datasources.mv.MVDataSource;
import com.drabenix.server.plugin.PluginManager;
import com.drabenix.server.user.UserInstanceFactory;
import com.drabenix.server.xquery.ServerRuntime;
import com.drabenix.util.config.ConfigurationManager;
import com.drabenix.util.config.ConfigurationProperties;
import com.drabenix.xml.io.OutputSequenceSerializer;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.common.StandaloneQueryContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * The database server.
 */
public class Server {

    /** The plug-ins the server starts */
    private static final String[] PLUGINS = {
        "com.drabenix.webservice.HttpServerPlugin"
    };

    /** The settings that list the data sources, one instance each */
    private static final String DATA_SOURCES = "DataSourceManager.DataSources";

    private static final Server INSTANCE = new Server();

    private final SynchronizationManager m_synchronizationManager = new SynchronizationManager();

    private boolean m_ready;

    private Server() {
    }

    public static Server getInstance() {
        return INSTANCE;
    }

    /**
     * @return true once the server is open for work
     */
    public synchronized boolean isServerReady() {
        return m_ready;
    }

    /**
     * Blocks until the server is open for work.
     */
    public synchronized void waitUntilReady() {
        while (!m_ready) {
            try {
                wait();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public SynchronizationManager getServerSynchronizationManager() {
        return m_synchronizationManager;
    }

    /**
     * @param name a data source's name: an instance of DataSourceManager.DataSources in the settings; its
     *        XQuery library modules are the folder datasources/<name> of the data folder
     * @return the MultiValue data source of that name, behind a RulesDataSource
     * @throws TLException if the settings name no such data source
     */
    public static RulesDataSource getDatasource(String name) throws TLException {
        List<ConfigurationProperties> sources = ConfigurationManager.getInstance().getProperties(DATA_SOURCES);
        for (ConfigurationProperties source : sources == null ? new ArrayList<ConfigurationProperties>() : sources) {
            if (source.getInstanceId().equals(name)) {
                File folder = new File(DocumentStore.getInstance().getDataFolder(), "datasources");
                return new RulesDataSource(new MVDataSource(new File(folder, name)));
            }
        }
        throw new TLException("server-datasource-00001", "No data source " + name + " is configured");
    }

    /**
     * Opens the server on the settings: the document store on the data folder, holding the system user (a member
     * of the group admin) as it holds the other users, with a stored password that cannot be decrypted, so that no
     * one logs in as it; then the server is ready.
     */
    public void open(File settingsFile) throws Exception {
        ConfigurationManager settings = ConfigurationManager.load(settingsFile);
        DocumentStore store = DocumentStore.open(settings.getDataFolder());
        String system = UserInstanceFactory.USER_COLLECTION + "/system";
        if (!store.exists(system)) {
            store.write(system, ("<user><login>system</login><encrypted-password>*</encrypted-password>"
                + "<group>admin</group></user>").getBytes(StandardCharsets.UTF_8));
        }
        synchronized (this) {
            m_ready = true;
            notifyAll();
        }
    }

    /**
     * Runs a query in the system session and a transaction of its own.
     *
     * @return the serialized result
     * @throws Exception what the query threw
     */
    public String runQuery(final String query) throws Exception {
        final ByteArrayOutputStream result = new ByteArrayOutputStream();
        Action action = new Action() {
            protected void doExecute() throws TLException {
                XQueryStatement statement = ServerRuntime.getInstance().getXQueryEngine().createTransientQuery(query);
                try {
                    OutputSequenceSerializer out = OutputSequenceSerializer.newInstanceUTF8(result);
                    statement.execute(new StandaloneQueryContext(), out);
                    out.setComplete();
                } finally {
                    statement.close();
                }
            }
        };
        new SystemAction(new TransactionAction(action)).execute();
        if (action.getError() instanceof Exception) {
            throw (Exception) action.getError();
        }
        if (action.getError() != null) {
            throw (Error) action.getError();
        }
        return new String(result.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * Waits, up to a minute, until the web-service plug-in answers on its configured port: it
     * registers its modules before it starts serving, and the query files may use them.
     */
    private static void waitForHttp() throws InterruptedException {
        String host = "127.0.0.1";
        int port = 8080;
        for (ConfigurationProperties instance : ConfigurationManager.getInstance().getProperties("WebservicesConfiguration.Globals")) {
            if ("server".equals(instance.getInstanceId())) {
                host = instance.getProperty("serverName", host);
                port = Integer.parseInt(instance.getProperty("port", "8080"));
            }
        }
        for (int i = 0; i < 600; i++) {
            try (Socket socket = new Socket(host, port)) {
                return;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
    }

    /**
     * @param args the settings file, then query files to run
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: Server settings-file [query-file...]");
            System.exit(2);
        }
        Server server = getInstance();
        server.open(new File(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(() -> PluginManager.getInstance().shutdown()));
        for (String plugin : PLUGINS) {
            PluginManager.getInstance().load(plugin);
        }
        waitForHttp();
        for (int i = 1; i < args.length; i++) {
            String query = new String(Files.readAllBytes(new File(args[i]).toPath()), StandardCharsets.UTF_8);
            try {
                System.out.println(server.runQuery(query));
            } catch (Exception e) {
                System.out.println(args[i] + ": " + e.getMessage());
            }
        }
        new CountDownLatch(1).await();
    }
}
