package com.app.iibf;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.database.DBAdapter;
import com.app.model.Category;
import com.app.utils.AppUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Each screen's job, reached from Home after the launch has downloaded the stand-in's content. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@ClassRule
	public static StandInService service = new StandInService();

	/**
	 * First login is cleared before launch so the launch ends on home rather than registration.
	 * The cast fails if any other screen opens.
	 */
	static HomeActivity home() throws Exception {
		AppUtils.setFirstLogin(RuntimeEnvironment.getApplication(), false);
		return (HomeActivity) Host.next(Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	/** Taps the group of that name in the screen's list; with a child name, taps that child instead. */
	static void tap(Activity screen, int listId, String group, String child) {
		// Groups are matched by Category name through the adapter. Children are compared through
		// the category's item list at the adapter's child index, so the two must be in the same
		// order.
		ExpandableListView list = (ExpandableListView) screen.findViewById(listId);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			Category category = (Category) adapter.getGroup(g);
			if (!category.getName().equals(group)) {
				continue;
			}
			if (child == null) {
				// Clicking the group's flat position goes through the list's own group-click
				// handling, as a tap would.
				list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
				return;
			}
			// The group is expanded first because a child has a flat list position only while its
			// group is open.
			list.expandGroup(g);
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (category.getItemList().get(c).getName().equals(child)) {
					list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
					return;
				}
			}
		}
		// Reached when no group, or no child of that group, has the given name.
		fail("No " + group + " > " + child);
	}

	static Activity open(Activity screen, String group) throws Exception {
		tap(screen, R.id.expandableListView1, group, null);
		// Host.next waits for the screen the tap started and builds it from that intent.
		return Host.next(screen);
	}

	static String page(Activity screen) {
		// Reads back the HTML last passed to loadDataWithBaseURL on the screen's webView1.
		return shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
	}

	static boolean link(Activity screen, String url) {
		WebView web = (WebView) screen.findViewById(R.id.webView1);
		// Asks the page's WebViewClient whether it takes over the URL. A true result means the
		// client handled the link itself, as the mail case below shows.
		return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	static View row(Activity screen, int listId, int position) {
		// Builds the adapter's view for a position directly, without list layout, so rows beyond
		// the visible area can be checked.
		return ((android.widget.AdapterView<?>) screen.findViewById(listId)).getAdapter().getView(position, null,
				new FrameLayout(screen));
	}

	/** Draws a frame, which moves the drawer's slide on. */
	static boolean frame(Activity screen) {
		// Draws into an off-screen bitmap. Returning true lets it sit first in a runUntil
		// condition, so each poll draws a frame before testing the drawer.
		screen.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800,
				android.graphics.Bitmap.Config.ARGB_8888)));
		return true;
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void homeOpensEachPageTypeWithItsExtras() throws Exception {
		HomeActivity home = home();
		// Each route gives a group, an optional child, the expected activity, the extra key, the
		// expected title and the id. A child's title joins the group and child names with " > ".
		String[][] routes = { { "About Us", null, "DetailWebActivity", "page_title", "About Us", "1" },
				{ "Downloads", null, "DynamicPageActivity", "page_title", "Downloads", "4" },
				{ "Courses", null, "DetailWebActivityType2", "page_title", "Courses", "3" },
				{ "Publications", null, "PublicationGridActivity", "page_title", "Publications", "5" },
				{ "News", null, "NewsDetailPageActivity", "header", "News", "6" },
				{ "Examinations", "Exam Rules", "DetailWebActivity", "page_title", "Examinations > Exam Rules", "7" } };
		for (String[] r : routes) {
			tap(home, R.id.expandableListView1, r[0], r[1]);
			Intent started = shadowOf(home).getNextStartedActivity();
			assertEquals(r[0], "com.app.iibf." + r[2], started.getComponent().getClassName());
			assertEquals(r[4], started.getStringExtra(r[3]));
			assertEquals(r[5], started.getStringExtra("id"));
		}
		// Tapping a group that has children only expands it and starts nothing.
		tap(home, R.id.expandableListView1, "Examinations", null);
		assertNull("a group with sub-items only opens", shadowOf(home).getNextStartedActivity());

		// The second category list opens the same page as the first.
		tap(home, R.id.expandableListView2, "About Us", null);
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("id"));

		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
		View menu = home.findViewById(R.id.my_drawer);
		home.findViewById(R.id.img_menu).performClick();
		// The drawer slides over several frames, so each poll draws one until the menu counts as
		// open, then as fully hidden once the cross is pressed.
		Host.runUntil(() -> frame(home) && drawer.isDrawerOpen(menu));
		home.findViewById(R.id.cross_menu).performClick();
		Host.runUntil(() -> frame(home) && !drawer.isDrawerVisible(menu));
	}

	@Test
	public void richTextPageShowsItsContentAndMailsWithTheStoredSubject() throws Exception {
		Activity page = open(home(), "About Us");
		assertTrue(page instanceof DetailWebActivity);
		assertTrue(page(page).startsWith("<h2>About the Institute</h2>"));
		// The page handles a mailto link itself. It starts a send intent addressed to that mail
		// and using the subject stored at launch.
		assertTrue(link(page, "mailto:info@iibf.example"));
		Intent mail = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "info@iibf.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Enquiry from the IIBF app", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Other web links also leave the page, starting an activity whose data is the address.
		link(page, "http://www.iibf.example/");
		assertEquals("http://www.iibf.example/", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void showMoreListsTheLinkPagesAndOpensTheirContent() throws Exception {
		Activity page = open(home(), "Courses");
		assertTrue(page(page).contains("Courses for every stage"));
		// A showmore link carrying a page id starts a screen with that id; only the id extra is
		// checked.
		link(page, "http://showmore&3/");
		assertEquals("3", shadowOf(page).getNextStartedActivity().getStringExtra("id"));
		page.findViewById(R.id.txt_show_more).performClick();
		Activity links = Host.next(page);
		assertTrue(links instanceof LinkPageActivity);
		ListView list = (ListView) links.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Diploma in Banking", text(row(links, R.id.listView1, 0), R.id.txt_title));
		// Row 1 has no content, so clicking it starts nothing. Row 0 opens the detail web page
		// with its stored HTML.
		list.performItemClick(null, 1, 0);
		assertNull("a link page without content does not open", shadowOf(links).getNextStartedActivity());
		list.performItemClick(null, 0, 0);
		Activity detail = Host.next(links);
		assertTrue(detail instanceof LinkPageDetailWebActivity);
		assertEquals("<p>A one-year diploma.</p>", page(detail));
	}

	@Test
	public void dynamicPageShowsEachRowByTypeAndOpensDocuments() throws Exception {
		HomeActivity home = home();
		DBAdapter db = new DBAdapter(home).open();
		// Adds a download row whose document the service answers with an error, used for the
		// failure case below.
		db.insertDynamicPageData("Doc.pdf", "Withdrawn form", "", "47", "", "4", "7", "http://news-service.example/docs/withdrawn.pdf");
		db.close();
		Activity page = open(home, "Downloads");
		// Each of rows 0 to 5 shows only the part at its own index in parts, which ties each row
		// to a page type. Row backgrounds alternate, starting with row_two_color at row 0.
		int[] parts = { R.id.txt_title, R.id.txt_text, R.id.txt_url, R.id.ll_pdf, R.id.ll_word, R.id.ll_excel };
		for (int i = 0; i < parts.length; i++) {
			View row = row(page, R.id.listView1, i);
			for (int part : parts) {
				assertEquals(part == parts[i], row.findViewById(part).getVisibility() == View.VISIBLE);
			}
			int colour = ((ColorDrawable) row.findViewById(R.id.ll_parent).getBackground()).getColor();
			assertEquals(page.getResources().getColor(i % 2 == 0 ? R.color.row_two_color : R.color.row_one_color), colour);
		}
		assertEquals("Candidate handbook", text(row(page, R.id.listView1, 3), R.id.txt_pdf));

		File storage = Environment.getExternalStorageDirectory();
		// Downloads are written to a folder in external storage and named after the URL's last
		// segment, as the handbook path shows.
		ShadowStatFs.registerStats(storage, 100000, 100000, 100000);
		File handbook = new File(storage, "IIBF2/handbook.pdf");
		// Tapping the PDF icon downloads the file in the background. It then offers the file
		// through a chooser whose inner intent points at the saved file.
		row(page, R.id.listView1, 3).findViewById(R.id.img_pdf).performClick();
		Host.runUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("file://" + handbook.getPath(),
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		// The saved bytes must equal the service's file exactly.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/service/files/handbook.pdf")), Files.readAllBytes(handbook.toPath()));

		// The saved file is overwritten and tapped again, proving that an existing file is opened
		// as it is, with no new download.
		Files.write(handbook.toPath(), "cached".getBytes());
		row(page, R.id.listView1, 3).findViewById(R.id.img_pdf).performClick();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
		assertEquals("cached", new String(Files.readAllBytes(handbook.toPath())));

		// For the error row, the dialog shown during the download closes, no file is kept and no
		// chooser opens.
		row(page, R.id.listView1, 6).findViewById(R.id.img_pdf).performClick();
		Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse("an error answer is not kept as the document", new File(storage, "IIBF2/withdrawn.pdf").exists());
		assertNull(shadowOf(page).getNextStartedActivity());

		// With no active network, tapping a Word icon shows a toast at once and starts nothing.
		shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		row(page, R.id.listView1, 4).findViewById(R.id.img_word).performClick();
		assertEquals("Please check your internet", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void publicationsShowTheirBooksAndDetails() throws Exception {
		Activity grid = open(home(), "Publications");
		assertEquals(2, ((GridView) grid.findViewById(R.id.gridView)).getAdapter().getCount());
		// Grid position 1 is the book with a buy link, and its button is visible; position 0 keeps
		// its button invisible.
		View withLink = row(grid, R.id.gridView, 1);
		assertEquals("Principles of Banking", text(withLink, R.id.txt_name));
		assertEquals("PRICE : INR 450", text(withLink, R.id.txt_price));
		assertEquals(View.VISIBLE, withLink.findViewById(R.id.buy_now).getVisibility());
		assertEquals(View.INVISIBLE, row(grid, R.id.gridView, 0).findViewById(R.id.buy_now).getVisibility());
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(withLink, 1, 0);

		Activity detail = Host.next(grid);
		assertTrue(detail instanceof PublicationDetailActivity);
		View root = detail.getWindow().getDecorView();
		// The detail title joins a fixed prefix and the book name with " > ".
		assertEquals("IIBF > Principles of Banking", text(root, R.id.txt_title));
		assertEquals("Principles of Banking", text(root, R.id.txt_book_name));
		assertEquals("PRICE : INR 450", text(root, R.id.txt_price));
		assertEquals("Publish By: Institute Press", text(root, R.id.txt_publish_by));
		assertEquals("Subject: Banking", text(root, R.id.txt_subject));
		assertTrue(page(detail).startsWith("<p>Written by the institute's faculty."));
		detail.findViewById(R.id.buy_now).performClick();
		assertEquals("http://shop.iibf.example/books/51", shadowOf(detail).getNextStartedActivity().getDataString());

		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// PDF links in the description download like the dynamic page's documents. An error answer
		// leaves no file, and a good one opens a chooser.
		link(detail, "http://news-service.example/docs/withdrawn.pdf");
		Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse("an error answer is not kept as the document", new File(Environment.getExternalStorageDirectory(), "IIBF2/withdrawn.pdf").exists());
		assertNull(shadowOf(detail).getNextStartedActivity());
		link(detail, "http://news-service.example/docs/chapter1.pdf");
		Host.runUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "IIBF2/chapter1.pdf").length() > 0);
	}

	@Test
	public void favouritesAddListOpenAndRemoveAPage() throws Exception {
		HomeActivity home = home();
		Activity page = open(home, "About Us");
		// On a page not yet saved, the favourites tab shows the add panel with the page title.
		// Adding the page hides the panel and lists one favourite.
		page.findViewById(R.id.rl_tab_fav).performClick();
		Activity favourites = Host.next(page);
		assertEquals(View.VISIBLE, favourites.findViewById(R.id.rl_add_to_fav).getVisibility());
		assertEquals("About Us", text(favourites.getWindow().getDecorView(), R.id.txt_add_page));
		favourites.findViewById(R.id.btn_add).performClick();
		assertEquals(View.GONE, favourites.findViewById(R.id.rl_add_to_fav).getVisibility());
		ListView list = (ListView) favourites.findViewById(R.id.listFavorite);
		assertEquals(1, list.getAdapter().getCount());

		page.findViewById(R.id.rl_tab_fav).performClick();
		// Once the page is saved, the same tab passes exist = "1" to the favourites screen.
		assertEquals("1", shadowOf(page).getNextStartedActivity().getStringExtra("exist"));

		// Opening the favourite uses its stored table to pick DetailWebActivity again.
		list.performItemClick(null, 0, 0);
		Activity reopened = Host.next(favourites);
		assertTrue(reopened instanceof DetailWebActivity);
		assertTrue(page(reopened).startsWith("<h2>About the Institute</h2>"));

		row(favourites, R.id.listFavorite, 0).findViewById(R.id.btn_remove).performClick();
		assertEquals(0, ((ListView) favourites.findViewById(R.id.listFavorite)).getAdapter().getCount());

		// Opened from home, the favourites screen keeps the add panel hidden.
		home.findViewById(R.id.rl_tab_fav).performClick();
		Activity fromHome = Host.next(home);
		assertEquals(View.GONE, fromHome.findViewById(R.id.rl_add_to_fav).getVisibility());
	}

	@Test
	public void shareOffersTheStoreLink() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.img_share1).performClick();
		// Sharing goes through a chooser that wraps a send intent whose text is a fixed link built
		// on the package name.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("https://play.google.com/store/apps/details?id=com.app.iibf", share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
