package com.app.iibf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * Takes the push client's callbacks: stores the registration id where AppUtils.getDeviceGCMId
 * reads it, and hands each message's text to the screen through CommonUtilities.displayMessage.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		SharedPreferences.Editor e = context.getSharedPreferences("regid", Context.MODE_PRIVATE).edit();
		e.putString("rid", registrationId);
		e.commit();
		CommonUtilities.displayMessage(context, "Registered for push messages");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		CommonUtilities.displayMessage(context, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}
}
