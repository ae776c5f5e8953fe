/*
 * Fetches the ticker text from a SOAP service's GetTickerDetails operation on a background thread
 * and stores it through AppUtils.setNewsData. It then starts NewsDetailRequest, so the ticker and
 * news-detail calls run one after the other.
 */
package com.app.classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.app.utils.AppUtils;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class NewsDataRequest extends AsyncTask<String, Void, String> {

    ProgressDialog dialog;
    private final String NAMESPACE = "http://tempuri.org/";
    private final String URL = "http://news-service.example/mobilejsonservice/JsonService.svc";
    private final String SOAP_ACTION = "http://tempuri.org/IJsonService/GetTickerDetails";
    private final String METHOD_NAME = "GetTickerDetails";
    Context context;

    /**
     * Creating the object runs it, because the task executes from the constructor. Each instance
     * makes exactly one call and must be built on the main thread.
     */
    public NewsDataRequest(Context context) {
        this.context = context;
        this.execute();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        return getNewsData();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        Log.e("result", "**********" + result);
        AppUtils.setNewsData(context, result);
        // The detail request starts whatever came back, even after a failed ticker call.
        NewsDetailRequest obj = new NewsDetailRequest(context);
    }

    private String getNewsData() {

        String newsArray = "";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        // 110 is ksoap2's SOAP 1.1 version constant. dotNet selects the serialization a .NET
        // service expects.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            SoapPrimitive Resultado = (SoapPrimitive) envelope.getResponse();
            newsArray = Resultado.toString();
        } catch (Exception e) {
            // On any failure, including a reply that is not a SoapPrimitive, the empty string is
            // returned and then stored by onPostExecute.
            e.printStackTrace();
        }

        return newsArray;
    }
}
