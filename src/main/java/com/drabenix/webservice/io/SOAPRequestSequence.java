/*
 * Receives the streamed parse events of a SOAP request body, optionally copies each one to an XML
 * signature verifier sequence, and splits the rest between itself and the external variables of
 * the XQuery statement the request calls. The element at depth zero names the operation; looking
 * it up in the webserver context gives the statement and, on first success, one SOAP-binding
 * variable per external variable. Child elements at depth one, or depth-zero elements in document
 * style, are bound to those variables by position and name. Every later event goes to the bound
 * variable until a shallower element or setComplete closes it and appends it to the list returned
 * by getPartSequences.
 */
package com.drabenix.webservice.io;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.ExpectedExternalVariableDataException;
import com.drabenix.error.webservice.UnexpectedDataItemException;
import com.drabenix.error.webservice.VariableNameMismatchException;
import com.drabenix.error.webservice.WebserviceOperationNotFoundException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.log.Log;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.webservice.SOAPCompiler;
import com.drabenix.webservice.WebserverContext;
import com.drabenix.webservice.framework.WebService;
import com.drabenix.webservice.framework.WebServiceOperation;
import com.drabenix.webservice.soapbinding.SOAPExternalVariable;
import com.drabenix.webservice.soapbinding.SoapExternalVariableFactory;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.io.ProxiedIOSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Built for one request per instance: the part index only grows and the document-style flag, once
 * set, is never cleared here.
 */
public class SOAPRequestSequence extends ProxiedIOSequence {

    /**
     * Local name of the operation element, set in setOperationName and returned as the statement
     * name.
     */
    private CharArrayReference m_name;

    /**
     * Variables whose data is complete, in the order they were closed, which is the order their
     * parts appeared in the request.
     */
    private List<SOAPExternalVariable> m_variables;

    /**
     * The external variable currently receiving the request's events, or null when events go to this sequence.
     */
    private SOAPExternalVariable m_currentVariable;

    /**
     * Position of the next entry of m_soapBindingExternalVariableTypes to bind; parts are matched
     * by position, so the Nth part must name the statement's Nth external variable.
     */
    private int m_currentVariableIndex = 0;

    private WebserverContext m_webserverContext;

    private XQueryStatement m_queryStatement;

    /**
     * External variables declared by the resolved statement, read when the statement is first
     * resolved.
     */
    private ExternalVariable[] m_externalVariableTypes;

    /**
     * SOAP-binding wrappers built from those variables; when non-empty, text deeper than depth one
     * outside a bound variable is rejected.
     */
    private SOAPExternalVariable[] m_soapBindingExternalVariableTypes;

    /**
     * Optional second consumer that gets a copy of each event before routing; while it is set, a
     * missing statement does not throw in setOperationName.
     */
    private OutputSequence m_xmlSignatureVerifierOutputSequence = null;

    /**
     * Depth of the element whose attributes were already sent to the verifier with it, or -1;
     * keeps the element and its attributes from reaching the verifier twice.
     */
    private int m_elementWithAttributesDepth = -1;

    /**
     * True once a statement is resolved and its variables are built; setVariableName binds nothing
     * while it is false.
     */
    private boolean m_isXQueryStatementInited;

    // this field will represent if the SOAP function request
    // is in literal,document style
    private boolean m_handleAsDocumentWebService;

    /**
     * Supplies the service name and SOAP action used to find the operation descriptor.
     */
    private final SOAPCompiler m_soapCompiler;

    public static final String ID = "Id";

    public SOAPRequestSequence(QueryRuntime queryRuntime, WebserverContext webserverContext, SOAPCompiler soapCompiler) {
        super(queryRuntime);
        this.m_variables = new ArrayList<SOAPExternalVariable>();
        this.m_webserverContext = webserverContext;
        this.m_isXQueryStatementInited = false;
        this.m_handleAsDocumentWebService = false;
        this.m_soapCompiler = soapCompiler;
    }

    public void setXmlSignatureVerifierOutputSequence(OutputSequence xmlSignatureVerifierOutputSequence) {
        this.m_xmlSignatureVerifierOutputSequence = xmlSignatureVerifierOutputSequence;
    }

