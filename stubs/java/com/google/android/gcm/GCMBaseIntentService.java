/*
 * Stand-in for the GCM client library's GCMBaseIntentService: the base of the app's receiver of
 * push callbacks. A registration intent stores the id and calls onRegistered; a message intent
 * calls onMessage.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
			GCMRegistrar.setRegistrationId(this, regId);
			onRegistered(this, regId);
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}
}
