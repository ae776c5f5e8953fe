/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope, which no registry here serves. It
 * writes a SOAP 1.1 envelope around the request element and reads the result element's text from
 * the response. Only what the app calls.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** With dotNet the request element takes its namespace as the default one, as .NET expects. */
	public boolean dotNet;
	private SoapObject bodyOut;
	private Object response;

	/** Only SOAP 1.1 (version 110) is written. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(SoapObject soapObject) {
		bodyOut = soapObject;
	}

	public Object getResponse() {
		return response;
	}

	public byte[] createRequestData() {
		String request = dotNet ? "<" + bodyOut.name + " xmlns=\"" + bodyOut.namespace + "\" />"
				: "<n0:" + bodyOut.name + " xmlns:n0=\"" + bodyOut.namespace + "\" />";
		return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:v=\"" + ENV + "\"><v:Body>" + request
				+ "</v:Body></v:Envelope>").getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * The body's first element is the method's response; its first element is the result. A fault
	 * throws with its fault string.
	 */
	public void parseResponse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
			Element methodResponse = firstElement(body);
			if ("Fault".equals(methodResponse.getLocalName())) {
				throw new IOException(methodResponse.getTextContent());
			}
			Element result = firstElement(methodResponse);
			response = new SoapPrimitive(result == null ? "" : result.getTextContent());
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP response", e);
		}
	}

	private static Element firstElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}
}
