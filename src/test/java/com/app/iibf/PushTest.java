/*
 * Checks push handling. Launching MainActivity must start the push client's registration. Its
 * callback service must store the registration id where AppUtils.getDeviceGCMId reads it. A later
 * message must take a new wake lock that is held once and then released.
 */
package com.app.iibf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import com.app.utils.AppUtils;
import com.google.android.gcm.GCMRegistrar;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@ClassRule
	public static StandInService service = new StandInService();

	/** The host's part: runs the push callback service the app was sent. */
	static void deliver(Intent intent) {
		// Builds GCMIntentService and starts it with the intent, as the system would deliver it.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void launchRegistersForPushAndAMessageWakesTheDevice() {
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent registration;
		// Other services may be started first, so started-service intents are taken one by one
		// until one targets GCMIntentService.
		do {
			registration = shadowOf(app).getNextStartedService();
		} while (!registration.getComponent().getClassName().equals(GCMIntentService.class.getName()));
		deliver(registration);
		Host.runUntil(() -> !AppUtils.getDeviceGCMId(app).isEmpty());
		assertEquals(GCMRegistrar.getRegistrationId(app), AppUtils.getDeviceGCMId(app));

		Host.runUntil(() -> ShadowPowerManager.getLatestWakeLock() != null);
		// Registration already takes a wake lock. It is kept here so the next wait can detect the
		// newer lock taken for the message.
		PowerManager.WakeLock onRegistration = ShadowPowerManager.getLatestWakeLock();
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Exam results are out"));
		Host.runUntil(() -> ShadowPowerManager.getLatestWakeLock() != onRegistration);
		PowerManager.WakeLock onMessage = ShadowPowerManager.getLatestWakeLock();
		assertEquals(1, shadowOf(onMessage).getTimesHeld());
		assertFalse(onMessage.isHeld());
	}
}
