/* Stand-in for the host product's document storage: the documents of the database are files under
 * the data folder (tig:///a/b is the file <data>/a/b, a collection is a folder). Changes are
 * journaled in the calling thread's transaction (TLXXAResource), which keeps them on commit and
 * puts the old bytes back on rollback. */
package com.drabenix.server;

import com.drabenix.server.transaction.tlx.TLXXAResource;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The document store of the running server.
 */
public final class DocumentStore {

    /** The store opened by the server */
    private static DocumentStore INSTANCE;

    /** The folder that holds the documents */
    private final File m_dataFolder;

    private DocumentStore(File dataFolder) {
        m_dataFolder = dataFolder.getAbsoluteFile();
    }

    /**
     * @return the store of the running server
     * @throws IllegalStateException if the server has opened no store
     */
    public static synchronized DocumentStore getInstance() {
        if (INSTANCE == null) {
            throw new IllegalStateException("The document store is not open");
        }
        return INSTANCE;
    }

    /**
     * Opens the store on a data folder (created if missing); it becomes the store of the server.
     */
    public static synchronized DocumentStore open(File dataFolder) {
        DocumentStore store = new DocumentStore(dataFolder);
        store.m_dataFolder.mkdirs();
        INSTANCE = store;
        return store;
    }

    /**
     * @return the folder that holds the documents
     */
    public File getDataFolder() {
        return m_dataFolder;
    }

    /**
     * @param uri a document URI, e.g. tig:///admin/wscontext/svc
     * @return the document's bytes, or null if there is no such document
     */
    public synchronized byte[] read(String uri) {
        File file = toFile(uri);
        if (!file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Stores a document, creating its collections; the old content is journaled in the calling
     * thread's transaction, if one is open.
     */
    public synchronized void write(String uri, byte[] xml) {
        File file = toFile(uri);
        TLXXAResource.journal(uri, read(uri));
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), xml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Deletes a document; the old content is journaled in the calling thread's transaction.
     *
     * @return false if there was no such document
     */
    public synchronized boolean delete(String uri) {
        byte[] old = read(uri);
        if (old == null) {
            return false;
        }
        TLXXAResource.journal(uri, old);
        return toFile(uri).delete();
    }

    /**
     * @return true if the document exists
     */
    public synchronized boolean exists(String uri) {
        return toFile(uri).isFile();
    }

    /**
     * @param collectionUri a collection URI, e.g. tig:///admin/wscontext
     * @return the URIs of the documents in the collection and its sub-collections, sorted
     */
    public synchronized List<String> list(String collectionUri) {
        List<String> uris = new ArrayList<String>();
        String base = collectionUri.endsWith("/") ? collectionUri.substring(0, collectionUri.length() - 1) : collectionUri;
        collect(toFile(collectionUri), base, uris);
        Collections.sort(uris);
        return uris;
    }

    /**
     * Creates the folder of a collection.
     */
    synchronized void createCollection(String collectionUri) {
        toFile(collectionUri).mkdirs();
    }

    private static void collect(File folder, String uri, List<String> uris) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String child = uri + "/" + file.getName();
            if (file.isDirectory()) {
                collect(file, child, uris);
            } else {
                uris.add(child);
            }
        }
    }

    /**
     * Maps scheme:///a/b to the file a/b of the data folder.
     */
    private File toFile(String uri) {
        String path = uri;
        int scheme = path.indexOf("://");
        if (scheme >= 0) {
            path = path.substring(scheme + 3);
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path.isEmpty() ? m_dataFolder : new File(m_dataFolder, path);
    }
}
