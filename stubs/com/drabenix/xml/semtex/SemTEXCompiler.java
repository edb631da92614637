/* Stand-in for the host product's SemTEXCompiler (xml.semtex): an OutputSequence that matches the parsed
 * elements against the declarations of a schema read by SemTEXLoader and calls the element handlers bound to
 * them. Structure comes by depth only (no end-element event): an element ends at the next event at its depth
 * or above, or at setComplete. After retarget(OutputSequence), the content of the element being stored goes
 * to that sequence instead. */
package com.drabenix.xml.semtex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.drabenix.error.TLException;
import com.drabenix.error.ValidationException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xml.io.AbstractOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.types.TypedValue;

/**
 * Compiles a document by calling the element handlers that its schema binds.
 *
 * <p>For each element: startElement with all its attributes (once they have all arrived), then, if the
 * handler allows attribute streaming, namespace and attribute per declaration; then each run of character
 * content (text and CDATA, whitespace included) with text before the next child starts; then endElement.
 * An element without a handler passes its parent's data object on. An element matched by a wildcard that
 * names a handler, and all its descendants, go to that handler. Text of a simple type is normalized by the
 * type's whitespace rule. An element that its parent's type does not allow, text in element-only content,
 * and a root without a global declaration are refused with a ValidationException.</p>
 */
public class SemTEXCompiler extends AbstractOutputSequence {

    /** The values the handlers share. */
    protected GlobalContext m_globalContext;

    private final SemTEXDocument m_document;
    private final ParserContext m_parserContext;

    /** Open elements, the root first. */
    private final ArrayList<Frame> m_frames = new ArrayList<Frame>();

    /** The open element whose attributes are still arriving; its handler has not been started yet. */
    private Frame m_pending;

    /** Character content not yet given to the innermost open element. */
    private final StringBuilder m_text = new StringBuilder();

    /** Where the content of the retargeting element goes, or null. */
    private OutputSequence m_target;
    private int m_targetDepth;

    /** True while the attributes of the retargeting element itself arrive. */
    private boolean m_targetOwner;

    private int m_lastElementDepth;

    /**
     * @param document the schema, from SemTEXLoader
     * @param parserContext the parser context (its name table is this sequence's)
     * @param globalContext the values the handlers share; null for one of newGlobalContext()
     */
    public SemTEXCompiler(ValidationDocument document, ParserContext parserContext, GlobalContext globalContext) {
        m_document = (SemTEXDocument)document;
        m_parserContext = parserContext;
        m_globalContext = globalContext != null ? globalContext : (GlobalContext)newGlobalContext();
    }

    /**
     * @return a new, empty global context (a GlobalContext), used when none is given
     */
    public Object newGlobalContext() {
        return new MapContext();
    }

    /**
     * Sends the content of the element stored last to the sequence, with the depths unchanged, until an event
     * comes at that element's depth or above. The element's own attributes and namespaces, whitespace directly
     * in it, and setComplete are not sent.
     *
     * @param target the sequence to send the content to
     */
    public void retarget(OutputSequence target) {
        m_target = target;
        m_targetDepth = m_lastElementDepth;
        m_targetOwner = true;
    }

    public QNameTable getNameTable() {
        return m_parserContext != null ? m_parserContext.getNameTable() : null;
    }

