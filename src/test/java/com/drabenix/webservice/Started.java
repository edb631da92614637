package com.drabenix.webservice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;

import com.drabenix.server.Server;

/**
 * The program started once for the tests, as the README starts it: Server.main on a copy of the
 * shipped settings with a free port and a fresh data folder; queries go through its console.
 */
public final class Started {

    /**
     * This is null until base() first starts the program. After that the server is shared by every
     * test in the JVM.
     */
    private static String s_base;
    private static UnaryOperator<String> s_settings = UnaryOperator.identity();

    private Started() {
    }

    /**
     * Changes the text of the settings copy; takes effect only before the program is started.
     */
    public static synchronized void editSettings(UnaryOperator<String> edit) {
        // This replaces any earlier edit rather than chaining to it.
        s_settings = edit;
    }

    /**
     * @return the address the plug-in answers on, once it is started
     */
    public static synchronized String base() throws Exception {
        if (s_base == null) {
            File folder = Files.createTempDirectory("webservice").toFile();
            int port;
            // The port is free when the socket closes, but another process could take it before
            // the server binds it.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            // Only this exact text is replaced. If settings.xml words the port differently, the
            // server keeps its own port and the wait below polls the wrong one.
            String settings = new String(Files.readAllBytes(Paths.get("settings.xml")), StandardCharsets.UTF_8)
                .replace("name=\"port\" value=\"8080\"", "name=\"port\" value=\"" + port + "\"");
            // The edit runs after the port is substituted, so it sees the chosen port.
            settings = s_settings.apply(settings);
            final File file = new File(folder, "settings.xml");
            Files.write(file.toPath(), settings.getBytes(StandardCharsets.UTF_8));
            Thread main = new Thread(() -> {
                try {
                    Server.main(new String[] {file.getPath()});
                } catch (Exception e) {
                    // Startup failures are only printed. The wait below then runs until its limit
                    // is reached.
                    e.printStackTrace();
                }
            });
            // As a daemon thread, the running server does not keep the JVM alive after the tests
            // finish.
            main.setDaemon(true);
            main.start();
            // Waits at most 600 × 100 ms = 60 s. If the port never opens, s_base is still set and
            // no error is raised.
            for (int i = 0; i < 600; i++) {
                try (Socket socket = new Socket("127.0.0.2", port)) {
                    break;
                } catch (IOException e) {
                    Thread.sleep(100);
                }
            }
            s_base = "http://127.0.0.2:" + port;
        }
        return s_base;
    }

    /**
     * Runs a query through the server's console.
     */
    public static String query(String xquery) throws Exception {
        // Calls base() first so the server exists before getInstance is used.
        base();
        return Server.getInstance().runQuery(xquery);
    }

    /**
     * Sends a request; a body is posted with the given content type, and each further pair of
     * strings is a header.
     *
     * @return the status, a blank line, then the answer's text
     */
    public static String request(String method, String path, String body, String... headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + path).openConnection();
        connection.setRequestMethod(method);
        // A trailing header name without a value is ignored.
        for (int i = 0; i + 1 < headers.length; i += 2) {
            connection.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // A status of 400 or above is read from the error stream, which may be null.
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            if (in != null) {
                in.transferTo(answer);
            }
        }
        // For example, "200\n\n<body>"; StartTest checks this with startsWith("200\n").
        return status + "\n\n" + new String(answer.toByteArray(), StandardCharsets.UTF_8);
    }
}
