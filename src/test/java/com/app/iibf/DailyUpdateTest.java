/*
 * Robolectric test of the daily content update. It seeds one row in each content table, marks the
 * app as set up with a stored last-update date, and launches MainActivity, which must start
 * UpdateMasterDataService. Running that service through a day of main-looper time must store
 * today's date, update changed rows in place, add the new ones, and leave nothing queued to run
 * again for 23 hours.
 */
package com.app.iibf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.database.DBAdapter;
import com.app.service.UpdateMasterDataService;
import com.app.utils.AppUtils;

import java.time.Duration;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyUpdateTest {

	@ClassRule
	public static StandInService service = new StandInService();

	@Test
	public void aDayAfterLaunchTheChangedRowsAreUpsertedOnce() {
		Application app = RuntimeEnvironment.getApplication();
		DBAdapter db = new DBAdapter(app).open();
		db.insertMasterData("<p>old rules</p>", "", "7", "", "1", "", "0", "2", "True", "Exam Rules", "", "http://news-service.example/images/rules.png");
		db.insertDynamicPageData("Doc.pdf", "Old handbook", "", "44", "", "4", "4", "http://news-service.example/docs/old.pdf");
		db.insertLinkPageData("<p>old</p>", "", "31", "", "3", "Diploma");
		db.insertPublicationPageData("", "Principles of Banking", "", "51", "", "", "400", "", null, "", "");
		db.close();
		AppUtils.setLastUpdateDate(app, "2026-12-01");
		AppUtils.setFirstLogin(app, false);

		Robolectric.buildActivity(MainActivity.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateMasterDataService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records started services, so the service is built from the captured
		// intent and started by hand.
		Robolectric.buildService(UpdateMasterDataService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(24));
		// Polls until the service records today's date as the last update, which marks the update
		// as finished.
		Host.runUntil(() -> AppUtils.getCurrentDate().equals(AppUtils.getLastUpdateDate(app)));

		assertEquals(1, LaunchTest.count("SELECT COUNT(*) FROM publication_page_tbl WHERE id_ = '51' AND price = '450'"));
		assertEquals(1, LaunchTest.count("SELECT COUNT(*) FROM publication_page_tbl WHERE id_ = '52'"));
		// A total of two publication rows shows that book 51 was updated in place rather than
		// inserted again, and that 52 was added.
		assertEquals(2, LaunchTest.count("SELECT COUNT(*) FROM publication_page_tbl"));
		assertEquals(1, LaunchTest.count("SELECT COUNT(*) FROM master_data_tbl WHERE content LIKE '%admit card%'"));
		assertEquals(1, LaunchTest.count("SELECT COUNT(*) FROM master_data_tbl"));
		assertEquals(1, LaunchTest.count("SELECT COUNT(*) FROM dynamic_page_tbl WHERE url LIKE '%handbook.pdf'"));
		assertEquals(1, LaunchTest.count("SELECT COUNT(*) FROM link_page_tbl WHERE content = '<p>A one-year diploma.</p>'"));
		// The earliest task still queued on the main looper must be more than 23 hours away, so
		// nothing is set to run again soon after the update.
		Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().minusMillis(android.os.SystemClock.uptimeMillis());
		assertTrue(next.toString(), next.compareTo(Duration.ofHours(23)) > 0);
	}
}
