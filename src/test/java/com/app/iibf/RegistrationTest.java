/*
 * Drives RegistrationActivity's form. A valid entry is posted to the test service, shows a success
 * toast, clears first login and opens home. Each invalid field shows its own toast, sends nothing
 * and stays on the screen.
 */
package com.app.iibf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.app.utils.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	@ClassRule
	public static StandInService service = new StandInService();

	/**
	 * Builds a fresh registration screen, fills the three fields and presses submit. Callers read
	 * the toasts and started activities afterwards.
	 */
	static RegistrationActivity fill(String name, String email, String mobile) {
		RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.edit_name)).setText(name);
		((EditText) screen.findViewById(R.id.edit_email)).setText(email);
		((EditText) screen.findViewById(R.id.edit_mobile)).setText(mobile);
		screen.findViewById(R.id.btn_submit).performClick();
		return screen;
	}

	@Test
	public void validRegistrationIsSentAndOpensHome() throws Exception {
		Activity next = Host.next(fill("Ravi Kumar", "ravi@bank.in", "9876543210"));
		assertTrue(next instanceof HomeActivity);
		assertTrue(ShadowToast.showedToast("Registered Successfully."));
		assertFalse(AppUtils.isFirstLogin(next));
		// The recorded body shows the name with its spaces removed, the email and mobile as typed,
		// and a fixed device id.
		assertTrue(StandInService.registrations().contains(
				"{\"deviceId\":\"99999\",\"name\":\"RaviKumar\",\"email\":\"ravi@bank.in\",\"mobile\":\"9876543210\"}"));
	}

	@Test
	public void aNameWithASlashIsRegisteredAsTyped() throws Exception {
		assertTrue(Host.next(fill("Ravi S/O Mohan", "ravi.m@bank.in", "9876543211")) instanceof HomeActivity);
		// The slash survives in the name; only the spaces are dropped.
		assertTrue(StandInService.registrations().contains("\"name\":\"RaviS/OMohan\""));
	}

	@Test
	public void eachWrongFieldShowsItsToastAndSendsNothing() throws Exception {
		// Each case gives a name, email, mobile and the expected toast. A nine-digit number and a
		// number containing letters are both refused as invalid.
		String[][] cases = { { "", "asha@bank.in", "9876543210", "Please enter your name" },
				{ "Asha", "", "9876543210", "Please enter your email id" },
				{ "Asha", "asha@", "9876543210", "Please enter valid email id" },
				{ "Asha", "asha@bank.in", "", "Please enter your mobile number" },
				{ "Asha", "asha@bank.in", "98765abcde", "Please enter valid mobile number" },
				{ "Asha", "asha@bank.in", "987654321", "Please enter valid mobile number" } };
		for (String[] c : cases) {
			RegistrationActivity screen = fill(c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(screen).getNextStartedActivity());
		}
		assertFalse(StandInService.registrations().contains("Asha"));
		assertTrue(AppUtils.isFirstLogin(org.robolectric.RuntimeEnvironment.getApplication()));
	}
}
