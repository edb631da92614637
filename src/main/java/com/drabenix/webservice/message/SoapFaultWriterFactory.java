/*
 * Picks the fault writer for a SoapFault by its SOAP version string, compared ignoring case: "1.1"
 * gives SoapFaultWriter1_1 and "1.2" gives SoapFaultWriter1_2.
 */
package com.drabenix.webservice.message;

public class SoapFaultWriterFactory {
    
    /**
     * Constructor for SoapFaultWriterFactory.
     */
    private SoapFaultWriterFactory() {
        super();
    }

    public static ResponseHandler getSoapFaultWriter(SoapFault soapFault) {
        
        ResponseHandler soapFaultWriter = null;
        final String soapVersion = soapFault.getSoapVersion();
        // Any other version string leaves the result null, so callers must check for it.
        if (soapVersion.equalsIgnoreCase("1.1"))
            soapFaultWriter = new SoapFaultWriter1_1(soapFault);
		else if (soapVersion.equalsIgnoreCase("1.2"))
			soapFaultWriter = new SoapFaultWriter1_2(soapFault);
        
        
        return soapFaultWriter;
    }
}
