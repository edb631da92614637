/*
 * Calls the functions of xquery:modules:xml:canonical through Started.query and compares their
 * output with the inclusive and exclusive canonical forms, with and without comments. QUERY binds
 * $d to one document that holds the cases canonicalization rewrites, and form builds the expected
 * text for each of the four variants. String results come back escaped by the console, so escaped
 * applies the same escaping to the expected text. Further tests check namespace placement, the
 * order checks of is-canonical and the errors for an unknown algorithm and an atomic value.
 */
package com.drabenix.webservice.security.canonical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

import com.drabenix.error.xml.IllegalNodeException;
import com.drabenix.error.xml.UnknownAlgorithmException;
import com.drabenix.webservice.Started;

/**
 * The module xquery:modules:xml:canonical, registered by the plug-in at start, called from the console.
 */
public class CanonicalFunctionsTest {

    /** $d: attributes out of order, an unused and a default namespace, whitespace, comments and a PI */
    private static final String QUERY = "declare boundary-space preserve;\n"
        + "declare namespace c = \"xquery:modules:xml:canonical\";\n"
        + "let $d := document { <!--c1-->, <a:doc xmlns:a=\"urn:a\" xmlns:u=\"urn:u\" z=\"2\" a:b=\"1\""
        + " y=\"&quot;&#9;\"> <!--c2--><e xmlns=\"urn:e\" b=\"2\" a=\"1\"/>t&amp;&gt;<?p  d?></a:doc>, <!--c3--> }\n"
        + "return ";

    /**
     * @return the canonical form of $d that the W3C recommendations give (as the JDK's C14N writes it)
     */
    private static String form(boolean isExclusive, boolean withComments) {
        // Exclusive forms drop the unused xmlns:u; attributes go unqualified first (y, z), then
        // a:b; the tab becomes &#x9;; the PI's extra space goes; the empty e gets an end tag.
        String root = "<a:doc xmlns:a=\"urn:a\"" + (isExclusive ? "" : " xmlns:u=\"urn:u\"")
            + " y=\"&quot;&#x9;\" z=\"2\" a:b=\"1\"> " + (withComments ? "<!--c2-->" : "")
            + "<e xmlns=\"urn:e\" a=\"1\" b=\"2\"></e>t&amp;&gt;<?p d?></a:doc>";
        // Comments outside the document element are kept only in the with-comments forms, each set
        // apart from the root by a newline.
        return withComments ? "<!--c1-->\n" + root + "\n<!--c3-->" : root;
    }

