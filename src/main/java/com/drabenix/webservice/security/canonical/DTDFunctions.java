package com.drabenix.webservice.security.canonical;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharacterClasses;
import com.drabenix.util.Strings;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.validation.compiler.BaseURIParserContextWrapper;
import com.drabenix.validation.compiler.dtd.DTDCompiler;
import com.drabenix.xml.parser.ParserContext;

import java.io.CharArrayReader;
import java.io.IOException;

/**
 * Compiles a DTD from system literal text that may arrive in pieces, plus an external id read
 * through the parser context.
 */
public class DTDFunctions {

    private static final String SYSTEM = "SYSTEM";
    private static final String PUBLIC = "PUBLIC";

    private final UnsyncStringBuffer m_buffer;

    private BaseURIParserContextWrapper m_parserContext;

    /**
     * @param ctx
     */
    public DTDFunctions(ParserContext ctx) {
        m_parserContext = new BaseURIParserContextWrapper(ctx);
        m_buffer = new UnsyncStringBuffer();
    }

    /**
     * Does the reading and compiles the DTD.
     * 1) Check last flag.  If false append to System Literal to our buffer and
     * return null.
     * 2) Compile System Literal.
     * 3) If Resource Id is not null, compile it.  Use BaseURI from parser context.
     * 4) Call compileAll and return the ValidationDocument
     *
     * @param resourceId     String containing ResourceId.
     * @param systemLiteral  String containing system literal of DTD.  Perhaps null.
     * @param last           boolean indicating whether stream is being generated incrementally.
     * @return ValidationDocument object encapsulating compiled DTD
     * @throws TLException if compiling DTD objects fails.
     */
    public ValidationDocument compileDTD(
        CharArrayReference resourceId,
        CharArrayReference systemLiteral,
        boolean last)
        throws TLException {

        // A non-final piece with a literal is only buffered and returns null. Compilation happens
        // on the last piece, or at once when there is no literal.
        if (last || systemLiteral == null) {
            try {
                DTDCompiler compiler = new DTDCompiler(m_parserContext);
                if (systemLiteral != null) {
                    CharArrayReference text;
                    // Earlier buffered pieces are joined with this one so the parser sees the
                    // whole text.
                    if (m_buffer.length() > 0) {
                        m_buffer.append(systemLiteral);
                        text = m_buffer;
                    }
                    else {
                        text = systemLiteral;
                    }
                    compiler.setStream(
                        new CharArrayReader(
                            text.getArray(),
                            text.getOffset(),
                            text.getLength()));
                    compiler.parse();
                }
                if (resourceId != null
                    && (systemLiteral == null || last)) {

                    CharArrayReference id = extractId(resourceId);
                    CharArrayReference baseURIRef = m_parserContext.getBaseURI();

                    // An id without ':' is resolved against the base URI with '/' between them;
                    // base "a/b" with "x.dtd" gives "a/b/x.dtd". Otherwise the base URI is taken
                    // from the id itself. The saved base is restored after parsing.
                    if (id != null && id.indexOf(':') == -1) {
                        if (m_parserContext.getBaseURI() != null) {
                            UnsyncStringBuffer uri = new UnsyncStringBuffer();
                            uri.append(m_parserContext.getBaseURI());
                            uri.append('/');
                            uri.append(id);
                            id = uri;
                        }
                    }
                    else if (id != null) {
                        m_parserContext.extractBaseURI(id);
                    }
                    compiler.setStream(m_parserContext.read(id));
                    compiler.parse();
                    m_parserContext.setBaseURI(baseURIRef);
                }
                return compiler.compileAll();
            }
            catch (IOException e) {
                // The error is reported to the parser context and thrown only if the context
                // declines it. When the context accepts it, this method returns null.
                error(new TLException(e));
            }
            catch (TLException e) {
                throw e;
            }
            catch (Exception e) {
                assert false : e + "Should never be thrown.";
                throw new TLException(e);
            }
            finally {
                // Runs on every exit from the compile branch, so buffered pieces never leak into
                // the next DTD.
                m_buffer.clear();
            }
        }
        else {
            m_buffer.append(systemLiteral);
        }
        return null;
    }

    /**
     * Extracts Resource Id from the external Id coming from document.
     *
     * @param externalId String containing root Id.
     * @return the extracted id.
     */
    private CharArrayReference extractId(CharArrayReference externalId) {
        assert externalId != null;

        int length = externalId.length();
        int start;
        int end;

        if (Strings.equalsSubsequence(
            externalId,
            0,
            SYSTEM.length(),
            SYSTEM)) {

            for (start = SYSTEM.length();
                start < length
                    && CharacterClasses.isWhitespace(
                        externalId.charAt(start));
                ++start) {
            }

            /*
             * Scan to the end of the literal
             */
            for (end = start + 1;
                end < length
                    && !CharacterClasses.isWhitespace(
                        externalId.charAt(end));
                ++end) {
            }
            end--;
        }
        /*
         * Assume PUBLIC
         */
        else {
            assert Strings.equalsSubsequence(
                externalId,
                0,
                PUBLIC.length(),
                PUBLIC)
                : "ImplicitValidationSequence::extractId(): externalId matched neither SYSTEM nor PUBLIC.";

            // Trailing whitespace is skipped, so the last remaining character is the closing
            // quote. Then the scan runs back to the matching opening quote.
            for (end = length - 1;
                CharacterClasses.isWhitespace(externalId.charAt(end));
                --end) {
            }

            /*
             * SystemLiteral ::= ('"' [^"]* '"') | ("'" [^']* "'")
             */
            char quote = externalId.charAt(end);
            for (start = end - 1;
                start >= 0
                    && externalId.charAt(start) != quote;
                --start) {
            }
        }

        return externalId.getSubSequence(start + 1, end);
    }

    private void error(TLException exception) throws TLException {
        if (!m_parserContext.addMessage(2, exception)) {
            throw exception;
        }
    }
}
