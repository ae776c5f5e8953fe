/*
 * Stand-in for ksoap2-android's HttpTransportSE, which no registry here serves: posts the
 * envelope to the service URL with its SOAPAction and hands the response to the envelope.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {

	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		try (OutputStream out = connection.getOutputStream()) {
			out.write(envelope.createRequestData());
		}
		// A fault comes with status 500; its body still holds the envelope to read.
		try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
				: connection.getErrorStream()) {
			envelope.parseResponse(in);
		} finally {
			connection.disconnect();
		}
	}
}
