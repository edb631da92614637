package com.drabenix.webservice.security.encryption.data;

import com.drabenix.error.TLException;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.CharString;
import com.drabenix.util.Strings;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.security.WSConstants;
import com.drabenix.webservice.security.encryption.EncryptedBase;
import com.drabenix.webservice.security.encryption.key.EncryptedKeyHandler;
import com.drabenix.xml.parser.XMLParser;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;

import java.io.ByteArrayInputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Singleton handler for an EncryptedData element. The element state is a fresh EncryptedDataState,
 * and the element is decrypted when it ends, using the secret key that EncryptedKeyHandler stored
 * in the context under SECRETKEY.
 */
public class EncryptedDataHandler extends AbstractElementHandler {
	// An instance of this handler
	private static EncryptedDataHandler INSTANCE = new EncryptedDataHandler();

	// Attributes types
	public static final CharArrayReference ENCRYPTEDDATA_ID = new CharString(
			"Id");
	public static final CharArrayReference ENCRYPTEDDATA_TYPE = new CharString(
			"Type");
	public static final CharArrayReference ENCRYPTEDDATA_MIMETYPE = new CharString(
			"MimeType");
	public static final CharArrayReference ENCRYPTEDDATA_ENCODING = new CharString(
			"Encoding");

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static EncryptedDataHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private EncryptedDataHandler() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.AbstractElementHandler#startElement(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, com.drabenix.util.CharArrayReference,
	 *      com.drabenix.util.xml.QName,
	 *      com.drabenix.validation.SchemaComponent,
	 *      com.drabenix.xml.parser.common.Attributes, boolean)
	 */
	@Override
	public Object startElement(GlobalContext context, Object parent,
			CharArrayReference raw, QName qName, SchemaComponent schema,
			Attributes attrs, boolean isEmpty) throws TLException {
		return new EncryptedDataState();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.AbstractElementHandler#attribute(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, com.drabenix.util.CharArrayReference,
	 *      com.drabenix.util.xml.QName,
	 *      com.drabenix.validation.SchemaComponent,
	 *      com.drabenix.util.CharArrayReference, boolean)
	 */
	@Override
	public void attribute(GlobalContext context, Object parent,
			CharArrayReference raw, QName qName, SchemaComponent schema,
			CharArrayReference value, boolean defaultFlag) throws TLException {
		// Attributes are matched on the local name, ignoring case, so a prefix or a different case
		// still matches. Unknown attributes are ignored.
		EncryptedBase encryptedData = (EncryptedBase) parent;

		// Determine which attribute this really is.
		if (Strings.equalsIgnoreCase(qName.getLocalName(), ENCRYPTEDDATA_ID))
			encryptedData.setId(value);
		else if (Strings.equalsIgnoreCase(qName.getLocalName(),
				ENCRYPTEDDATA_TYPE))
			encryptedData.setType(value);
		else if (Strings.equalsIgnoreCase(qName.getLocalName(),
				ENCRYPTEDDATA_MIMETYPE))
			encryptedData.setMimeType(value);
		else if (Strings.equalsIgnoreCase(qName.getLocalName(),
				ENCRYPTEDDATA_ENCODING))
			encryptedData.setEncoding(value);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.drabenix.xml.semtex.ElementHandler#endElement(com.drabenix.xml.semtex.GlobalContext,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public void endElement(GlobalContext context, Object parent,
			Object elementState) throws TLException {
		// The cast assumes the parse context is always a SOAPRequest. Faults are reported through
		// it.
		SOAPRequest soapRequest = (SOAPRequest) context;

		// Every failure is turned into a header fault reported on the request.
		try {

			// Determine what algorithm was used.
			String algorithm = WSConstants.get("encryption",
					((EncryptedBase) elementState)
							.getEncryptionMethodState().getAlgorithm());

			// Retrieve the secret key from the data context
			byte[] secretKeyBytes = (byte[]) context
					.get(EncryptedKeyHandler.SECRETKEY);

			// Transform the secret key into a key we can use.
			SecretKeySpec secretKey = new SecretKeySpec(secretKeyBytes,
					algorithm);

			// Initialize the Cipher
			Cipher cipher = Cipher.getInstance(algorithm);
			// The secret key is read from the context before this point. If no EncryptedKey
			// element ended earlier in the same context, the key is null and the SecretKeySpec
			// constructor fails before this line.
			cipher.init(Cipher.DECRYPT_MODE, secretKey);

			// Decode the base64 cipher value text.
			// TODO The Encoding attribute is not checked before decrypting.
			byte[] encrypted = new XSBase64Binary(((EncryptedBase) elementState)
					.getCipherValue()).getBytes();

			// Getting results...
			byte[] results = cipher.doFinal(encrypted);
			
			// Parse the result...
			new XMLParser(null, new ByteArrayInputStream(results));
		} catch (NoSuchAlgorithmException nsae) {
			// An unknown cipher transformation name maps to the unsupported-algorithm fault code.
			SoapFault fault = new SoapFault(
					"An unsupported signature or encryption algorithm was used",
					WSConstants.UNSUPPORTED_ALGORITHM_FAULTCODE);
			fault.setSOAPVersion(soapRequest.getSOAPVersion());
			fault.setIsHeaderFault(true);

			// Report the SoapFault
			soapRequest.error(fault);
		} catch (InvalidKeyException ike) {
			// A key the cipher refuses maps to the invalid-security-token fault code.
			SoapFault fault = new SoapFault(
					"An invalid security token was provided",
					WSConstants.INVALID_SECURITY_TOKEN_FAULTCODE);
			fault.setSOAPVersion(soapRequest.getSOAPVersion());
			fault.setIsHeaderFault(true);

			// Report the SoapFault
			soapRequest.error(fault);
		} catch (GeneralSecurityException gse) {

			// Any other security failure, such as bad padding or a bad block size, is wrapped and
			// reported as a general header fault.
			TLException cause = new TLException(gse);

			SoapFault fault = new SoapFault(cause);
			fault.setSOAPVersion(soapRequest.getSOAPVersion());
			fault.setIsHeaderFault(true);
			soapRequest.error(fault);
		}
	}

}
