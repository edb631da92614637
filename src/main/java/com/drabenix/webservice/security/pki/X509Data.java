/*
 * Holds the parts of an XML-signature X509Data key: base64 certificate text that is decoded and
 * parsed into an X509Certificate, plus issuer name, serial number, subject name, SKI and CRL
 * texts. A setCertificate overload must succeed before create, which takes the public key from the
 * parsed certificate and hands it to setPublicKey. doOutput writes the certificate and the issuer
 * name with its serial number back out as xmldsig elements through an OutputSequence.
 */
package com.drabenix.webservice.security.pki;

import com.drabenix.error.TLException;
import com.drabenix.error.webservice.PublicKeyCreateCertificateException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.nlog.LogEvent;
import com.drabenix.util.xml.QName;
import com.drabenix.util.xml.QNameTable;
import com.drabenix.webservice.log.LogHandler;
import com.drabenix.webservice.security.PublicKey;
import com.drabenix.xml.io.OutputSequence;
import com.drabenix.xml.types.XSBase64Binary;
import com.drabenix.xquery.QueryRuntime;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class X509Data extends PublicKey {

   public static final String X509_CERTIFICATE     = "X509Certificate";
   public static final String X509_ISSUER_SERIAL   = "X509IssuerSerial";
   public static final String X509_ISSUER_NAME     = "X509IssuerName";
   public static final String X509_SERIAL_NUMBER   = "X509SerialNumber";
    
   /**
    * Parsed form of m_certificate; it stays null until a setCertificate call succeeds, and create
    * reads it.
    */
   private X509Certificate m_X509Certificate = null;
   private CharArrayReference m_certificate;
   private CharArrayReference m_X509IssuerName;
   private CharArrayReference m_X509SerialNumber;
   private CharArrayReference m_X509SubjectName;
   private CharArrayReference m_X509SKI;
   private CharArrayReference m_X509CRL;
    
   public X509Data() {
      m_certificate = null;
      m_X509IssuerName = null;
      m_X509SerialNumber = null;
      m_X509SubjectName = null;
      m_X509SKI = null;
      m_X509CRL = null;
   }
   
   public void setCertificate(CharArrayReference value) throws TLException {
      try {
         // The text is stored before parsing, so if parsing fails m_certificate holds the new text
         // while m_X509Certificate keeps its earlier value.
         m_certificate = value.copy(true);
         ByteArrayInputStream bais = new ByteArrayInputStream(
               new XSBase64Binary(m_certificate).getBytes());
         m_X509Certificate = (X509Certificate)
            CertificateFactory.getInstance("X.509").generateCertificate(bais);
      } catch (CertificateException e) {
         // Parse failures are wrapped, logged only when ERROR logging is enabled, and then
         // rethrown to the caller.
         TLException tlException = new PublicKeyCreateCertificateException(e);
         if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
            LogHandler.logException(tlException);
         throw tlException;
      }
   }   

   public void setCertificate(XSBase64Binary value) throws TLException {
      try {
         // Unlike the other overload, the given object itself is stored here rather than the
         // result of copy(true).
         m_certificate = value;
         ByteArrayInputStream bais = new ByteArrayInputStream(
               value.getBytes());
         m_X509Certificate = (X509Certificate)
            CertificateFactory.getInstance("X.509").generateCertificate(bais);
      } catch (CertificateException e) {
         TLException tlException = new PublicKeyCreateCertificateException(e);
         if (LogHandler.isLoggingEnabled(LogEvent.ERROR))
            LogHandler.logException(tlException);
         throw tlException;
      }
   }
   
   /**
    * Reads the certificate parsed by setCertificate, so one of those overloads must have run
    * successfully first.
    */
   public void create() throws TLException {
      setPublicKey(m_X509Certificate.getPublicKey());
   }
   
   public void setIssuerName(CharArrayReference value) {
      m_X509IssuerName = value.copy(true);
   }
   
   public void setSerialNumber(CharArrayReference value) {
      m_X509SerialNumber = value.copy(true);
   }
   
   public void setSubjectName(CharArrayReference value) {
      m_X509SubjectName = value.copy(true);
   }
   
   public void setSKI(CharArrayReference value) {
      m_X509SKI = value.copy(true);
   }
   
   public void setCRL(CharArrayReference value) {
      m_X509CRL = value.copy(true);
   }
   
   /**
    * Writes the certificate and the issuer/serial pair as X509Data children
    * at the given nesting level.
    */
   protected void doOutput(QueryRuntime queryRuntime, OutputSequence output,
                           int level) throws TLException {
      // Node ids are numbered from 1 within this call only: with both parts present, the
      // certificate takes ids 1 and 2 and the issuer-serial block takes ids 3 to 7.
      int id = 0;
      QNameTable table = queryRuntime.getNameTable();
      QName x509Certificate =
         table.get("http://www.w3.org/2000/09/xmldsig#", X509_CERTIFICATE);
      QName x509IssuerSerial =
         table.get("http://www.w3.org/2000/09/xmldsig#", X509_ISSUER_SERIAL);
      QName x509IssuerName =
         table.get("http://www.w3.org/2000/09/xmldsig#", X509_ISSUER_NAME);
      QName x509SerialNumber =
         table.get("http://www.w3.org/2000/09/xmldsig#", X509_SERIAL_NUMBER);
         
      // Example at level L: X509Certificate is written at L and its base64 text at L+1.
      if (m_certificate != null) {
         output.storeElement(++id, null, x509Certificate, level, null, false);
         output.storeText(++id, m_certificate, level + 1, true);
      }
      // Only the issuer name decides whether this block is written; X509IssuerSerial sits at L,
      // its name and serial-number children at L+1, and their texts at L+2.
      if (m_X509IssuerName != null) {
         output.storeElement(++id, null, x509IssuerSerial, level, null, false);
         output.storeElement(++id, null, x509IssuerName, level + 1, null, false);
         output.storeText(++id, m_X509IssuerName, level + 2, true);
         output.storeElement(++id, null, x509SerialNumber, level + 1, null, false);
         output.storeText(++id, m_X509SerialNumber, level + 2, true);
      }
   }
}