    // ---------------------------------------------------------------- events

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, boolean isEmpty) throws TLException {
        if (forward(depth)) {
            m_target.storeElement(nodeId, prefix, name, depth, annotation, isEmpty);
        } else {
            element(prefix, name, depth, null, isEmpty);
        }
    }

    public void storeElement(int nodeId, CharArrayReference prefix, QName name, int depth,
            ElementAnnotation annotation, Attributes attributes, boolean isEmpty) throws TLException {
        if (forward(depth)) {
            m_target.storeElement(nodeId, prefix, name, depth, annotation, attributes, isEmpty);
        } else {
            element(prefix, name, depth, attributes, isEmpty);
        }
    }

    public void storeNamespace(int nodeId, CharArrayReference prefix, CharArrayReference namespaceURI, int depth,
            AttributeMarkup markup, boolean isComplete) throws TLException {
        if (!m_targetOwner && forward(depth)) {
            m_target.storeNamespace(nodeId, prefix, namespaceURI, depth, markup, isComplete);
        } else if (m_pending != null) {
            m_pending.attributes.addNamespace(prefix, namespaceURI, depth);
        }
    }

    public void storeAttribute(int nodeId, CharArrayReference prefix, QName name, CharArrayReference value,
            int depth, TypeAnnotation annotation, AttributeMarkup markup, boolean isComplete) throws TLException {
        if (!m_targetOwner && forward(depth)) {
            m_target.storeAttribute(nodeId, prefix, name, value, depth, annotation, markup, isComplete);
        } else if (m_pending != null) {
            m_pending.attributes.add(prefix, name, value, depth, annotation);
        }
    }

    public void storeText(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
        if (forward(depth)) {
            if (depth > m_targetDepth + 1 || !isWhiteSpace(text)) {
                m_target.storeText(nodeId, text, depth, isComplete);
            }
        } else {
            text(text, depth);
        }
    }

    public void storeWhiteSpace(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
        if (forward(depth)) {
            if (depth > m_targetDepth + 1) {
                m_target.storeWhiteSpace(nodeId, text, depth, isComplete);
            }
        } else {
            text(text, depth);
        }
    }

    public void storeCData(int nodeId, CharArrayReference text, int depth, boolean isComplete) throws TLException {
        if (forward(depth)) {
            m_target.storeCData(nodeId, text, depth, isComplete);
        } else {
            text(text, depth);
        }
    }

    public void storeComment(int nodeId, CharArrayReference text, int depth, boolean isComplete)
            throws TLException {
        if (forward(depth)) {
            m_target.storeComment(nodeId, text, depth, isComplete);
        } else {
            close(depth);
        }
    }

    public void storePI(int nodeId, CharArrayReference target, CharArrayReference data, int depth,
            CharArrayReference separator, boolean isComplete) throws TLException {
        if (forward(depth)) {
            m_target.storePI(nodeId, target, data, depth, separator, isComplete);
        } else {
            close(depth);
        }
    }

    public void storeBinary(int nodeId, CharArrayReference mediaType, byte[] data, int start, int length,
            int depth, boolean isComplete) throws TLException {
        if (forward(depth)) {
            m_target.storeBinary(nodeId, mediaType, data, start, length, depth, isComplete);
        }
    }

    public void storeTypedValue(TypedValue value) throws TLException {
        if (m_target != null) {
            m_target.storeTypedValue(value);
        } else {
            start();
            m_text.append(value.toString());
        }
    }

    /**
     * Ends the open elements (innermost first). Not sent to a retargeted sequence.
     */
    public void setComplete() throws TLException {
        m_target = null;
        m_targetOwner = false;
        close(Integer.MIN_VALUE);
    }

    // ---------------------------------------------------------------- dispatch

    /** @return true if an event at that depth goes to the retargeted sequence */
    private boolean forward(int depth) throws TLException {
        if (m_target == null) {
            return false;
        }
        if (depth <= m_targetDepth) {
            m_target = null;
            m_targetOwner = false;
            return false;
        }
        if (m_targetOwner) {
            // the retargeting element's attributes are complete
            m_targetOwner = false;
            start();
        }
        return true;
    }

    private void element(CharArrayReference prefix, QName name, int depth, Attributes attributes, boolean isEmpty)
            throws TLException {
        close(depth);
        Frame parent = m_frames.isEmpty() ? null : m_frames.get(m_frames.size() - 1);
        if (parent != null) {
            // the content before this child
            deliver(parent);
        }
        Frame frame = new Frame();
        frame.depth = depth;
        frame.prefix = prefix;
        frame.name = name;
        frame.isEmpty = isEmpty;
        frame.attributes = new Attributes();
        if (attributes != null) {
            for (int i = 0; i < attributes.getLength(); i++) {
                if (attributes.isNamespace(i)) {
                    frame.attributes.addNamespace(attributes.getPrefix(i), attributes.getValue(i), attributes.getDepth(i));
                } else {
                    frame.attributes.add(attributes.getPrefix(i), attributes.getQName(i), attributes.getValue(i),
                        attributes.getDepth(i), attributes.getTypeAnnotation(i));
                }
            }
        }
        match(parent, frame);
        m_frames.add(frame);
        m_pending = frame;
        m_lastElementDepth = depth;
    }

    /** Finds the element's declaration and handler in its parent's type. */
    private void match(Frame parent, Frame frame) throws TLException {
        String namespace = frame.name.getNamespaceURI() == null ? "" : frame.name.getNamespaceURI().toString();
        String key = SemTEXLoader.key(namespace, frame.name.getLocalName().toString());
        if (parent == null) {
            frame.declaration = m_document.getGlobal(key);
            if (frame.declaration == null) {
                throw new ValidationException("semtex-00002", "no declaration for the root element " + frame.name);
            }
        } else if (parent.inherited != null) {
            frame.inherited = parent.inherited;
        } else if (parent.type == null) {
            // content of an undeclared element: lax, unless skipped
            frame.skip = parent.skip;
            if (!frame.skip) {
                frame.declaration = m_document.getGlobal(key);
            }
        } else {
            frame.declaration = parent.type.getChild(key);
            if (frame.declaration == null) {
                SemTEXType.Wildcard wildcard = parent.type.getWildcard(namespace);
                if (wildcard == null) {
                    throw new ValidationException("semtex-00003", "element " + frame.name + " not allowed in " + parent.name);
                }
                if (wildcard.getHandler() != null) {
                    frame.inherited = wildcard.getHandler();
                } else if (wildcard.isSkip()) {
                    frame.skip = true;
                } else {
                    frame.declaration = m_document.getGlobal(key);
                    if (frame.declaration == null && wildcard.isStrict()) {
                        throw new ValidationException("semtex-00003", "no declaration for the element " + frame.name);
                    }
                }
            }
        }
        if (frame.declaration != null) {
            frame.type = frame.declaration.getType();
            frame.handler = frame.declaration.getHandler();
        } else {
            frame.handler = frame.inherited;
        }
        frame.parentData = parent == null ? null : parent.data;
    }

    /** Starts the handler of the pending element, its attributes being complete. */
    private void start() throws TLException {
        Frame frame = m_pending;
        if (frame == null) {
            return;
        }
        m_pending = null;
        ElementHandler handler = frame.handler;
        if (handler == null) {
            frame.data = frame.parentData;
            return;
        }
        frame.data = handler.startElement(m_globalContext, frame.parentData, frame.prefix, frame.name, null,
            frame.attributes, frame.isEmpty);
        if (handler.isAttributeStreamingAllowed()) {
            Attributes attributes = frame.attributes;
            for (int i = 0; i < attributes.getLength(); i++) {
                CharArrayReference prefix = attributes.getPrefix(i);
                if (prefix != null && prefix.length() == 0) {
                    prefix = null;
                }
                if (attributes.isNamespace(i)) {
                    handler.namespace(m_globalContext, frame.data, prefix, attributes.getValue(i), true);
                } else {
                    handler.attribute(m_globalContext, frame.data, prefix, attributes.getQName(i), null,
                        attributes.getValue(i), true);
                }
            }
        }
    }

    /** Character content at a depth: it belongs to the element one above. */
    private void text(CharArrayReference text, int depth) throws TLException {
        close(depth);
        m_text.append(text);
    }

    /** Ends the open elements at that depth or below (innermost first), after passing on pending content. */
    private void close(int depth) throws TLException {
        start();
        while (!m_frames.isEmpty() && m_frames.get(m_frames.size() - 1).depth >= depth) {
            Frame frame = m_frames.remove(m_frames.size() - 1);
            deliver(frame);
            if (frame.handler != null) {
                frame.handler.endElement(m_globalContext, frame.parentData, frame.data);
            }
        }
    }

    /** Gives the collected character content to the element. */
    private void deliver(Frame frame) throws TLException {
        if (m_text.length() == 0) {
            return;
        }
        String text = m_text.toString();
        m_text.setLength(0);
        SemTEXType type = frame.type;
        if (type != null && !type.isSimple() && !type.isMixed() && !isWhiteSpace(text)) {
            throw new ValidationException("semtex-00004", "text not allowed in " + frame.name);
        }
        if (frame.handler == null) {
            return;
        }
        if (type != null && type.isSimple()) {
            text = normalize(text, type.getWhiteSpace());
            if (text.length() == 0) {
                return;
            }
        }
        frame.handler.text(m_globalContext, frame.data, new CharString(text), true);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean isWhiteSpace(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != ' ' && c != '\t' && c != '\n' && c != '\r') {
                return false;
            }
        }
        return true;
    }

    /** Applies XML Schema's whiteSpace rule. */
    private static String normalize(String text, int rule) {
        if (rule == SemTEXType.PRESERVE) {
            return text;
        }
        String replaced = text.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
        if (rule == SemTEXType.REPLACE) {
            return replaced;
        }
        return replaced.trim().replaceAll(" +", " ");
    }

    /** An open element. */
    private static final class Frame {
        int depth;
        CharArrayReference prefix;
        QName name;
        boolean isEmpty;
        Attributes attributes;
        SemTEXDeclaration declaration;
        /** The element's type; null for an undeclared element. */
        SemTEXType type;
        ElementHandler handler;
        /** The handler of a wildcard that the element or an ancestor matched: used for all descendants. */
        ElementHandler inherited;
        /** True in content that a wildcard skips: nothing is looked up. */
        boolean skip;
        Object parentData;
        Object data;
    }

    /** The default global context: a map. */
    private static final class MapContext implements GlobalContext {
        private final Map<String, Object> m_values = new HashMap<String, Object>();

        public Object get(String name) {
            return m_values.get(name);
        }

        public void set(String name, Object value) {
            m_values.put(name, value);
        }
    }
}
