package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for ksoap2's HttpTransportSE: POSTs the envelope with its SOAPAction header and reads
 * the reply body into envelope.bodyIn, a SoapFault when the server answers with a Fault.
 */
public class HttpTransportSE {
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * This stub ignores the headers list and returns nothing, unlike ksoap2, which sends those
	 * headers with the request and returns the reply's headers.
	 */
	public void call(String soapAction, SoapEnvelope envelope, List<?> headers) throws Exception {
		byte[] request = ((SoapSerializationEnvelope) envelope).write().getBytes("UTF-8");
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(request);
		}
		int status = connection.getResponseCode();
		// A SOAP 1.1 fault comes with status 500; any other failure status has no envelope.
		if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR) {
			throw new IOException("HTTP " + status + " from " + url);
		}
		try (InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream()) {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
			Element reply = firstElement(body.getFirstChild());
			if (SoapEnvelope.ENV.equals(reply.getNamespaceURI()) && "Fault".equals(reply.getLocalName())) {
				envelope.bodyIn = new SoapFault(childText(reply, "faultcode"), childText(reply, "faultstring"));
				return;
			}
			SoapObject result = new SoapObject(reply.getNamespaceURI(), reply.getLocalName());
			for (Element child = firstElement(reply.getFirstChild()); child != null; child = firstElement(child.getNextSibling())) {
				PropertyInfo property = new PropertyInfo();
				property.setName(child.getLocalName());
				// Each child becomes a plain text value here, with nested elements flattened to
				// their text, whereas ksoap2 builds SoapPrimitive and nested SoapObject values.
				property.setValue(child.getTextContent());
				result.addProperty(property);
			}
			envelope.bodyIn = result;
		}
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	private static String childText(Element parent, String name) {
		Node child = parent.getElementsByTagName(name).item(0);
		return child == null ? null : child.getTextContent();
	}
}
