package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope (ksoap2 is served by no registry here): only what
 * LogToServer uses. bodyIn holds the reply body read by the transport.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	public Object bodyIn;
	public Object bodyOut;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
