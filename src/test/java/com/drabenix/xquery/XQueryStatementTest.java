package com.drabenix.xquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drabenix.error.TLException;
import com.drabenix.server.DocumentStore;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.DataTypes;
import com.drabenix.util.xml.QName;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.types.TypedValue;
import com.drabenix.xml.types.TypedValueFactory;
import com.drabenix.xquery.common.StandaloneQueryContext;
import com.drabenix.xquery.compile.types.SequenceType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A stored query with two typed external variables, run as an XQueryStatement the way the plug-in runs an
 * operation: its metadata read, its variables bound by their declared types, its result written to an
 * OutputSequence.
 */
public class XQueryStatementTest {

    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void storedQueryMetadataAndResult() throws Exception {
        File data = m_folder.newFolder("data");
        DocumentStore.open(data);
        File statements = new File(data, "statements");
        statements.mkdirs();
        Files.write(new File(statements, "repeat.xq").toPath(),
            ("declare variable $word as xs:string external;\n"
             + "declare variable $times as xs:integer? external;\n"
             + "string-join(for $i in 1 to ($times, 1)[1] return $word, '-')").getBytes(StandardCharsets.UTF_8));

        XQueryStatement statement = XQueryEngine.getInstance().retrieveStoredQuery(new CharString("repeat"));
        ExternalVariable[] variables = statement.getMetaData().getExternalVariables();

        assertEquals(2, variables.length);
        assertEquals("word", variables[0].getName().getLocalName().toString());
        assertEquals("word", variables[0].getType().getAlias().toString());
        assertEquals(DataTypes.XS_STRING, variables[0].getType().getItemType().getBasicType());
        assertTrue(variables[0].getType().isSingle());
        assertFalse(variables[0].getType().isOptional());
        assertEquals("times", variables[1].getName().getLocalName().toString());
        assertEquals(DataTypes.XS_INTEGER, variables[1].getType().getItemType().getBasicType());
        assertTrue(variables[1].getType().isOptional());
        assertEquals("xs:integer?", variables[1].getType().toString());
        assertEquals("string",
            statement.getMetaData().getReturnType().getItemType().getTypeComponent().getName().getLocalName().toString());

        StandaloneQueryContext context = new StandaloneQueryContext();
        bind(context, variables[0], "ab");
        bind(context, variables[1], "3");
        final List<String> results = new ArrayList<String>();
        statement.execute(context, new AbstractOutputSequence() {
            public void storeTypedValue(TypedValue value) {
                results.add(value.toString());
            }
        });
        statement.close();

        assertEquals(1, results.size());
        assertEquals("ab-ab-ab", results.get(0));
    }

    @Test(expected = TLException.class)
    public void missingStatementThrows() throws Exception {
        DocumentStore.open(m_folder.newFolder("empty"));
        XQueryEngine.getInstance().retrieveStoredQuery(new CharString("none"));
    }

    /** Binds a lexical value as the plug-in's HTTP binding does: a typed value of the declared type. */
    private static void bind(StandaloneQueryContext context, ExternalVariable variable, String lexical) {
        SequenceType type = variable.getType();
        TypedValue value = TypedValueFactory.typedValueFor(type.getItemType().getBasicType());
        value.annotate(type.getItemType().getTypeComponent());
        value.attach(lexical);
        context.bind(new QName(null, type.getAlias()), type, value, false);
    }
}
