/*
 * Checks the news path end to end. NewsDataRequest fetches two items into AppUtils' stored news,
 * HomeActivity's ticker web view shows them as links, and NewsDetailPageActivity lists them with
 * formatted dates and opens an item's address when it is clicked.
 */
package com.app.iibf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.classes.NewsDataRequest;
import com.app.utils.AppUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	@ClassRule
	public static StandInService service = new StandInService();

	@Test
	public void fetchedNewsShowsInTheTickerAndTheNewsList() {
		// Constructing the request is enough to start the fetch, so the test waits for the stored
		// list to reach two items.
		new NewsDataRequest(RuntimeEnvironment.getApplication());
		Host.runUntil(() -> AppUtils.getNewsDetail(RuntimeEnvironment.getApplication()).size() == 2);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The ticker's HTML is read back from the last loadDataWithBaseURL call on its web view.
		String ticker = shadowOf((WebView) home.findViewById(R.id.txt_new_update)).getLastLoadDataWithBaseURL().data;
		assertTrue(ticker.contains("<a href=\"http://www.iibf.example/results\""));
		assertTrue(ticker.contains("Registration for the May examination opens soon"));

		Intent open = new Intent().putExtra("header", "News").putExtra("id", "6");
		NewsDetailPageActivity news = Robolectric.buildActivity(NewsDetailPageActivity.class, open).setup().get();
		ListView list = (ListView) news.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, new FrameLayout(news));
		assertEquals("Dec 10, 2026", ((TextView) row.findViewById(R.id.txt_date)).getText().toString());
		assertEquals("December examination results declared", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
		// Clicking a row starts an activity whose data string is that item's URL.
		list.performItemClick(row, 0, 0);
		assertEquals("http://www.iibf.example/news/results", shadowOf(news).getNextStartedActivity().getDataString());
	}
}
