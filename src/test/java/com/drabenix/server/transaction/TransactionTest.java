package com.drabenix.server.transaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drabenix.server.DocumentStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

import org.junit.Before;
import org.junit.Test;

public class TransactionTest {

    private DocumentStore m_store;

    @Before
    public void openStore() throws Exception {
        File data = Files.createTempDirectory("store").toFile();
        data.deleteOnExit();
        m_store = DocumentStore.open(data);
    }

    @Test
    public void aCommittedTransactionKeepsTheDocument() throws Exception {
        UserTransaction transaction = new TLUserTransaction();
        transaction.begin();
        m_store.write("tig:///admin/wscontext/kept", bytes("<kept/>"));
        transaction.commit();
        assertEquals(Status.STATUS_NO_TRANSACTION, transaction.getStatus());
        assertArrayEquals(bytes("<kept/>"), m_store.read("tig:///admin/wscontext/kept"));
    }

    @Test
    public void aRolledBackTransactionLeavesNone() throws Exception {
        InternalTransactionHandler handler = InternalTransactionHandler.getInstance();
        assertTrue(handler.begin());
        assertFalse(handler.begin());
        m_store.write("tig:///admin/wscontext/gone", bytes("<gone/>"));
        assertTrue(m_store.exists("tig:///admin/wscontext/gone"));
        handler.rollback();
        assertNull(m_store.read("tig:///admin/wscontext/gone"));
        assertTrue(m_store.list("tig:///admin").isEmpty());
    }

    @Test
    public void aRollbackPutsBackWhatWasThere() throws Exception {
        m_store.write("tig:///a/doc", bytes("<old/>"));
        UserTransaction transaction = new TLUserTransaction();
        transaction.begin();
        m_store.write("tig:///a/doc", bytes("<new/>"));
        m_store.delete("tig:///a/doc");
        transaction.rollback();
        assertArrayEquals(bytes("<old/>"), m_store.read("tig:///a/doc"));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
