package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the outgoing SoapObject as a SOAP 1.1
 * envelope. dotNet puts the call in the service's default namespace, as .asmx services expect;
 * implicitTypes leaves out the xsi:type attributes.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean implicitTypes;
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Returning the envelope as a String is this stub's own; ksoap2 writes through an
	 * XmlSerializer. Here only Integer gets d:int, everything else d:string, and PropertyInfo.type
	 * is ignored.
	 */
	public String write() {
		SoapObject call = (SoapObject) bodyOut;
		String tag = dotNet ? call.name : "n0:" + call.name;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:v=\"")
				.append(ENV).append("\"><v:Header /><v:Body><").append(tag)
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(call.namespace)).append("\">");
		for (PropertyInfo property : call.properties) {
			xml.append('<').append(property.name);
			if (property.value == null) {
				xml.append(" i:nil=\"true\" />");
				continue;
			}
			if (!implicitTypes) {
				xml.append(" i:type=\"d:").append(property.value instanceof Integer ? "int" : "string").append('"');
			}
			xml.append('>').append(escape(property.value.toString())).append("</").append(property.name).append('>');
		}
		return xml.append("</").append(tag).append("></v:Body></v:Envelope>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
