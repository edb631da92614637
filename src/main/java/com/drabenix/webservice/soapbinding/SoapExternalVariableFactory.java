/*
 * Singleton that wraps each query external variable in a SOAPExternalVariable, built from the
 * variable's name and type together with the shared runtime and parent document.
 */
package com.drabenix.webservice.soapbinding;

import com.drabenix.util.xml.QName;
import com.drabenix.validation.ValidationDocument;
import com.drabenix.xquery.ExternalVariable;
import com.drabenix.xquery.QueryRuntime;
import com.drabenix.xquery.compile.types.SequenceType;

public class SoapExternalVariableFactory
{
	private static final SoapExternalVariableFactory SOAP_VARIABLE_FACTORY = new SoapExternalVariableFactory();

	public static SoapExternalVariableFactory getInstance()
	{
		return SOAP_VARIABLE_FACTORY;
	}

	public SOAPExternalVariable[] createSOAPExternalVariables(ExternalVariable[] variables, QueryRuntime queryRuntime, ValidationDocument parentDocument)
	{	
		SOAPExternalVariable[] soapExternalVariables = null;
		ExternalVariable variable;

		// Null or empty input returns null rather than an empty array, and each output index
		// matches its input index.
		if(variables != null)
		{
			int lengthOfVariables = variables.length;
			if(lengthOfVariables > 0)
			{
				soapExternalVariables = new SOAPExternalVariable[lengthOfVariables];
				for(int i = 0; i < lengthOfVariables; i++)
				{
					variable = variables[i];
					SequenceType type = variable.getType();
					QName name = variable.getName();
					soapExternalVariables[i] = new SOAPExternalVariable(queryRuntime, name, type, parentDocument);
				}
			}
		}
		
		return soapExternalVariables;
	}

}
