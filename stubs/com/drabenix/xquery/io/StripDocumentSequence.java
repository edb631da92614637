/* Stand-in for the host product's StripDocumentSequence (xquery.io): forwards a document's content without the
 * document itself (no document, XML or DOCTYPE declaration events). */
package com.drabenix.xquery.io;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.io.PropertyAccessor;
import com.drabenix.xml.parser.markup.DocTypeMarkup;

/**
 * Forwards content, drops the document wrapper.
 */
public class StripDocumentSequence extends OutputSequenceDecorator {

    public StripDocumentSequence(OutputSequence outputSequence) {
        super(outputSequence, 0);
    }

    public void storeDocument(CharArrayReference baseUri) throws TLException {
    }

    public void storeDocument(CharArrayReference baseUri, PropertyAccessor properties) throws TLException {
    }

    public void storeXMLDeclaration(int id, CharArrayReference version, CharArrayReference encoding,
                                    CharArrayReference standalone, CharArrayReference trailer) throws TLException {
    }

    public void storeDocTypeDeclaration(int id, CharArrayReference name, CharArrayReference publicId,
                                        CharArrayReference systemId, DocTypeMarkup markup, boolean complete)
        throws TLException {
    }
}
