package com.drabenix.webservice;

import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.xml.parser.ParserOptions;
import com.drabenix.xml.parser.PrefixMapping;
import com.drabenix.xquery.ExecutionContext;
import com.drabenix.xquery.XQueryEngine;
import com.drabenix.xquery.common.QueryEnvironment;
import com.drabenix.xquery.framework.DefaultSystemContext;

/**
 * This the base implementation of the {@link SystemContext SystemContext} interface
 * 
 */

public class WebserverSystemContext extends DefaultSystemContext {

    /**
     * Defaults to preserving white space; it is the only option this class stores itself.
     */
    CharArrayReference m_xmlSpaceOption = ParserOptions.XMLSPACE_PRESERVE;
    /**
     * One shared instance for the process, created lazily by getInstance or again by
     * initializeStaticInstance, and cleared by shutDown.
     */
    private static WebserverSystemContext INSTANCE;
    
    
/**
 * Creates an instance. No namespaces.
 */
public WebserverSystemContext() {
}


/**
 * Creates an instance. This carries in an existing namespace collection.
 */
public WebserverSystemContext(ExecutionContext namespaceCollection) {
    super(namespaceCollection);
}


/**
 * Creates an instance with User Context.
 */
public WebserverSystemContext(QueryEnvironment parent) {
    super(parent);
}


public WebserverSystemContext(ExecutionContext namespaceCollection, QNameTable qNameTable) {
    super(namespaceCollection, qNameTable);
}


public WebserverSystemContext(
	ExecutionContext namespaceCollection,
	QNameTable qNameTable,
	PrefixMapping prefixMapping) {
	super(namespaceCollection, qNameTable, prefixMapping);
}


public final void setQNameTable(QNameTable qNameTable) {
    // Replaces the QName table in place, affecting every user of this context, including the
    // shared instance.
    this.m_qNameTable = qNameTable;
}

//--System Options Methods
/**
 * Returns the option value associated with the given option name.  For XMLSPACE a copy of the
 * locally stored value is returned.  All other options are taken from the superclass.   
 *
 * @param qName the option full qualifed name
 * @return the option value
 */
public final CharArrayReference getOption(QName qName) {
	// A copy is returned so callers cannot change the stored value through the reference they
	// receive.
	if(qName != null && qName.equals(ParserOptions.XMLSPACE))
		return m_xmlSpaceOption != null ? m_xmlSpaceOption.copy(true) : null; 
	
	return super.getOption(qName); 
}

/**
 * Sets the option value associated with the given option name.  Only XMLSPACE is
 * stored (as a copy); all other options are ignored.   
 *
 * @param qName the option full qualifed name
 * @param optionValue the option value
 */
public final void setOption(QName qName, CharArrayReference optionValue) {
	// Other options are dropped on purpose and are not passed to the superclass; getOption still
	// reads them from the superclass.
	if(qName != null && qName.equals(ParserOptions.XMLSPACE))
	    m_xmlSpaceOption = (optionValue != null) ? optionValue.copy(true) : null; 
}
//--End System Options Methods

/**
 * Initialize the static instance object.
 */
public static void initializeStaticInstance(XQueryEngine queryEngine) {
	DefaultSystemContext.initializeStaticInstance(queryEngine);
	// Built after the superclass static setup so the new instance sees the initialized engine
	// state, and replaces any instance made earlier by getInstance.
	INSTANCE = new WebserverSystemContext();
}


/**
 * Returns the static instance of the SystemContext, creating it if it does not exist yet.
 */
public static DefaultSystemContext getInstance() {
    // Lazy creation without synchronization; two threads calling at the same moment may each
    // create an instance.
    if(INSTANCE == null)
        INSTANCE = new WebserverSystemContext();
    
	return INSTANCE;
}


/**
 * Cause XQuery system to shutdown cleanly.
 */
public static void shutDown() {
	// The superclass shuts down first, then the instance is dropped, so the next getInstance call
	// builds a new one.
	DefaultSystemContext.shutDown();
	INSTANCE = null;
}
}
