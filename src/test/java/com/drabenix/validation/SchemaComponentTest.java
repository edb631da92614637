package com.drabenix.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.drabenix.error.ValidationException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.model.ParticleModel;
import com.drabenix.validation.model.particle.AtomicParticle;
import com.drabenix.validation.model.particle.SequenceParticle;
import com.drabenix.xml.io.OutputSequence;

/**
 * The WSDL types rest on these rules: a request element built as WSDLRequestMessage builds it (a complex type
 * holding a sequence of parameter elements) writes its xs:schema declaration as one event per node, attributes
 * one level below their element, children one level below their parent, with consecutive ids; a built-in type
 * writes nothing (and every schema resolves the built-ins); a sequence refuses a second, differently typed
 * element of the same name.
 */
public class SchemaComponentTest {

    /** Records storeElement/storeAttribute events as "depth:id:E:prefix:local" and "depth:id:A:local=value". */
    private static OutputSequence recorder(final List<String> events) {
        return (OutputSequence) Proxy.newProxyInstance(OutputSequence.class.getClassLoader(),
            new Class<?>[] {OutputSequence.class}, (proxy, method, args) -> {
                if (method.getName().equals("storeElement")) {
                    events.add(args[3] + ":" + args[0] + ":E:" + args[1] + ":" + ((QName) args[2]).getLocalName());
                } else if (method.getName().equals("storeAttribute")) {
                    events.add(args[4] + ":" + args[0] + ":A:" + ((QName) args[2]).getLocalName() + "=" + args[3]);
                }
                return null;
            });
    }

    private static Element parameter(String name, String type) {
        return new Element(new QName(null, name), BasicTypes.get(type));
    }

    @Test
    public void requestElementWritesItsSchemaDeclaration() throws Exception {
        SequenceParticle sequence = new SequenceParticle();
        ComplexType type = new ComplexType();
        type.setParticleModel(new ParticleModel(sequence));
        type.markComplexContent();
        QName name = new QName("urn:ops", "getUser");
        Element request = new Element(name, type);
        request.markElementOnly();
        sequence.add(null, new AtomicParticle(new QName(null, "id"), parameter("id", "int")));
        sequence.add(null, new AtomicParticle(new QName(null, "name"), parameter("name", "string")));

        List<String> events = new ArrayList<String>();
        int last = request.toXML(new QNameTable(), recorder(events), 2, 2, 10);

        List<String> expected = new ArrayList<String>();
        expected.add("2:10:E:xs:element");
        expected.add("3:11:A:name=getUser");
        expected.add("3:12:E:xs:complexType");
        expected.add("4:13:E:xs:sequence");
        expected.add("5:14:E:xs:element");
        expected.add("6:15:A:name=id");
        expected.add("6:16:A:type=xs:int");
        expected.add("5:17:E:xs:element");
        expected.add("6:18:A:name=name");
        expected.add("6:19:A:type=xs:string");
        assertEquals(expected, events);
        assertEquals(19, last);
    }

    @Test
    public void userTypeIsReferencedWithItsLocationPrefix() throws Exception {
        ComplexType named = new ComplexType(new QName("urn:t", "Address"));
        SchemaLocation location = new SchemaLocation(new CharString("urn:t"), null, SchemaDocumentType.XML_SCHEMA);
        location.setDefaultPrefix(new CharString("mvtkws"));
        named.setSchemaLocation(location);

        List<String> events = new ArrayList<String>();
        assertEquals(1, named.toXML(new QNameTable(), recorder(events), 0, 0, 0));
        assertEquals("[0:0:E:xs:complexType, 1:1:A:name=Address]", events.toString());
        assertEquals("mvtkws:Address", named.getLexicalName().toString());
        assertEquals("xs:string", BasicTypes.get("string").getLexicalName().toString());
    }

    @Test
    public void builtInTypeWritesNothing() throws Exception {
        List<String> events = new ArrayList<String>();
        assertEquals(7, BasicTypes.XS_ANY_TYPE.toXML(new QNameTable(), recorder(events), 3, 3, 7));
        assertEquals(0, events.size());
        CharArrayReference untyped = BasicTypes.get("untyped").getName().getLocalName();
        assertEquals("untyped", untyped.toString());
        assertEquals(true, BasicTypes.get("int").isDerivedFrom(BasicTypes.get("decimal")));
        assertEquals(false, BasicTypes.get("string").isDerivedFrom(BasicTypes.get("decimal")));
        assertEquals(BasicTypes.get("int"), new ValidationDocument().getType(new QName(SchemaComponent.XS_URI, "int")));
    }

    @Test
    public void sequenceRefusesConflictingDeclarations() throws Exception {
        SequenceParticle sequence = new SequenceParticle();
        sequence.add(null, new AtomicParticle(new QName(null, "a"), parameter("a", "int")));
        sequence.add(null, new AtomicParticle(new QName(null, "a"), parameter("a", "int")));
        try {
            sequence.add(null, new AtomicParticle(new QName(null, "a"), parameter("a", "string")));
            fail("a second element a of another type was accepted");
        } catch (ValidationException expected) {
            // refused
        }
    }
}
