package com.drabenix.webservice.message;

import com.drabenix.error.TLException;
import com.drabenix.error.TLRuntimeException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.UnsyncStringBuffer;
import com.drabenix.webservice.SOAP;

/**
 * This class store the SOAP fault information until it can be written into 
 * the fault section of response message.
 */
public class SoapFault extends Exception {
  
  /**
   * Every constructor sets this to "1.1", and SoapFaultWriterFactory picks the writer from this
   * text, so a fault counts as SOAP 1.1 unless a setter changes it.
   */
  private String m_soapVersion;
  
  protected FaultCode m_code;
  protected FaultReason m_reason;
  private CharArrayReference m_nodeURIValue;
  private CharArrayReference m_roleURIValue;
  protected AnyElement m_detail;
  
  /**
   * Indicate a fault in the header section
   */
  private boolean m_isHeaderFault;
  
  /**
   * Contain the header element here in case it is a header fault
   */
  private AnyElementListType m_headerList;
  
  private static final String SUB_CODE_PRE_FIX = " [ sub code : ";
  private static final String SUFFIX = " ]";
  
  private static final String REASON_PREFIX = "[ reason : ";
  private static final String NEW_LINE = "\n";
  
  /** 
   * Constructor for SoapFault
   */
  public SoapFault() {
    super();
    // Created in every constructor, so addHeaderElement and both writers can use the header list
    // without a null check.
    m_headerList = new AnyElementListType();
    m_soapVersion = "1.1";
  }

  /** 
   * Constructor for SoapFault
   */
  public SoapFault(String message, CharArrayReference code) {
    super(message);
    m_headerList = new AnyElementListType();
    m_soapVersion = "1.1";
    m_code = new FaultCode();
    m_code.setValue(code);
    CharString charMessage = new CharString(message);
    // The message text is used both as the only subcode value and as the reason text.
    m_code.setSubCode(new FaultSubCode(charMessage, null /*no further subcodes*/)); 
    m_reason = new FaultReason(charMessage);
  }

  /** 
   * Constructor for SoapFault
   */
  public SoapFault(FaultCode faultCode, FaultReason faultReason, AnyElement faultDetail) {
    // The code, reason and detail are kept as given, and any of them may be null. toString and
    // both writers read the code and reason without null checks, so callers must supply both.
    m_headerList = new AnyElementListType();
    m_soapVersion = "1.1";
    
    this.m_code = faultCode;
    this.m_reason = faultReason;
    this.m_detail = faultDetail;
  }
  
  /** 
   * Constructor for SoapFault
   */
  public SoapFault(TLException e, CharArrayReference code) {
    // this(e) has already set the code to receiver and filled the subcode, reason and detail from
    // the exception. Only the code value is replaced here.
    this(e);
    m_code.setValue(code);
  }

  /** 
   * Constructor for SoapFault
   */
  public SoapFault(TLException exception) {
    super(exception);
    m_headerList = new AnyElementListType();
    m_soapVersion = "1.1";
    
    m_code = new FaultCode();
    m_code.setValue(MessageConstants.FAULT_CODE_RECEIVER);

    // A TLException or TLRuntimeException cause takes the place of the wrapper: its code becomes
    // the subcode, its message the reason, and its stack trace goes into the detail. Any other
    // cause is ignored and the wrapper itself is used.
    Throwable cause = exception.getCause();
    if (cause != null && cause instanceof TLException) {
      m_code.setSubCode(new FaultSubCode(new CharString(((TLException)cause).getCode()), null /*no further subcodes*/));
      m_reason = new FaultReason(new CharString(cause.getMessage()));
      setPrintStackTrace(cause);
    }
    else if (cause != null && cause instanceof TLRuntimeException) {
      m_code.setSubCode(new FaultSubCode(new CharString(((TLRuntimeException)cause).getCode()), null /*no further subcodes*/));
      m_reason = new FaultReason(new CharString(cause.getMessage()));
      setPrintStackTrace(cause);
    }
    else {
      m_code.setSubCode(new FaultSubCode(new CharString(exception.getCode()), null /*no further subcodes*/));
      m_reason = new FaultReason(new CharString(exception.getMessage()));
      setPrintStackTrace(exception);
    }  

  }
  
  /**
   * @return Returns the faultCode.
   */ 
  public FaultCode getFaultCode() {
    return m_code;
  }

  /**
   * @param faultCode The faultCode to set.
   */
  public void setFaultCode(FaultCode faultCode) {
    this.m_code = faultCode;
  }

  /**
   * @return Returns the faultDetail.
   */
  public AnyElement getFaultDetail() {
    return m_detail;
  }

  /**
   * @param faultDetail The faultDetail to set.
   */
  public void setFaultDetail(AnyElement faultDetail) {
    this.m_detail = faultDetail;
  }

  /**
   * @return Returns the nodeURIValue.
   */
  public CharArrayReference getSoapNodeURIValue() {
    return m_nodeURIValue;
  }

