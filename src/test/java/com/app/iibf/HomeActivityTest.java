/*
 * Checks that HomeActivity builds both category lists from master-table rows. Pages with parent 0
 * become groups in their order, and a page whose parent is another page's id becomes that group's
 * child.
 */
package com.app.iibf;

import static org.junit.Assert.*;

import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.database.DBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Stores one page through DBAdapter. The title is reused in the HTML content and two text
	 * columns, and the image URL is built from the id. LaunchTest also uses it to seed stored
	 * content.
	 */
	static void insertPage(String id, String parent, String order, String type, String title) {
		DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
		db.open();
		db.insertMasterData("<p>" + title + "</p>", "", id, "", order, "", type, parent, "True", title, title, "http://news-service.example/images/" + id + ".png");
		db.close();
	}

	@Test
	public void showsStoredCategoriesWithTheirSubItems() {
		// Pages 1 and 2 have parent 0 and become groups. Page 3 has parent 1, so it is About's
		// only child and Publications has none.
		insertPage("1", "0", "1", "0", "About");
		insertPage("2", "0", "2", "3", "Publications");
		insertPage("3", "1", "1", "0", "Board");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Both lists must show the same groups and children, so each is checked the same way.
		for (int listId : new int[] { R.id.expandableListView1, R.id.expandableListView2 }) {
			ExpandableListAdapter adapter = ((ExpandableListView) home.findViewById(listId)).getExpandableListAdapter();
			assertEquals(2, adapter.getGroupCount());
			assertEquals(1, adapter.getChildrenCount(0));
			assertEquals(0, adapter.getChildrenCount(1));
			TextView name = (TextView) adapter.getGroupView(0, false, null, new FrameLayout(home)).findViewById(R.id.groupName);
			assertEquals("About", name.getText().toString());
			TextView child = (TextView) adapter.getChildView(0, 0, true, null, new FrameLayout(home)).findViewById(R.id.itemName);
			assertEquals("Board", child.getText().toString());
		}
	}
}
