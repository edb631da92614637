package com.drabenix.webservice.handlers;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;

import com.drabenix.webservice.Started;

/**
 * HTTP authentication through the start, with http-security on: the rule of tig:///MVS/uri protects GET of
 * calc/* (HttpOperationTest's service) for the group clerks; ann (a clerk) and bob (a guest) have the
 * password pw. The type and its Authorization header are a subclass's; the checks that are the same for every
 * type are BasicAuthenticationTest's.
 */
public abstract class HttpAuthentication {

    /**
     * Each call uses a fresh temporary data folder, so only these rule and user documents exist
     * for the type under test.
     */
    static void start(String type) throws Exception {
        File data = Files.createTempDirectory("auth").toFile();
        write(data, "MVS/uri/calc", "<rule><uri>calc/*</uri><group>clerks</group><http-get>x</http-get></rule>");
        // The stored password is the Base64 of "pw" ("cHc="), the form the login test below
        // accepts as pw.
        String pw = Base64.getEncoder().encodeToString("pw".getBytes(StandardCharsets.UTF_8));
        write(data, "MVS/user/ann", "<user><encrypted-password>" + pw + "</encrypted-password><group>clerks</group></user>");
        write(data, "MVS/user/bob", "<user><encrypted-password>" + pw + "</encrypted-password><group>guests</group></user>");
        // (?s) lets the match span lines. It turns enabled from false to true and replaces the
        // default type BASIC. If the settings text no longer matches, nothing changes and security
        // stays off.
        Started.editSettings(settings -> settings.replace("<data-folder>data<", "<data-folder>" + data + "<")
            .replaceFirst("(?s)(\"http-security\">\\s*<property name=\"enabled\" value=\")false(.*?value=\")BASIC",
                          "$1true$2" + type));
        // This runs after the settings, so the statement is written into the data folder now in
        // use.
        HttpOperationTest.createService();
    }

    private static void write(File data, String path, String text) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * @return the Authorization header of a GET of the path by the user
     */
    abstract String authorization(String path, String user, String password) throws Exception;

    String get(String path, String user, String password) throws Exception {
        // A null user sends no Authorization header at all.
        return user == null ? Started.request("GET", path, null)
            : Started.request("GET", path, null, "Authorization", authorization(path, user, password));
    }

    @Test
    public void aProtectedOperationRunsOnlyWithAStoredUsersPassword() throws Exception {
        String path = "/calc/add?a=1";
        assertTrue(get(path, null, null).startsWith("401\n"));
        String ran = get(path, "ann", "pw");
        assertTrue(ran, ran.startsWith("200\n") && ran.endsWith("<r a=\"1\" b=\"\"/></add>"));
        // A wrong password for a stored user is 401, not 403.
        assertTrue(get(path, "ann", "px").startsWith("401\n"));
    }
}