    /**
     * Sends the element to the verifier together with its attributes in one call, then routes it
     * like any other element and stores its attributes into this sequence.
     */
    public void storeElement(int type, CharArrayReference text, QName qName, int elementDepth, ElementAnnotation elementAnnotation,
            Attributes attlist, boolean hasCDataChildren) throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.storeElement(type, text, qName, elementDepth, elementAnnotation, attlist, hasCDataChildren);
            // Marks this depth so the delegated storeElement and the attribute stores below skip
            // the verifier, which already has this data.
            m_elementWithAttributesDepth = elementDepth;
        }
        storeElement(type, text, qName, elementDepth, elementAnnotation, hasCDataChildren);
        // The attribute list is stored into this sequence while the marker is still set, so
        // storeAttribute can tell that attributes one level below it were already sent to the
        // verifier.
        attlist.store(this, type);
        // Cleared afterwards so later elements and attributes reach the verifier normally.
        m_elementWithAttributesDepth = -1;
    }

    public void storeElement(int type, CharArrayReference text, QName qName, int elementDepth, ElementAnnotation elementAnnotation,
            boolean hasCDataChildren) throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null && m_elementWithAttributesDepth != elementDepth) {
            m_xmlSignatureVerifierOutputSequence.storeElement(type, text, qName, elementDepth, elementAnnotation, hasCDataChildren);
        }

        {
            // Closes the bound variable when a sibling or ancestor of its part starts: at depth
            // one or less in RPC style, at depth zero in document style. For example, in RPC style
            // the second part element at depth one finishes the first part's variable before the
            // next is bound.
            if (m_currentVariable != null && elementDepth <= 1 - (m_handleAsDocumentWebService ? 1 : 0)) {
                m_currentVariable.setComplete();
                m_variables.add(m_currentVariable);
                m_currentVariable = null;
            }

            // In document style each depth-zero element is itself a part and is bound directly.
            if (m_handleAsDocumentWebService) {
                if (elementDepth == 0)
                    setVariableName(qName, elementDepth);
            } else {
                switch (elementDepth) {
                case PROCEDURE_NAME_DEPTH:
                    if (qName != null) {
                        try {
                            // Throws when the element names no statement and no verifier is set,
                            // or when the name lookup fails.
                            setOperationName(qName);
                        } catch (Exception e) {
                            // Falls back to the operation named by the SOAP action; if it exists,
                            // the request is handled as document style from now on and this same
                            // depth-zero element becomes the first part. Otherwise the original
                            // error is rethrown.
                            if (setOperationNameFromSoapRequest()) {
                                m_handleAsDocumentWebService = true;
                                setVariableName(qName, elementDepth);
                            } else
                                throw new TLException(e);
                        }
                    }
                    break;
                case PART_NAME_DEPTH:
                    // Each depth-one child of the operation element is the next part.
                    setVariableName(qName, elementDepth);
                }
            }

            // Runs after binding, so the element that opens a part is stored in its new variable
            // rather than in this sequence.
            if (m_currentVariable != null) {
                m_currentVariable.storeElement(type, text, qName, elementDepth, elementAnnotation, hasCDataChildren);
            } else {

                super.storeElement(type, text, qName, elementDepth, elementAnnotation, hasCDataChildren);
            }

        }
    }

    /**
     * Like every store method below, copies the event to the verifier first, then gives it to the
     * bound variable if there is one, else to the proxied sequence.
     */
    public void storeNamespace(int storeType, CharArrayReference namespacePrefix, CharArrayReference namespaceURI, int elementDepth,
            AttributeMarkup attributeMarkup, boolean hasCDataChildren) throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.storeNamespace(storeType, namespacePrefix, namespaceURI, elementDepth, attributeMarkup, hasCDataChildren);
        }
        if (m_currentVariable != null) {
            m_currentVariable.storeNamespace(storeType, namespacePrefix, namespaceURI, elementDepth, attributeMarkup, hasCDataChildren);
        } else {
            super.storeNamespace(storeType, namespacePrefix, namespaceURI, elementDepth, attributeMarkup, hasCDataChildren);
        }
    }

    public void storeAttribute(int type, CharArrayReference namespaceURI, QName qName, CharArrayReference value, int attributeDepth,
            TypeAnnotation typeAnnotation, AttributeMarkup attributeMarkup, boolean hasCDataChildren) throws TLException {
        // Attributes one level below the marked element were already sent inside the attribute
        // list, so only other attributes are copied to the verifier.
        if (m_xmlSignatureVerifierOutputSequence != null && m_elementWithAttributesDepth + 1 != attributeDepth) {
            m_xmlSignatureVerifierOutputSequence.storeAttribute(type, namespaceURI, qName, value, attributeDepth, typeAnnotation, attributeMarkup, hasCDataChildren);
        }
        if (m_currentVariable != null) {
            m_currentVariable.storeAttribute(type, namespaceURI, qName, value, attributeDepth, typeAnnotation, attributeMarkup, hasCDataChildren);
        } else {
            super.storeAttribute(type, namespaceURI, qName, value, attributeDepth, typeAnnotation, attributeMarkup, hasCDataChildren);
        }
    }

    public void storeBinary(int type, CharArrayReference strArray, byte[] byteArray, int startIndex, int length, int depth, boolean hasCDataChildren)
            throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.storeBinary(type, strArray, byteArray, startIndex, length, depth, hasCDataChildren);
        }
        if (m_currentVariable != null) {
            m_currentVariable.storeBinary(type, strArray, byteArray, startIndex, length, depth, hasCDataChildren);
        } else {
            super.storeBinary(type, strArray, byteArray, startIndex, length, depth, hasCDataChildren);
        }
    }

    public void storeCData(int type, CharArrayReference text, int cDataDepth, boolean hasCDataChildren) throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.storeCData(type, text, cDataDepth, hasCDataChildren);
        }
        if (m_currentVariable != null) {
            m_currentVariable.storeCData(type, text, cDataDepth, hasCDataChildren);
        } else {
            super.storeCData(type, text, cDataDepth, hasCDataChildren);
        }
    }

    public void storeComment(int type, CharArrayReference comment, int commentDepth, boolean hasCDataChildren) throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.storeComment(type, comment, commentDepth, hasCDataChildren);
        }
        if (m_currentVariable != null) {
            m_currentVariable.storeComment(type, comment, commentDepth, hasCDataChildren);
        } else {
            super.storeComment(type, comment, commentDepth, hasCDataChildren);
        }
    }

    public void storePI(int type, CharArrayReference piName, CharArrayReference piValue, int piDepth, CharArrayReference pi, boolean hasCDataChildren)
            throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.storePI(type, piName, piValue, piDepth, pi, hasCDataChildren);
        }
        if (m_currentVariable != null) {
            m_currentVariable.storePI(type, piName, piValue, piDepth, pi, hasCDataChildren);
        }

        else {
            super.storePI(type, piName, piValue, piDepth, pi, hasCDataChildren);
        }
    }

    public void storeText(int type, CharArrayReference text, int textDepth, boolean hasCDataChildren) throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.storeText(type, text, textDepth, hasCDataChildren);
        }
        // With the operation at depth zero and parts at depth one, text deeper than one belongs
        // inside a part; finding none bound there means data arrived that no variable receives.
        if (textDepth > 1) {
            checkForSoapVaribaleInstance();
        }

        if (m_currentVariable != null) {
            m_currentVariable.storeText(type, text, textDepth, hasCDataChildren);
        } else {
            super.storeText(type, text, textDepth, hasCDataChildren);
        }

    }

    public void storeWhiteSpace(int type, CharArrayReference text, int whitespaceDepth, boolean hasCDataChildren) throws TLException {
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.storeWhiteSpace(type, text, whitespaceDepth, hasCDataChildren);
        }
        {
            if (m_currentVariable != null) {
                m_currentVariable.storeWhiteSpace(type, text, whitespaceDepth, hasCDataChildren);
            } else {
                super.storeWhiteSpace(type, text, whitespaceDepth, hasCDataChildren);
            }
        }
    }

    /**
     * Closes any part still open at the end of the request so the last variable is also appended,
     * then completes the verifier before the proxied sequence.
     */
    public void setComplete() throws TLException {
        if (m_currentVariable != null) {
            m_currentVariable.setComplete();
            m_variables.add(m_currentVariable);
            m_currentVariable = null;
        }
        if (m_xmlSignatureVerifierOutputSequence != null) {
            m_xmlSignatureVerifierOutputSequence.setComplete();
        }
        super.setComplete();

    }

    public CharArrayReference getXQueryStatementName() {
        return m_name;
    }

    public XQueryStatement getXQueryStatement() {
        return m_queryStatement;
    }

    /**
     * Lists all parts only after setComplete, since the last open variable is appended there.
     */
    public Iterator<SOAPExternalVariable> getPartSequences() {
        assert (m_variables != null) : "RequestSequence::getPartSequence(): m_variables is null.";
        return m_variables.iterator();
    }

    /**
     * Accepts the names when the qualified names are equal or the local names match ignoring case,
     * so a part's namespace may differ from the declared variable's; otherwise throws a mismatch
     * naming both local names.
     */
    private final static boolean verifyVariableName(QName tl_var_name, QName soap_var_name) throws TLException {
        if (!tl_var_name.equals(soap_var_name) && !Strings.equalsIgnoreCase(tl_var_name.getLocalName(), soap_var_name.getLocalName()))

        {
            throw new VariableNameMismatchException(tl_var_name.getLocalName().toString(), soap_var_name.getLocalName().toString());
        } else
            return true;
    }

    private final static int PROCEDURE_NAME_DEPTH = 0;

    private final static int PART_NAME_DEPTH = 1;

    /**
     * Throws when the statement declares SOAP-binding variables but no variable is bound to
     * receive the data.
     */
    private void checkForSoapVaribaleInstance() throws TLException {
        if (m_currentVariable == null && m_soapBindingExternalVariableTypes != null && m_soapBindingExternalVariableTypes.length > 0)
            throw new ExpectedExternalVariableDataException();

    }

    /**
     * Resolves the statement named by the operation element and, the first time one is found,
     * builds the variables that parts will be bound to.
     */
    private void setOperationName(QName qName) throws TLException {
        m_name = qName.getLocalName();
        // Fills in a missing namespace in place before the lookup, so the same qName, now
        // qualified, is the statement key.
        setOperationNameSpace(qName);

        // Lookup errors are logged rather than rethrown, so they reach the same missing-statement
        // check below.
        try {
            m_queryStatement = m_webserverContext.getXQueryStatement(qName);
        } catch (TLException e) {
            Log log = m_webserverContext.getLog();
            if (log != null && log.isLoggingEnabledForError()) {
                log.error("exception while geting xquery statement  ", e);
            }
        }

        // Without a verifier a missing statement is fatal; storeElement catches this and may try
        // the SOAP action instead.
        if (m_queryStatement == null && m_xmlSignatureVerifierOutputSequence == null) {
            throw new WebserviceOperationNotFoundException(m_name != null ? m_name.toString() : null);

        }

        // Builds the wrappers when a statement is found and the flag is not yet set; when no
        // statement was found the flag is cleared, so later parts pass through unbound.
        if (m_queryStatement != null && !m_isXQueryStatementInited) {
            m_isXQueryStatementInited = true;
            m_externalVariableTypes = m_queryStatement.getMetaData().getExternalVariables();
            m_soapBindingExternalVariableTypes = SoapExternalVariableFactory.getInstance().createSOAPExternalVariables(m_externalVariableTypes, m_queryRuntime,
                    m_queryStatement.getMetaData().getInScopeSchemas());
        } else
            m_isXQueryStatementInited = false;
    }

    /**
     * Binds the next variable by position, checks that the part's name fits it, and makes it
     * receive the following events.
     */
    private void setVariableName(QName qName, int variableDepth) throws TLException {
        if (m_isXQueryStatementInited) {
            // More parts than declared variables, or no variables at all, is an error; e.g. with
            // two variables a third part finds the index at two and throws.
            if (m_soapBindingExternalVariableTypes == null || m_currentVariableIndex >= m_soapBindingExternalVariableTypes.length)
                throw new UnexpectedDataItemException();
            verifyVariableName(qName, m_soapBindingExternalVariableTypes[m_currentVariableIndex].getName());
            m_currentVariable = m_soapBindingExternalVariableTypes[m_currentVariableIndex];
            // Records the part's depth on the variable.
            m_currentVariable.setCurrentDepth(variableDepth);
            m_currentVariableIndex++;
        }

    }

    private void setOperationNameSpace(QName qName) throws TLException {

        // Only a null or empty namespace is replaced, and only when the service has an operation
        // for the SOAP action.
        if (qName.getNamespaceURI() == null || qName.getNamespaceURI().length() == 0) {
            WebServiceOperation webServiceOperation = getWebServiceOperationDescriptor();
            if (webServiceOperation != null)
                qName.setNamespace(webServiceOperation.getNameSpaceURI());
        }

    }

    /**
     * Resolves the statement under the operation's namespace with the SOAP action as local name;
     * returns false when no such operation exists, while errors from setOperationName still
     * propagate.
     */
    private boolean setOperationNameFromSoapRequest() throws TLException {
        boolean achievedSuccess = false;

        WebServiceOperation webServiceOperation = getWebServiceOperationDescriptor();
        CharArrayReference tempSoapAction = new CharString(this.m_soapCompiler.getSoapAction());

        if (webServiceOperation != null) {
            setOperationName(new QName(webServiceOperation.getNameSpaceURI(), tempSoapAction));

            achievedSuccess = true;
        }

        return achievedSuccess;
    }

    /**
     * Finds the operation named by the SOAP action inside the service named by the compiler;
     * returns null when either the service or the operation is not found.
     */
    private WebServiceOperation getWebServiceOperationDescriptor() throws TLException {
        WebServiceOperation webServiceOperation = null;
        CharArrayReference webserviceName = m_soapCompiler.getServiceName();
        CharArrayReference operationName = new CharString(this.m_soapCompiler.getSoapAction());
        WebService webService = this.m_webserverContext.getWebService(webserviceName);
        if (webService != null) {
            webServiceOperation = webService.getWebserviceOperation(operationName);
        }
        return webServiceOperation;
    }

}
