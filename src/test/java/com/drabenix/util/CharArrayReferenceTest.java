package com.drabenix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.types.XSString;

/**
 * The rules the plug-in's maps and comparisons rest on: CharArrayReferences are equal and hash alike by content,
 * whatever the implementation and also against String; QNames are equal by content and ordered by namespace,
 * then local name.
 */
public class CharArrayReferenceTest {

    @Test
    public void everyImplementationFindsTheSameMapEntry() {
        Map<Object, String> services = new HashMap<>();
        services.put(new UnsyncStringBuffer().append("orders").copy(true), "orders service");

        assertEquals("orders service", services.get(new CharString("orders")));
        assertEquals("orders service", services.get(new UnsyncStringBuffer("orders")));
        assertEquals("orders service", services.get(new XSString(new CharString("orders"))));
        assertEquals("orders service", services.get(new CharString("/orders", 1, 6)));
    }

    @Test
    public void contentEqualityHoldsAgainstString() {
        CharArrayReference name = new XSString(new CharString("http://host/a"));

        assertTrue(name.equals("http://host/a"));
        assertTrue(name.getSubSequence(0, 5).equals("http:"));
        assertEquals("http:".hashCode(), name.getSubSequence(0, 5).hashCode());
        assertEquals("http:", name.subSequence(0, 5));

        Map<String, String> byString = new HashMap<>();
        byString.put("rsa-sha1", "RSA");
        assertEquals("RSA", byString.get(new UnsyncStringBuffer().append("rsa-").append("sha1")));
    }

    @Test
    public void aCopyDoesNotFollowLaterChangesToItsSource() {
        UnsyncStringBuffer buffer = new UnsyncStringBuffer().append("abc");
        CharArrayReference copy = buffer.copy(true);
        buffer.clear();
        buffer.append("xyz");
        assertEquals("abc", copy.toString());
        assertNotEquals(buffer, copy);
    }

    @Test
    public void qnamesAreEqualByContentAndANullNamespaceIsNoNamespace() {
        assertEquals(new QName("urn:a", "x"), new QName(new CharString("urn:a"), new UnsyncStringBuffer("x")));
        assertEquals(new QName("urn:a", "x").hashCode(), new QName(new CharString("urn:a"), new CharString("x")).hashCode());
        assertEquals(new QName(null, "x"), new QName("", "x"));
        assertNotEquals(new QName("urn:a", "x"), new QName("urn:b", "x"));
        assertTrue(new QName("urn:a", "x").equals(new CharString("urn:a"), "x"));
    }

    @Test
    public void qnamesOrderByNamespaceThenLocalName() {
        assertTrue(new QName(null, "z").compareTo(new QName("urn:a", "a")) < 0);
        assertTrue(new QName("urn:a", "z").compareTo(new QName("urn:b", "a")) < 0);
        assertTrue(new QName("urn:a", "a").compareTo(new QName("urn:a", "b")) < 0);
        assertEquals(0, new QName("", "a").compareTo(new QName(null, "a")));
    }

    @Test
    public void theTableInternsEqualNames() {
        QNameTable table = new QNameTable();
        QName envelope = table.get("urn:soap", "Envelope");
        assertSame(envelope, table.get(new CharString("urn:soap"), new UnsyncStringBuffer("Envelope")));
        assertSame(envelope, table.add(new QName("urn:soap", "Envelope")));
        assertEquals(envelope.getUniqueId(), new QName("urn:soap", "Envelope").getUniqueId());
    }
}
