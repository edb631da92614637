package com.drabenix.webservice.security.encryption.key;

import com.drabenix.error.TLException;
import com.drabenix.server.security.pki.KeyAccessor;
import com.drabenix.util.CharArrayReference;
import com.drabenix.util.xml.QName;
import com.drabenix.validation.SchemaComponent;
import com.drabenix.webservice.SOAPRequest;
import com.drabenix.webservice.message.SoapFault;
import com.drabenix.webservice.security.WSConstants;
import com.drabenix.webservice.security.encryption.EncryptedBase;
import com.drabenix.xml.parser.common.Attributes;
import com.drabenix.xml.semtex.AbstractElementHandler;
import com.drabenix.xml.semtex.GlobalContext;
import com.drabenix.xml.types.XSBase64Binary;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;

/**
 * Handles EncryptedKey. It decrypts the key when the element ends, with the private key of the
 * server's key store that its KeyInfo names, and stores the result in the context under SECRETKEY,
 * where EncryptedDataHandler later reads it. The key must therefore end before the data it unlocks.
 */
public class EncryptedKeyHandler extends AbstractElementHandler {

	public static String ENCRYPTEDKEY = "EncryptedKey";
	public static String ENCRYPTEDKEY_ID = "Id";
	public static String ENCRYPTEDKEY_TYPE = "Type";
	public static String ENCRYPTEDKEY_MIMETYPE = "MimeType";
	public static String ENCRYPTEDKEY_ENCODING = "Encoding";
	public static String ENCRYPTEDKEY_RECIPIENT = "Recipient";
	public static String SECRETKEY = "SecretKey";

	// The singleton instance of this handler.
	private static EncryptedKeyHandler INSTANCE = new EncryptedKeyHandler();

	/**
	 * Retrieves the singleton instance of this handler.
	 * 
	 * @return the singleton instance of this handler.
	 */
	public static EncryptedKeyHandler getInstance() {
		return INSTANCE;
	}

	/**
	 * Creates a new instance of this class. This method is private so it is not
	 * accessible to anything outside this class.
	 */
	private EncryptedKeyHandler() {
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

		// EncryptedKey value
		EncryptedKeyState encryptedKey;

		// Instantiate a new EncryptedKey object and store it
		encryptedKey = new EncryptedKeyState();
		// Publishing the state under ENCRYPTEDKEY lets handlers outside this element reach it. A
		// later EncryptedKey replaces this entry.
		context.set(ENCRYPTEDKEY, encryptedKey);

		return encryptedKey;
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

		// The parent is presumed to be an EncryptedBase
		EncryptedBase encryptedData = (EncryptedBase) parent;

		// The local name is matched exactly, unlike the case-insensitive matching in
		// EncryptedDataHandler.
		String name = qName.getLocalName().toString();
		if (name.equals(ENCRYPTEDKEY_ID))
			encryptedData.setId(value);
		else if (name.equals(ENCRYPTEDKEY_TYPE))
			encryptedData.setType(value);
		else if (name.equals(ENCRYPTEDKEY_MIMETYPE))
			encryptedData.setMimeType(value);
		else if (name.equals(ENCRYPTEDKEY_ENCODING))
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
		// The context is assumed to be a SOAPRequest, which is used to report faults.
		SOAPRequest soapRequest = (SOAPRequest) context;

		// Failures become header faults reported on the request, so SECRETKEY stays unset or keeps
		// the value from an earlier key.
		try {

			// Determine what algorithm was used.
			String algorithm = WSConstants
					.get("encryption", ((EncryptedBase) elementState)
							.getEncryptionMethodState().getAlgorithm());

			// The private key of the key store entry that the KeyInfo names
			Key privateKey = new KeyAccessor().getPrivateKey(String.valueOf(((EncryptedBase) elementState)
					.getKeyInfoState().getKeyName()));

			// Initialize the Cipher
			Cipher cipher = Cipher.getInstance(algorithm);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);

			// Decode the base64 cipher value text.
			// TODO The Encoding attribute is not checked before decrypting.
			byte[] encrypted = new XSBase64Binary(((EncryptedBase) elementState).getCipherValue()).getBytes();

			// Decrypt the key
			byte[] secretKey = cipher.doFinal(encrypted);

			// Store the key's bytes in the global context
			context.set(SECRETKEY, secretKey);

		} catch (NoSuchAlgorithmException nsae) {
			// An unknown transformation name maps to the unsupported-algorithm fault code.
			SoapFault fault = new SoapFault(
					"An unsupported signature or encryption algorithm was used",
					WSConstants.UNSUPPORTED_ALGORITHM_FAULTCODE);
			fault.setSOAPVersion(soapRequest.getSOAPVersion());
			fault.setIsHeaderFault(true);

			// Report the SoapFault
			soapRequest.error(fault);
		} catch (InvalidKeyException ike) {
			// A rejected key maps to the invalid-security-token fault code.
			SoapFault fault = new SoapFault(
					"An invalid security token was provided",
					WSConstants.INVALID_SECURITY_TOKEN_FAULTCODE);
			fault.setSOAPVersion(soapRequest.getSOAPVersion());
			fault.setIsHeaderFault(true);

			// Report the SoapFault
			soapRequest.error(fault);
		} catch (GeneralSecurityException gse) {

			// Other cipher failures are wrapped in a TLException and reported as a general header
			// fault.
			TLException cause = new TLException(gse);

			SoapFault fault = new SoapFault(cause);
			fault.setSOAPVersion(soapRequest.getSOAPVersion());
			fault.setIsHeaderFault(true);
			soapRequest.error(fault);
		}
	}
}
