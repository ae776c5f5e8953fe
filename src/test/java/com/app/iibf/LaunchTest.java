/*
 * Robolectric tests of the launch path from MainActivity. On first launch, content and category
 * icons are downloaded from the test service before registration opens. With a stored page and
 * first login cleared, nothing is downloaded and home opens. Offline, a toast appears and
 * registration still opens.
 */
package com.app.iibf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import com.app.utils.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@ClassRule
	public static StandInService service = new StandInService();

	/**
	 * Runs a single-value SQL query directly on the app's database file, bypassing DBAdapter. Each
	 * call opens its own handle by name and closes it after reading the first column of the first
	 * row.
	 */
	static int count(String sql) {
		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("IIFBDB1", 0, null);
		try (Cursor cs = db.rawQuery(sql, null)) {
			cs.moveToFirst();
			return cs.getInt(0);
		} finally {
			db.close();
		}
	}

	@Test
	public void firstLaunchDownloadsContentAndIconsThenOpensRegistration() throws Exception {
		Activity next = Host.next(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertTrue(next instanceof RegistrationActivity);
		// The counts match the test service's content; the images count includes only rows whose
		// stored bytes are non-empty.
		assertEquals(7, count("SELECT COUNT(*) FROM master_data_tbl"));
		assertEquals(6, count("SELECT COUNT(*) FROM dynamic_page_tbl"));
		assertEquals(2, count("SELECT COUNT(*) FROM link_page_tbl"));
		assertEquals(2, count("SELECT COUNT(*) FROM publication_page_tbl"));
		assertEquals(7, count("SELECT COUNT(*) FROM images_tbl WHERE length(image) > 0"));
		assertEquals("Enquiry from the IIBF app", AppUtils.getMailSubject(next));
	}

	@Test
	public void launchWithStoredContentSkipsTheDownloadAndOpensHomeAfterRegistration() throws Exception {
		HomeActivityTest.insertPage("1", "0", "1", "0", "About");
		// With a page already stored and first login cleared, the launch skips the download, as
		// the unchanged single master row confirms.
		AppUtils.setFirstLogin(RuntimeEnvironment.getApplication(), false);
		Activity next = Host.next(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertTrue(next instanceof HomeActivity);
		assertEquals(1, count("SELECT COUNT(*) FROM master_data_tbl"));
	}

	@Test
	public void offlineLaunchShowsToastAndMovesOn() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity next = Host.next(Robolectric.buildActivity(MainActivity.class).setup().get());
		assertEquals("please check your internet", ShadowToast.getTextOfLatestToast());
		assertTrue(next instanceof RegistrationActivity);
	}
}
