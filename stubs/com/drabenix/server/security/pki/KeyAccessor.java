/* Stand-in for the host product's KeyAccessor (server.security.pki): the server's keys, in a Java
 * key store named in the settings: instance "key-store" of Server.Security, properties file
 * (relative to the working folder), password (of the store and of its keys) and type (default the
 * JDK's default key store type). The alias is the key's name. */
package com.drabenix.server.security.pki;

import com.drabenix.error.TLException;
import com.drabenix.util.Home;
import com.drabenix.util.config.ConfigurationProperties;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.List;

/**
 * Finds keys by name.
 */
public class KeyAccessor {

    /** The settings that name the key store */
    private static final String SETTINGS = "Server.Security";

    private static final String INSTANCE = "key-store";

    public KeyAccessor() {
    }

    /**
     * @param name the key's alias in the key store
     * @return the public key of the certificate of that alias
     * @throws TLException if no key store is configured or readable, or it has no such certificate
     */
    public PublicKey getPublicKey(String name) throws TLException {
        Certificate certificate;
        try {
            certificate = loadKeyStore().getCertificate(name);
        } catch (TLException e) {
            throw e;
        } catch (Exception e) {
            throw new TLException("server-pki-00002", "Cannot read the key store: " + e.getMessage(), e);
        }
        if (certificate == null) {
            throw new TLException("server-pki-00003", "The key store has no certificate " + name);
        }
        return certificate.getPublicKey();
    }

    /**
     * @param name the key's alias in the key store
     * @return the private key of that alias
     * @throws TLException if no key store is configured or readable, or it has no such private key
     */
    public PrivateKey getPrivateKey(String name) throws TLException {
        Key key;
        try {
            key = name == null ? null : loadKeyStore().getKey(name, password());
        } catch (TLException e) {
            throw e;
        } catch (Exception e) {
            throw new TLException("server-pki-00002", "Cannot read the key store: " + e.getMessage(), e);
        }
        if (!(key instanceof PrivateKey)) {
            throw new TLException("server-pki-00004", "The key store has no private key " + name);
        }
        return (PrivateKey) key;
    }

    private static char[] password() throws Exception {
        String password = settings().getProperty("password");
        return password == null ? null : password.toCharArray();
    }

    private static KeyStore loadKeyStore() throws Exception {
        ConfigurationProperties settings = settings();
        KeyStore keyStore = KeyStore.getInstance(settings.getProperty("type", KeyStore.getDefaultType()));
        try (InputStream in = new FileInputStream(settings.getProperty("file"))) {
            keyStore.load(in, password());
        }
        return keyStore;
    }

    private static ConfigurationProperties settings() throws Exception {
        ConfigurationProperties settings = null;
        try {
            List<?> instances = (List<?>) Home.getInitialContext().lookup(SETTINGS);
            for (Object instance : instances) {
                if (INSTANCE.equals(((ConfigurationProperties) instance).getInstanceId())) {
                    settings = (ConfigurationProperties) instance;
                }
            }
        } catch (javax.naming.NamingException e) {
            settings = null;
        }
        if (settings == null || settings.getProperty("file") == null) {
            throw new TLException("server-pki-00001", "No key store is configured (" + SETTINGS + "/" + INSTANCE + ")");
        }
        return settings;
    }
}
