/*
 * Stand-in for the GCM client library's GCMRegistrar; neither the library nor the push service
 * can be had here. register() makes a registration id itself and hands it to the app's
 * GCMIntentService, as the push service would; the other calls only let the app run.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device counts as able to take push messages. */
	public static void checkDevice(Context context) {
	}

	/** The manifest is not checked. */
	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "standin-" + UUID.randomUUID());
		context.startService(intent);
	}

	/** The app keeps no registration on a server of its own. */
	public static boolean isRegisteredOnServer(Context context) {
		return false;
	}

	public static void onDestroy(Context context) {
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId)
				.commit();
	}
}
