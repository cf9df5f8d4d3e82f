/*
 * Sends one log entry to the server's SOAP Log method through ksoap2 and reports whether it was
 * accepted. Call packs the log type code and the message into a SOAP 1.1 request and posts it over
 * HTTP. It returns false when the reply is a SOAP fault or any exception occurs, and true
 * otherwise.
 */
package com.mirerix.androidapp.webservice;

import android.util.Log;

import com.mirerix.androidapp.AppSettings;
import com.mirerix.androidapp.LogType;
import com.mirerix.androidapp.R;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LogToServer {
    private static final String NAMESPACE = "https://appservice.example/services/";
    private static final String URL = AppSettings.getContext().getResources().getString(R.string.root_host) + "/handlers/Log.asmx?wsdl";
    private static final String METHOD_NAME = "Log";
    private static final String SOAP_ACTION = NAMESPACE + METHOD_NAME;

    public Boolean Call(final LogType logType, final String message) {
    	Boolean success = null;
    	try {

    		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

    		PropertyInfo piLogType = new PropertyInfo();
    		piLogType.setName("logType");
    		piLogType.setValue(logType.getCode());
    		// The type is sent as its integer code and typed int, so the envelope serialises it as
    		// a number.
    		piLogType.setType(int.class);
    		request.addProperty(piLogType);

    		PropertyInfo piMessage = new PropertyInfo();
    		piMessage.setName("message");
    		piMessage.setValue(message);
    		piMessage.setType(String.class);
    		request.addProperty(piMessage);

    		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
    				SoapEnvelope.VER11);
    		envelope.implicitTypes = true;
    		// dotNet makes ksoap2 follow the parameter and namespace conventions that .NET web
    		// services expect, and implicitTypes leaves out the xsi type attributes.
    		envelope.dotNet = true;
    		envelope.setOutputSoapObject(request);

    		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
    		androidHttpTransport.call(SOAP_ACTION, envelope, null);
    		Object result = envelope.bodyIn;
    		// bodyIn holds either the parsed reply or a SoapFault, and only the fault counts as
    		// failure.
    		if (result instanceof SoapFault){
        		success = false;
    		} else{
    			success = true;
    		}
    	} catch (Exception ex) {
    		Log.w("Mirerix", "LogError: " + ex.getMessage());
    		success = false;
    	}

    	return success;
    }
}
