/*
 * Stand-in for ksoap2-android's SoapObject, which no registry here serves: the request element of
 * a SOAP call, named by its namespace and method. Only what the app calls.
 */
package org.ksoap2.serialization;

public class SoapObject {

	final String namespace;
	final String name;

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}
}
