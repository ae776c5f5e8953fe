/*
 * Runs the update tab against the service from stubs/service/server.js, which the StandInService
 * rule starts once for the class. It then checks what the tables and the list hold afterwards.
 */
package com.app.iibf;

import static org.junit.Assert.*;

import android.widget.ExpandableListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@ClassRule
	public static StandInService service = new StandInService();

	@Test
	public void updateTabReplacesTheTablesAndReloadsTheScreen() {
		HomeActivityTest.insertPage("99", "0", "1", "0", "Old page");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) home.findViewById(R.id.expandableListView1);
		// Before the update, the list shows one group, from the page inserted above.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		home.findViewById(R.id.rl_tab_update).performClick();
		// Six groups mark the reload. The counts below then show page 99 gone, seven images
		// holding data and two publication pages.
		Host.runUntil(() -> list.getExpandableListAdapter().getGroupCount() == 6);
		assertEquals(0, LaunchTest.count("SELECT COUNT(*) FROM master_data_tbl WHERE id_ = '99'"));
		assertEquals(7, LaunchTest.count("SELECT COUNT(*) FROM images_tbl WHERE length(image) > 0"));
		assertEquals(2, LaunchTest.count("SELECT COUNT(*) FROM publication_page_tbl"));
	}
}