  /**
   * @param nodeURIValue The nodeURIValue to set.
   */
  public void setSoapNodeURIValue(CharArrayReference nodeURIValue) {
    this.m_nodeURIValue = nodeURIValue;
  }

  /**
   * @return Returns the reason.
   */
  public FaultReason getFaultReason() {
    return m_reason;
  }

  /**
   * @param reason The reason to set.
   */
  public void setFaultReason(FaultReason reason) {
    this.m_reason = reason;
  }

  /**
   * @return Returns the roleURIValue.
   */
  public CharArrayReference getRoleURIValue() {
    return m_roleURIValue;
  }

  /**
   * @param roleURIValue The roleURIValue to set.
   */
  public void setRoleURIValue(CharArrayReference roleURIValue) {
    this.m_roleURIValue = roleURIValue;
  }

  /**
   * @return Returns the soapVersion.
   */
  public String getSoapVersion() {
    return m_soapVersion;
  }
  
  /**
   * @param soapVersion The soapVersion to set.
   */
  public void setSoapVersion(String soapVersion) {
    // A null version is ignored, so the version set before stays.
    if (soapVersion != null)
      this.m_soapVersion = soapVersion;
  }
  
  /**
   * @param soapVersion The soapVersion to set.
   */
  public final void setSOAPVersion(SOAP soapVersion) {
    assert null != soapVersion;
    
    // The enum's toString text is stored. The factory only recognises "1.1" and "1.2", ignoring
    // case.
    this.m_soapVersion = soapVersion.toString();
  }

  /**
   * @return Returns the isHeaderFault.
   */
  public boolean isHeaderFault() {
    return m_isHeaderFault;
  }

  /**
   * @param isHeaderFault The isHeaderFault to set.
   */
  public void setIsHeaderFault(boolean isHeaderFault) {
    this.m_isHeaderFault = isHeaderFault;
  }

  /**
   * @return Returns the headerList.
   */
  public AnyElementListType getHeaderList() {
    return m_headerList;
  }
  
  /**
   * @param headerList The headerList to set.
   */
  public void setHeaderList(AnyElementListType headerList) {
    this.m_headerList = headerList;
  }

  /**
   * @param headerElement The element to add to header list.
   */
  public void addHeaderElement(AnyElement headerElement) {
    this.m_headerList.addAnyElement(headerElement);
  }
  
  /**
   * This methods returns exception as string
   */
  public String toString() {
    // The sub code and reason parts appear only when present. For example, code C, subcode S and
    // reason R give "fault code: C [ sub code : S ][ reason : R ]".
    final UnsyncStringBuffer sb = new UnsyncStringBuffer("fault code: ");
    sb.append(m_code.getValue());
    if (null != m_code.getSubCode()) {
      sb.append(SUB_CODE_PRE_FIX);
      sb.append(m_code.getSubCode().getValue());
      sb.append(SUFFIX);
    }
    
    if (null != m_reason) {
      sb.append(REASON_PREFIX);
      sb.append(m_reason.getReason());
      sb.append(SUFFIX);
    }
    
    return sb.toString();
  }
  
  /**
   * store the stack trace in soap fault detail bean
   * @param cause 
   */
  protected void setPrintStackTrace(Throwable cause) {
    // Adds four children to the detail in a fixed order: error code, error message, exception
    // class name and stack trace. An existing detail is kept, so each call adds another set of
    // four.
    if (cause != null) {
      if (m_detail == null)
        m_detail = new AnyElement();
      
      
      final AnyElement errorCode = new AnyElement();
      errorCode.setQName(MessageConstants_1_1.QNAME_FAULT_ERROR_CODE);
      // The error code is filled only for a TLException. For any other throwable the element is
      // added without a value.
      if (cause instanceof TLException)
        errorCode.setValue(new CharString(((TLException)cause).getCode()));
      m_detail.addChildElement(errorCode);     
      
      final AnyElement errorMessage = new AnyElement();
      errorMessage.setQName(MessageConstants_1_1.QNAME_FAULT_ERROR_MESSAGE);
      errorMessage.setValue(new CharString(cause.getMessage()));
      m_detail.addChildElement(errorMessage);

      final AnyElement exceptionName = new AnyElement();
      exceptionName.setQName(MessageConstants_1_1.QNAME_FAULT_EXCEPTION_NAME);
      exceptionName.setValue(new CharString(cause.getClass().getName()));
      m_detail.addChildElement(exceptionName);     
      
      final AnyElement stackDetail = new AnyElement();
      stackDetail.setQName(MessageConstants_1_1.QNAME_FAULT_STACK_TRACE);
      UnsyncStringBuffer stackTrace = new UnsyncStringBuffer();       
      StackTraceElement[] elements = cause.getStackTrace();
      // The stack trace is written one frame per line, and every frame ends with a newline.
      if(elements != null) {
        for(int i=0; i<elements.length;i++) {
          stackTrace.append(elements[i].toString());
          stackTrace.append(NEW_LINE);
        }  
      }
      stackDetail.setValue(stackTrace);     
      m_detail.addChildElement(stackDetail);   
    }
  }

}
