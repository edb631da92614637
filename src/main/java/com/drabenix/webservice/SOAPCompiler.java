/*
 * Compiles an incoming SOAP message by watching the elements stored through it. On the first Body
 * element it switches the rest of the stream into a request sequence, which then yields the XQuery
 * statement, its name, return type and part sequences. Both storeElement overloads store through
 * the base class first and then perform the same switch: build the sequence with the request query
 * runtime, hand over any signature verifier output sequence, start it, and retarget output through
 * a depth-tagged decorator. The query getters give results only after that switch, and setComplete
 * closes the request sequence before the base class.
 */
package com.drabenix.webservice;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.NullIterator;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.webservice.io.SOAPRequestSequence;
import com.drabenix.webservice.message.MessageConstants_1_1;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.ParserContext;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.XQueryStatement;
import com.drabenix.xquery.compile.types.SequenceType;
import com.drabenix.xquery.io.OutputSequenceDecorator;

import java.util.Iterator;

public class SOAPCompiler extends WSSemTEXCompiler
{
	/**
	 * Null until the first Body element is stored. Once it is set, a later Body cannot start a
	 * second sequence.
	 */
	private   SOAPRequestSequence	 m_requestSequence;
	/**
	 * The decorator that output is retargeted to once Body is seen; it wraps the request sequence.
	 */
	private OutputSequence 	m_retargettedOutputSequence;
	private   QueryRuntime 			 m_requestQueryRuntime;
	private   CharArrayReference     m_serviceName;
	private   String 		 m_soapAction;


    public SOAPCompiler( WebserverContext context_p, ValidationDocument document_p ) {
        super(context_p,document_p);
    }

	public SOAPCompiler( WebserverContext context_p, ValidationDocument document_p, GlobalContext nextRequestContext_p ) {
	    super(context_p,document_p,nextRequestContext_p);
	}

	public SOAPCompiler( WebserverContext context_p, ValidationDocument document_p, ParserContext parserContext_p,
						 GlobalContext nextRequestContext_p ) {
		super(context_p,document_p,parserContext_p,nextRequestContext_p);
	}

	/**
	 * Must be called before the Body element is stored, because the runtime is read only once,
	 * when the request sequence is built.
	 */
	public  void setRequestQueryRuntime(QueryRuntime queryRuntime) {
		m_requestQueryRuntime = queryRuntime;
	}

	/**
	 * Each call supplies a fresh RequestContext, so contexts made here share no request state.
	 */
	public Object newGlobalContext(){
		return new RequestContext();
	}
	//=========================================================//
	//                     Save Element Node                   //
	//---------------------------------------------------------//
	public void storeElement(     int   			       		 nodeId_p,
								  CharArrayReference    	 prefix_p,
								  QName    				 qname_p,
								  int                		 depth_p,
								  ElementAnnotation 		 annotation_p,
								  Attributes	    		 attributes_p,
								  boolean                    header) throws TLException{

		// Storing through the base class comes first, so Body itself goes to the current target,
		// and only what is stored after the retarget call can reach the request sequence.
		super.storeElement(nodeId_p,prefix_p,qname_p,depth_p,annotation_p,attributes_p,header);
        if ( qname_p.equals(MessageConstants_1_1.QNAME_BODY) && m_requestSequence==null) {
            m_requestSequence = new SOAPRequestSequence(m_requestQueryRuntime,m_webserverContext, this);
            if (m_xmlSignature!= null) {
                if (m_log!= null && m_log.isLoggingEnabledForDebug()) {
                    m_log.debug("setting signature verifier output sequence in soap request sequence");
                }
                m_requestSequence.setXmlSignatureVerifierOutputSequence(m_xmlSignatureVerifierOutputSequence);
                // From here the request sequence alone feeds the verifier (and completes it), or it
                // would get the Body's text and namespaces twice.
                m_xmlSignatureVerifierOutputSequence = null;
            }
            // the output sequence decorator passes the parent id to the request sequence
            m_retargettedOutputSequence =  new  OutputSequenceDecorator(m_requestSequence, -(depth_p+1) );
            // The request sequence is created, given its meta node and started before retargeting,
            // so it is ready when the first node after Body arrives.
            m_requestSequence.create(null,7,0,true);
            m_requestSequence.includeMetaNode(0,0);
            m_requestSequence.start();
            this.retarget(m_retargettedOutputSequence);
        }

	}

    //=========================================================//
    //                     Save Element Node                   //
    //---------------------------------------------------------//
    public void storeElement(     int                        nodeId_p,
                                  CharArrayReference         prefix_p,
                                  QName                      qname_p,
                                  int                        depth_p,
                                  ElementAnnotation          annotation_p,
                                  boolean                    header) throws TLException{

        super.storeElement(nodeId_p,prefix_p,qname_p,depth_p,annotation_p,header);
        // Same switch as the overload that takes attributes; a change to one must be mirrored in
        // the other.
        if ( qname_p.equals(MessageConstants_1_1.QNAME_BODY) && m_requestSequence==null) {
            m_requestSequence = new SOAPRequestSequence(m_requestQueryRuntime,m_webserverContext, this);
            if (m_xmlSignature!= null) {
                if (m_log!= null && m_log.isLoggingEnabledForDebug()) {
                    m_log.debug("setting signature verifier output sequence in soap request sequence");
                }
                m_requestSequence.setXmlSignatureVerifierOutputSequence(m_xmlSignatureVerifierOutputSequence);
                // From here the request sequence alone feeds the verifier (and completes it), or it
                // would get the Body's text and namespaces twice.
                m_xmlSignatureVerifierOutputSequence = null;
            }
            // For a Body at depth 1 the decorator is built with -(1+1) = -2, and at depth 2 with
            // -3.
            m_retargettedOutputSequence =  new  OutputSequenceDecorator(m_requestSequence, -(depth_p+1) );
            m_requestSequence.create(null,7,0,true);
            m_requestSequence.includeMetaNode(0,0);
            m_requestSequence.start();
            this.retarget(m_retargettedOutputSequence);
        }

    }
	/**
	 * Completes the request sequence before the base class, and skips that step when no Body was
	 * ever stored.
	 */
	public void setComplete() throws TLException {
		if ( m_requestSequence!=null ) m_requestSequence.setComplete();
		super.setComplete();
	}

	/**
	 * Until a Body element has been stored, each query getter returns null, except the part
	 * sequences, which come back as an empty iterator.
	 */
	public XQueryStatement getXQueryStatement() throws TLException {
		return m_requestSequence != null ? m_requestSequence.getXQueryStatement() : null;
	}

	public CharArrayReference getOperationName(){
		return m_requestSequence != null ? m_requestSequence.getXQueryStatementName() : null;
	}
	public Iterator getPartSequences() {
		return m_requestSequence!=null ?
			m_requestSequence.getPartSequences() :
			NullIterator.getInstance();
	}




	public SequenceType getXQueryStatementReturnType(){
		return m_requestSequence != null ? m_requestSequence.getXQueryStatement().getMetaData().getReturnType() : null;
	}

	public void setServiceName(CharArrayReference serviceName_p) {
		m_serviceName = serviceName_p;
	}

	public CharArrayReference getServiceName() {
		return m_serviceName;
	}

	public void setSoapAction(String string) {
		m_soapAction = string;
	}

	public String getSoapAction() {
		return m_soapAction;
	}

	/**
	 * Sets service name and SOAP action together; each can also be set on its own through its
	 * setter.
	 */
	public void setServiceOperation(CharArrayReference serviceName_p,String soapAction_p) {
		m_serviceName = serviceName_p;
		m_soapAction = soapAction_p;
	}
}
