/*
 * Fetches a URL with a blocking HTTP GET and returns the response body as a string, so callers run
 * it off the UI thread. The body is kept in the res field: a failed request returns null on a
 * fresh instance, or the previous body on a reused one.
 */
package com.app.jsoncall;

import android.util.Log;

import java.io.FileInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JsonCall {
	String res;
	String reslatlon;
	FileInputStream in = null;

	public String getAllData(String url) {
		Log.e("url", "****" + url);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httppost = new HttpGet(url);
			HttpResponse response = httpclient.execute(httppost);
			if (response != null) {
				HttpEntity resEntity = response.getEntity();
				res = EntityUtils.toString(resEntity);
			}
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e1) {

			e1.printStackTrace();

		}
		return res;
	}
}
