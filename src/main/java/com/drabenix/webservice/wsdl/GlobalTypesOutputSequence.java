package com.drabenix.webservice.wsdl;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.log.Priority;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.ElementAnnotation;
import com.drabenix.validation.TypeAnnotation;
import com.drabenix.xml.io.DelegatingOutputSequence;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.parser.markup.AttributeMarkup;
import com.drabenix.xml.parser.markup.DocTypeMarkup;
import com.drabenix.xml.types.TypedValue;

/**
 * Wraps another OutputSequence so that a nested document can be emitted inside it. Every stored
 * node gets a fresh id continuing from the given start id, and its depth is shifted by the given
 * base depth.
 */
class GlobalTypesOutputSequence extends DelegatingOutputSequence{
	
	/** 
	 * This is used to store the last valid transient node ID.
	 */
	
	private int m_id;
	
	/** This is used to store the depth of references relative to 0. */
	private final int m_depth;
	
	
	
	/**
	 * The id is the last id already used, so the first node stored through this wrapper gets id+1.
	 * For example, id 10 and depth 3 store a child at incoming depth 1 with id 11 at depth 4.
	 */
	GlobalTypesOutputSequence(OutputSequence os, int id, int depth){
		super(os);
		this.m_id = id;
		this.m_depth = depth;
	}
	
	/**
	 * Gets the value of <tt>m_id</tt> attribute
	 *
	 * @return an <code>int</code> value
	 */
	public int getNodeId()
	{
		// Returns the last id handed out, so a caller can continue numbering after the nested
		// output.
		return this.m_id;
	}
	
	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeAttribute(int, com.drabenix.util.CharArrayReference, com.drabenix.util.xml.QName, com.drabenix.util.CharArrayReference, int, com.drabenix.validation.TypeAnnotation, com.drabenix.xml.parser.markup.AttributeMarkup, boolean)
	 */
	public void storeAttribute(int id, CharArrayReference value,
		QName name, CharArrayReference normalizedValue, int depth, 
		TypeAnnotation typeAnnotation, AttributeMarkup markup, boolean hasNext) 
		throws TLException 
	{
		// The caller's id is ignored and the next id in this sequence is used instead, so ids stay
		// contiguous in the wrapped output. Depth is offset by the base depth.
		super.storeAttribute(++m_id, value, name, normalizedValue, m_depth+depth,
			typeAnnotation, markup, hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeBinary(int, com.drabenix.util.CharArrayReference, byte[], int, int, int, boolean)
	 */
	public void storeBinary(int id, CharArrayReference type,  byte[] value, 
		int offset, int length, int depth, boolean hasNext) throws TLException 
	{
		// Pre-increment keeps m_id equal to the last id actually written.
		super.storeBinary(++m_id, type, value, offset, length, m_depth+depth, hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeCData(int, com.drabenix.util.CharArrayReference, int, boolean)
	 */
	public void storeCData(int id, CharArrayReference data, int depth, 
		boolean hasNext) throws TLException
	{
		super.storeCData(++m_id, data, m_depth+depth, hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeComment(int, com.drabenix.util.CharArrayReference, int, boolean)
	 */
	public void storeComment(int id, CharArrayReference data, int depth, 
		boolean hasNext) throws TLException
	{
		super.storeComment(++m_id, data, m_depth+depth, hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeDocTypeDeclaration(int, com.drabenix.util.CharArrayReference, com.drabenix.util.CharArrayReference, com.drabenix.util.CharArrayReference, com.drabenix.xml.parser.markup.DocTypeMarkup, boolean)
	 */
	public void storeDocTypeDeclaration(int id, CharArrayReference name, 
		CharArrayReference pub, CharArrayReference sys, DocTypeMarkup internalSubset,
		boolean hasNext) throws TLException  
	{
		//do not call super.storeDocTypeDeclaration()
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeElement(int, com.drabenix.util.CharArrayReference, com.drabenix.util.xml.QName, int, com.drabenix.validation.ElementAnnotation, com.drabenix.xml.parser.common.Attributes, boolean)
	 */
	public void storeElement(int id, CharArrayReference data, QName qName,
		int depth, ElementAnnotation typeAnnotation, Attributes attributes, 
		boolean hasNext) throws TLException 
	{
		// Same renumbering and depth offset as every other store method; any new store override
		// has to follow this pattern.
		super.storeElement(++m_id, data, qName, m_depth+depth, typeAnnotation, 
			attributes, hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeNamespace(int, com.drabenix.util.CharArrayReference, com.drabenix.util.CharArrayReference, int, com.drabenix.xml.parser.markup.AttributeMarkup, boolean)
	 */
	public void storeNamespace(int id,	CharArrayReference prefix, CharArrayReference namespaceURI,
		int depth, AttributeMarkup markup, boolean hasNext)
	throws TLException 
	{
		super.storeNamespace(++m_id, prefix, namespaceURI, m_depth+depth, 
			markup, hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeText(int, com.drabenix.util.CharArrayReference, int, boolean)
	 */
	public void storeText(int id, CharArrayReference data, int depth, boolean hasNext) 
	throws TLException 
	{
		super.storeText(++m_id, data, m_depth+depth, hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeWhiteSpace(int, com.drabenix.util.CharArrayReference, int, boolean)
	 */
	public void storeWhiteSpace(int id, CharArrayReference data, int depth, 
		boolean hasNext) throws TLException 
	{
		super.storeWhiteSpace(++m_id, data, m_depth+depth, hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeXMLDeclaration(int, com.drabenix.util.CharArrayReference, com.drabenix.util.CharArrayReference, com.drabenix.util.CharArrayReference, com.drabenix.util.CharArrayReference)
	 */
	public void storeXMLDeclaration(int id, CharArrayReference version, 
		CharArrayReference encoding, CharArrayReference standalone, 
		CharArrayReference encodingName) throws TLException 
	{
		//do not call super.storeXMLDeclaration()
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.DelegatingOutputSequence#setComplete()
	 */
	public void setComplete() throws TLException {
		//do not call super.setComplete()
		//GlobalTypesOutputSequence should not close the wrapped OutputSequence
	}

	
	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.OutputSequence#storeElement(int, com.drabenix.util.CharArrayReference, com.drabenix.util.xml.QName, int, com.drabenix.validation.ElementAnnotation, boolean)
	 */
	public void storeElement(int id, CharArrayReference data, QName qName,
		int depth, ElementAnnotation typeAnnotation, boolean hasNext) 
	throws TLException 
	{
		// The overload without attributes gets the same renumbering and depth offset.
		super.storeElement(++m_id, data, qName, m_depth+depth, typeAnnotation, 
			hasNext);
	}

	/* (non-Javadoc)
	 * @see com.drabenix.xml.io.DelegatingOutputSequence#notify(com.drabenix.util.log.Priority, com.drabenix.error.TLException)
	 */
	public void notify(Priority priority, TLException cause) throws TLException {
		// Notifications pass through unchanged; they carry no id or depth.
		super.notify(priority, cause);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return super.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return super.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Typed values carry no id or depth, so they are forwarded unchanged.
	 */
	public void storeTypedValue(TypedValue value) throws TLException {
		super.storeTypedValue(value);
	}

}
