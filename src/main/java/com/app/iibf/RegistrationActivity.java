/*
 * Shows a form for name, email and mobile number, checks the entries on the UI thread, and sends
 * them to a server through a background task. The id from AppUtils.getDeviceGCMId is sent with
 * them. onCreate lays out the screen, init binds the views and sets one asset font, and
 * setListener wires the buttons. The submit handler fills the shared deviceId and dialog fields
 * before starting RegistrationTask. Its doInBackground builds a GET URL, and its onPostExecute
 * reads the JSON reply, closes the dialog and either opens HomeActivity or shows a failure toast.
 */
package com.app.iibf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.jsoncall.JsonCall;
import com.app.utils.AppUtils;

import org.json.JSONObject;

public class RegistrationActivity extends Activity {

	EditText editName, editEmail, editMobile;
	Button btnSubmit, btnCancel;
	/**
	 * Created by the submit handler just before the task starts, and cancelled in onPostExecute on
	 * every path; null until the first submit.
	 */
	ProgressDialog dialog;
	Context context;
	/**
	 * Set on submit before the task runs, and read in doInBackground as the first URL path
	 * segment.
	 */
	String deviceId = "";

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_activity);
		context = this;
		// init must come first: setListener dereferences the buttons that init binds, so reversing
		// these calls throws a NullPointerException.
		init();
		setListener();
	}

	public void init() {
		editName = (EditText) findViewById(R.id.edit_name);
		editEmail = (EditText) findViewById(R.id.edit_email);
		editMobile = (EditText) findViewById(R.id.edit_mobile);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCancel = (Button) findViewById(R.id.btn_cancel);

		// This one font, loaded from assets, is shared by every label, field and button below.
		Typeface font_he = Typeface.createFromAsset(getAssets(),
				"HELVETICALSTD.OTF");
		((TextView) findViewById(R.id.txt_header)).setTypeface(font_he);
		((TextView) findViewById(R.id.txt_title)).setTypeface(font_he);
		((TextView) findViewById(R.id.txt_inst)).setTypeface(font_he);
		((TextView) findViewById(R.id.txt_lbl_name)).setTypeface(font_he);
		((TextView) findViewById(R.id.txt_lbl_email)).setTypeface(font_he);
		((TextView) findViewById(R.id.txt_lbl_mo)).setTypeface(font_he);
		editName.setTypeface(font_he);
		editEmail.setTypeface(font_he);
		editMobile.setTypeface(font_he);
		btnSubmit.setTypeface(font_he);
		btnCancel.setTypeface(font_he);
	}

	public void setListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppUtils.onKeyBoardDown(context);
				// The checks run in order, and the first failure shows its toast and stops; the
				// network is checked only once all fields pass.
				if (editName.getText().toString().trim()
						.equalsIgnoreCase("")) {
					AppUtils.showCustomToast(context,
							"Please enter your name");
				} else if (editEmail.getText().toString().trim()
						.equalsIgnoreCase("")) {
					AppUtils.showCustomToast(context,
							"Please enter your email id");

				} else if (!AppUtils.isEmailValid(editEmail.getText().toString()
						.trim())) {
					AppUtils.showCustomToast(context,
							"Please enter valid email id");

				} else if (editMobile.getText().toString().trim()
						.equalsIgnoreCase("")) {

					AppUtils.showCustomToast(context,
							"Please enter your mobile number");
				} else if (!AppUtils.isNumeric(editMobile.getText().toString()
						.trim())) {

					AppUtils.showCustomToast(context,
							"Please enter valid mobile number");
				} else if (editMobile.getText().toString().trim().length() != 10) {
					AppUtils.showCustomToast(context,
							"Please enter valid mobile number");

				} else if (!AppUtils.isNetworkAvailable(context)) {
					AppUtils.showCustomToast(context,
							"Please check your internet");
				} else {
					dialog = ProgressDialog.show(context, "",
							"Please wait...");
					try {
						deviceId = AppUtils.getDeviceGCMId(context);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// An empty id would leave the first path segment of the URL empty, so a fixed
					// value is used instead.
					if (deviceId.equalsIgnoreCase("")) {
						deviceId = "99999";
					}
					RegistrationTask registrationTask = new RegistrationTask();
					registrationTask.execute();
				}

			}
		});

		// Cancel and the header arrow both just close the screen without sending anything.
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((ImageView) findViewById(R.id.img_arrow))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * Async Task To Register User
	 */

	private class RegistrationTask extends AsyncTask<String, Void, String> {

		public RegistrationTask() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Any exception leaves this as "" rather than null. The caller's JSON parse then
			// throws, which cancels the dialog and shows the failure toast.
			String response = "";
			try {
				JsonCall obj = new JsonCall();
				// The URL is registration_url + deviceId/name/email/mobile. Only the name loses
				// its spaces, so "Ravi Kumar" becomes "RaviKumar", and it is escaped as a path
				// segment.
				response = obj.getAllData(getString(R.string.registration_url)
						+ deviceId + "/"
						+ Uri.encode(editName.getText().toString().trim().replace(" ",""))
						+ "/" + editEmail.getText().toString().trim() + "/"
						+ editMobile.getText().toString().trim());
				Log.e("RRESPONSE", "*****" + response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// A null arrives when getAllData returns one, which happens when its request fails
				// before any body is stored.
				if (result != null) {
					JSONObject jObj = new JSONObject(result);
					JSONObject jObjRRObj = jObj
							.getJSONObject("RegistrationResult");
					// Expects a reply such as {"RegistrationResult":{"Success":"1"}}; any other
					// Success value counts as failure, and a missing key throws into the catch.
					String status = jObjRRObj.getString("Success");
					if (status.equalsIgnoreCase("1")) {
						AppUtils.showCustomToast(context,
								"Registered Successfully.");
						Intent i = new Intent(RegistrationActivity.this,
								HomeActivity.class);
						startActivity(i);
						finish();
						// finish only schedules the close, so this still runs and records the
						// first-login flag as false.
						AppUtils.setFirstLogin(context, false);

					} else {
						AppUtils.showCustomToast(context,
								"Registration failed.");
					}
				} else {
					AppUtils.showCustomToast(context, "Failed to fetch data");
				}
				// Reached on both the success and server-failure branches, so the dialog closes
				// whatever the outcome short of an exception.
				if (dialog != null)
					dialog.cancel();

			} catch (Exception e) {
				e.printStackTrace();
				if (dialog != null)
					dialog.cancel();
				AppUtils.showCustomToast(context, "Registration failed.");
			}
		}
	}
}
