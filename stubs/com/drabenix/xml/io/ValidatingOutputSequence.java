/* Stand-in for the host product's ValidatingOutputSequence (xml.io): an OutputSequence that validates the content
 * against a schema type on the way to its output. This stand-in does not validate: every event passes through
 * unchanged, and reset()/refine(), which select what to validate against, only record nothing. */
package com.drabenix.xml.io;

import com.drabenix.util.xml.QName;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.QueryRuntime;

/**
 * Validating pass-through sequence (no validation in this stand-in).
 */
public class ValidatingOutputSequence extends DelegatingOutputSequence {

    /**
     * @param queryRuntime the runtime the schemas come from
     * @param validationDocument the schemas to validate against
     * @param output where the (validated) content goes
     * @param options validation options
     */
    public ValidatingOutputSequence(QueryRuntime queryRuntime, ValidationDocument validationDocument,
            AbstractOutputSequence output, int options) {
        super(output);
    }

    /**
     * Starts a new validation.
     *
     * @param isStrict whether unknown content is an error
     */
    public void reset(boolean isStrict) {
    }

    /**
     * Names the type the following content must be valid against.
     *
     * @param typeName the schema type name
     * @param isElement whether an element (rather than its content) follows
     * @param isStrict whether unknown content is an error
     */
    public void refine(QName typeName, boolean isElement, boolean isStrict) {
    }
}