    /**
     * @return the text as the console writes a string
     */
    private static String escaped(String text) {
        // & is replaced first so that the entities added for < and > are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Test
    public void aDocumentIsCanonicalizedToTheW3CForms() throws Exception {
        // All four string variants are compared in one query, joined by "|".
        assertEquals(escaped(form(false, false) + "|" + form(false, true) + "|" + form(true, false) + "|"
                             + form(true, true)),
                     Started.query(QUERY + "string-join((c:serialize-c14n-as-string($d, false()),"
                                   + " c:serialize-c14n-as-string($d, true()), c:serialize-exc-c14n-as-string($d, false()),"
                                   + " c:serialize-exc-c14n-as-string($d, true())), '|')"));
        // the canonical nodes, as the console writes them (an empty element as <e/>)
        assertEquals((form(false, true) + form(true, false)).replace("></e>", "/>"),
                     Started.query(QUERY + "(c:to-c14n($d, true()), c:to-exc-c14n($d, false()))"));
        // serialize-as-string picks the form by the algorithm URI given as its second argument.
        assertEquals(escaped(form(true, true)), Started.query(
            QUERY + "c:serialize-as-string($d, 'http://www.w3.org/2001/10/xml-exc-c14n#WithComments')"));
        assertEquals(escaped(form(false, false)), Started.query(
            QUERY + "c:serialize-as-string($d, 'http://www.w3.org/TR/2001/REC-xml-c14n-20010315')"));
        // The binary form comes back as Base64 of the UTF-8 bytes of the inclusive form.
        assertEquals(form(false, false), new String(Base64.getDecoder().decode(
            Started.query(QUERY + "c:serialize-c14n-as-binary($d, false())")), StandardCharsets.UTF_8));
    }

    @Test
    public void elementsGetTheDeclarationsTheFormsGiveThem() throws Exception {
        // Inclusive form keeps xmlns:u on a:x, where it is declared; exclusive form repeats
        // xmlns="urn:x" on b and on c, since r does not use it.
        assertEquals(escaped("<a:x xmlns:a=\"urn:a\" xmlns:u=\"urn:u\"><a:y u:k=\"1\"></a:y></a:x>"
                             + "|<r><b xmlns=\"urn:x\"></b><c xmlns=\"urn:x\"></c></r>"),
                     Started.query(QUERY + "string-join((c:serialize-c14n-as-string("
                                   + "<a:x xmlns:a='urn:a' xmlns:u='urn:u'><a:y u:k='1'/></a:x>, false()),"
                                   + " c:serialize-exc-c14n-as-string(<r><b xmlns='urn:x'/><c xmlns='urn:x'/></r>, false())), '|')"));
    }

    /** The forms expected here are those that the JDK's canonicalizer (TransformService) gives the same inputs. */
    @Test
    public void exclusiveFormsDeclareInheritedNamespacesAndDroppedCommentsLeaveEndTags() throws Exception {
        // the root does not use the default namespace that it declares, its children do
        String inherited = "document { <r:root xmlns:r=\"urn:r\" xmlns=\"urn:d\" xmlns:q=\"urn:q\" zeta='z'"
            + " alpha=\"a\" r:beta=\"b\" q:gamma=\"g\">\n  <child b=\"2\"   a=\"1\"/>\n  <empty></empty>\n</r:root> }";
        // Only q and r are declared on the root, because its attributes use them; the default
        // namespace moves to each child that uses it; unqualified attributes come first, then
        // urn:q before urn:r.
        String exclusive = "<r:root xmlns:q=\"urn:q\" xmlns:r=\"urn:r\" alpha=\"a\" zeta=\"z\" q:gamma=\"g\" r:beta=\"b\">"
            + "\n  <child xmlns=\"urn:d\" a=\"1\" b=\"2\"></child>\n  <empty xmlns=\"urn:d\"></empty>\n</r:root>";
        // Comments are dropped, yet a and b keep start and end tags.
        String comments = "document { <r><a><!--x--></a><b><!--y--><!--z--></b><c/></r> }";
        assertEquals(escaped(exclusive + "|" + exclusive + "|<r><a></a><b></b><c></c></r>|<r><a></a><b></b><c></c></r>"),
                     Started.query(QUERY + "string-join((c:serialize-exc-c14n-as-string(" + inherited + ", false()),"
                                   + " c:serialize-exc-c14n-as-string(" + inherited + ", true()),"
                                   + " c:serialize-c14n-as-string(" + comments + ", false()),"
                                   + " c:serialize-exc-c14n-as-string(" + comments + ", false())), '|')"));
    }

    @Test
    public void isCanonicalChecksTheOrderOfNamespacesAndAttributesOfEveryElement() throws Exception {
        // Namespaces ordered by prefix and attributes with no namespace first give true; c before
        // b gives false; a nested element out of order also gives false.
        assertEquals("true false false", Started.query(QUERY + "(c:is-canonical("
            + "<x xmlns:a='urn:z' xmlns:b='urn:a' b='1' a:c='2'>t</x>),"
            + " c:is-canonical(<x a='1' c='3' b='2'>t</x>), c:is-canonical(<r><x b='1' a='2'>t</x><y>u</y></r>))"));
        // elements without children, PIs with and without data, and the canonical form itself
        assertEquals("true true true true", Started.query(QUERY + "(c:is-canonical(<x a='1' b='2'/>),"
            + " c:is-canonical(<r><e/><?app mode='x'?><?app?></r>),"
            + " c:is-canonical(c:to-c14n(<r b='2' a='1'><e/><?app mode='x'?></r>, false())),"
            + " c:is-canonical(c:to-c14n(document { <?app mode='x'?>, <r/> }, false())))"));
    }

    /**
     * An unknown algorithm URI raises UnknownAlgorithmException naming it; an atomic value among
     * the nodes raises IllegalNodeException naming the function, the value and its type.
     */
    @Test
    public void anUnknownAlgorithmAndAnAtomicValueAreErrors() throws Exception {
        try {
            Started.query(QUERY + "c:canonicalize($d, 'urn:none')");
            fail();
        } catch (UnknownAlgorithmException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("urn:none"));
        }
        try {
            Started.query(QUERY + "c:to-c14n((<x/>, 2.5), false())");
            fail();
        } catch (IllegalNodeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("to-c14n - 2.5 (xs:decimal)"));
        }
    }
}
