/*
 * Shows one locally stored HTML page in a WebView, with a slide-out category menu and footer tabs
 * for home, favourites and data update. onCreate sets up views and the drawer, then fills
 * catMenuList from the database before the adapter is built. If the launching intent carries an
 * "id", getData reads that page's HTML into contentData and calls loadHtml to display it. Menu
 * taps start other activities chosen by a page-type string. updateComplete re-reads the page and
 * rebuilds the same menu list in place, then tells the adapter to redraw.
 */
package com.app.iibf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.ExpandableAdapterAnim;
import com.app.classes.UpdateDataClass;
import com.app.database.DBAdapter;
import com.app.listeners.NotifyUpdateListener;
import com.app.model.Category;
import com.app.model.ItemDetail;
import com.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LinkPageDetailWebActivity extends Activity implements OnClickListener, NotifyUpdateListener {
	Context context;
	TextView txtTitle;
	WebView webview;
	/**
	 * HTML shown in the WebView; after getData it holds column 0 of the last row returned, or
	 * keeps its earlier value if no row matched.
	 */
	String contentData = "";
	/**
	 * Both come from intent extras and stay empty strings when absent; id is reused for the
	 * favourites tab and for reloading in updateComplete.
	 */
	String id = "", title = "";
	// The favourites table this page is saved under; DetailWebActivity saves its pages as "richtext".
	String table = "linkpage";
	private DrawerLayout mDrawerLayout;
	private RelativeLayout rl_drawer_menu;
	/**
	 * Kept in step with the drawer by the listener in initMenu, so it also changes when the drawer
	 * is swiped rather than tapped.
	 */
	boolean isMenuOpen = false;
	ExpandableAdapterAnim exMenuAdpt;
	ExpandableListView exMenuList;
	/**
	 * Filled only by initData, which appends, so any rebuild must clear it first or every category
	 * appears twice.
	 */
	private List<Category> catMenuList = new ArrayList<Category>();
	/**
	 * Made visible in loadHtml and hidden one second after the page finishes loading.
	 */
	ProgressBar progressBar;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_web_activity);
		context = this;
		// init must run before the extras are read, because the title is written into txtTitle,
		// which init looks up.
		init();
		initMenu();
		initData();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("page_title")) {
				txtTitle.setText(b.getString("page_title"));
				title = b.getString("page_title");
			}
			if (b.containsKey("id")) {
				id = b.getString("id");
				// getData is only reached when an id extra exists; without it loadHtml never runs
				// and webview stays null.
				getData(b.getString("id"));
			}
		}

		exMenuList = (ExpandableListView) findViewById(R.id.expandableListView2);
		exMenuList.setGroupIndicator(null);
		// initData has already run, so the adapter receives a populated list on first display.
		exMenuAdpt = new ExpandableAdapterAnim(catMenuList, this, exMenuList);
		exMenuList.setChildDivider(getResources().getDrawable(R.color.transparent));
		exMenuList.setAdapter(exMenuAdpt);
		setMenuListener();

	}

	public void init() {

		Typeface fontHe = Typeface.createFromAsset(getAssets(), "HELVETICALSTD.OTF");

		txtTitle = (TextView) findViewById(R.id.txt_title);
		ImageView imgArrow = (ImageView) findViewById(R.id.img_arrow);
		imgArrow.setOnClickListener(this);
		ImageView imgShare = (ImageView) findViewById(R.id.img_share);
		imgShare.setOnClickListener(this);
		ImageView imgShare1 = (ImageView) findViewById(R.id.img_share1);
		imgShare1.setOnClickListener(this);
		ImageView imgMenu = (ImageView) findViewById(R.id.img_menu);
		// initMenu later sets its own listener on this same view, which replaces this one, so
		// menu-button taps are handled there and not in onClick.
		imgMenu.setOnClickListener(this);
		RelativeLayout rl_tab_home = (RelativeLayout) findViewById(R.id.rl_tab_home);
		rl_tab_home.setOnClickListener(this);
		RelativeLayout rl_tab_fav = (RelativeLayout) findViewById(R.id.rl_tab_fav);
		rl_tab_fav.setOnClickListener(this);
		RelativeLayout rl_tab_update = (RelativeLayout) findViewById(R.id.rl_tab_update);
		rl_tab_update.setOnClickListener(this);

		txtTitle.setTypeface(fontHe);
		TextView txt_header = (TextView) findViewById(R.id.txt_header);
		txt_header.setTypeface(fontHe);

		TextView txt_tab_home = (TextView) findViewById(R.id.txt_tab_home);
		TextView txt_tab_fav = (TextView) findViewById(R.id.txt_tab_fav);
		TextView txt_tab_update = (TextView) findViewById(R.id.txt_tab_update);

		txt_tab_home.setTypeface(fontHe);
		txt_tab_fav.setTypeface(fontHe);
		txt_tab_update.setTypeface(fontHe);
		
		// A footer size that isn't a number is caught here, leaving the three tabs at their layout
		// text size.
		try {
			((TextView) findViewById(R.id.txt_tab_home))
					.setTextSize(Float.parseFloat(AppUtils
							.getFooterTextSize(context)));
			((TextView) findViewById(R.id.txt_tab_fav))
			.setTextSize(Float.parseFloat(AppUtils
					.getFooterTextSize(context)));
			((TextView) findViewById(R.id.txt_tab_update))
			.setTextSize(Float.parseFloat(AppUtils
					.getFooterTextSize(context)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the drawer on pause means the page is shown, not the menu, when the user
		// returns; onDrawerClosed then resets isMenuOpen.
		mDrawerLayout.closeDrawers();

	}

	public void setMenuListener() {

		exMenuList.setOnGroupClickListener(new OnGroupClickListener() {

			boolean value;

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Accordion behaviour: the clicked group's new state is the opposite of its old
				// one, and every other group is closed. Example: group 2 open, tap group 2 gives
				// all closed; tap group 1 instead gives only group 1 open.
				if (!catMenuList.get(groupPosition).isOpen()) {
					value = true;
				} else {
					value = false;
				}

				for (int i = 0; i < catMenuList.size(); i++) {
					catMenuList.get(i).setOpen(false);
				}

				catMenuList.get(groupPosition).setOpen(value);

				exMenuAdpt.notifyDataSetChanged();

				// Only groups without children navigate on tap; groups with children just expand
				// or collapse. Page types "0" to "4" select the target screen, and any other value
				// starts nothing.
				if (catMenuList.get(groupPosition).getItemList().size() == 0) {
					if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("0")) {
						Intent i = new Intent(LinkPageDetailWebActivity.this,
								DetailWebActivity.class);
						i.putExtra("page_title", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("1")) {
						Intent i = new Intent(LinkPageDetailWebActivity.this,
								DynamicPageActivity.class);
						i.putExtra("page_title", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("2")) {
						Intent i = new Intent(LinkPageDetailWebActivity.this,
								DetailWebActivityType2.class);
						i.putExtra("page_title", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("3")) {
						Intent i = new Intent(LinkPageDetailWebActivity.this,
								PublicationGridActivity.class);

						i.putExtra("page_title", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("4")) {
						// Type "4" passes the name under "header" rather than "page_title".
						Intent i = new Intent(LinkPageDetailWebActivity.this,
								NewsDetailPageActivity.class);

						i.putExtra("header", catMenuList
								.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
				}
				// Returning false leaves the list's own expand/collapse handling in place after
				// this code runs.
				return false;
			}
		});

		exMenuList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Child titles are built as "Group > Child"; a child of type "1" opens
				// NewsDetailPageActivity, whereas a childless group of type "1" opens
				// DynamicPageActivity.
				if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType()
						.equalsIgnoreCase("0")) {
					Intent i = new Intent(LinkPageDetailWebActivity.this,
							DetailWebActivity.class);
					i.putExtra("page_title",
							catMenuList.get(groupPosition).getName() + " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());

					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType()
						.equalsIgnoreCase("1")) {
					Intent i = new Intent(LinkPageDetailWebActivity.this,
							NewsDetailPageActivity.class);
					i.putExtra("header",
							catMenuList.get(groupPosition).getName() + " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());

					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType()
						.equalsIgnoreCase("2")) {
					Intent i = new Intent(LinkPageDetailWebActivity.this,
							DetailWebActivityType2.class);
					i.putExtra("page_title",
							catMenuList.get(groupPosition).getName() + " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());

					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType()
						.equalsIgnoreCase("3")) {
					Intent i = new Intent(LinkPageDetailWebActivity.this,
							PublicationGridActivity.class);

					i.putExtra("page_title",
							catMenuList.get(groupPosition).getName() + " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType()
						.equalsIgnoreCase("4")) {

					Intent i = new Intent(LinkPageDetailWebActivity.this,
							NewsDetailPageActivity.class);
					i.putExtra("header",
							catMenuList.get(groupPosition).getName() + " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());

					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				}

				return false;
			}
		});

	}

	private Category createCategory(String id, String name, boolean isOpen,
			String pageType, String imageUrl) {
		return new Category(id, name, isOpen, pageType, imageUrl);
	}

	/**
	 * Opens its own DBAdapter for each call and reads columns 3, 10 and 7 in the same order
	 * initData passes them to createCategory as id, name and page type. A row that throws is
	 * skipped, and the remaining rows are still read.
	 */
	private List<ItemDetail> createItems(String id) {
		List<ItemDetail> result = new ArrayList<ItemDetail>();
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getSubCategoryData(id);
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					ItemDetail item = new ItemDetail(cs.getString(3),
							cs.getString(10), cs.getString(7));
					result.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		return result;
	}

	/**
	 * Appends one Category per category row, each with its sub-items loaded through createItems
	 * keyed on the category id in column 3. createItems opens a second DBAdapter while this one is
	 * still open. A toast is shown only when nothing at all was added.
	 */
	public void initData() {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getCategoryData();
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					// Columns map to id (3), name (10), page type (7) and image URL (12), and
					// every group starts closed.
					Category cat1 = createCategory(cs.getString(3),
							cs.getString(10), false, cs.getString(7),
							cs.getString(12));
					cat1.setItemList(createItems(cs.getString(3)));
					catMenuList.add(cat1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();

		if (catMenuList.size() == 0) {
			Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
		}
	}

	public void initMenu() {
		Typeface fontHe = Typeface.createFromAsset(getAssets(), "HELVETICALSTD.OTF");
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rl_drawer_menu = (RelativeLayout) findViewById(R.id.my_drawer);
		
		ImageView imageView1 = (ImageView) findViewById(R.id.img_menu);
		// Toggles by the tracked state, so a tap while the drawer is open closes it and a tap
		// while it is closed opens it.
		imageView1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMenuOpen) {
					mDrawerLayout.closeDrawer(rl_drawer_menu);

				} else {
					mDrawerLayout.openDrawer(rl_drawer_menu);
				}

			}
		});
		ImageView cross_menu = (ImageView) findViewById(R.id.cross_menu);
		cross_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(rl_drawer_menu);

			}
		});

		// Only the opened and closed callbacks matter; they keep isMenuOpen correct for the toggle
		// above.
		mDrawerLayout.setDrawerListener(new DrawerListener() {

			@Override
			public void onDrawerStateChanged(int arg0) {

			}

			@Override
			public void onDrawerSlide(View arg0, float arg1) {

			}

			@Override
			public void onDrawerOpened(View arg0) {

				isMenuOpen = true;
			}

			@Override
			public void onDrawerClosed(View arg0) {

				isMenuOpen = false;
			}
		});

	}

	/**
	 * Queries the link-page content for the given id, keeping column 0 of the final row if several
	 * match. loadHtml is called even when no row matched, so the WebView then shows whatever
	 * contentData already held, initially an empty page.
	 */
	public void getData(String id) {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getContentDataLinkPageByID(id);
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					contentData = cs.getString(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cs.moveToNext());

		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		loadHtml();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The catch also covers webview still being null when no id was supplied, so Back then
		// simply finishes the activity.
		try {
			// Back first steps through the WebView's own history and only closes the screen when
			// there is nothing to go back to.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
				webview.goBack();
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}

		return false;
	}

	/**
	 * Looks up the WebView again on every call and clears its form data, history and cache, so a
	 * reload after an update starts with no back history.
	 */
	public void loadHtml() {
		webview = (WebView) findViewById(R.id.webView1);
		webview.clearFormData();
		webview.clearHistory();
		webview.clearCache(true);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		AlertDialog alert22 = new AlertDialog.Builder(LinkPageDetailWebActivity.this)
				.create();
		// The bar stays visible until onPageFinished schedules it to hide.
		progressBar.setVisibility(View.VISIBLE);
		// Link taps are never loaded inside this WebView: the method always returns true after
		// handing the URL to another app.
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.i("", "Processing webview url click...");
				if (url.startsWith("mailto:")) {
					String[] blah_email = url.split(":");

					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					emailIntent.setType("text/plain");
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { blah_email[1] });
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,
							AppUtils.getMailSubject(context));

					Log.v("NOTICE", "Sending Email to: " + blah_email[1]
							+ " with subject: Your subject here");
					startActivity(emailIntent);
				} else {

					// Any other scheme is offered to the system through ACTION_VIEW; if no app can
					// open it, the exception is caught and the tap has no effect.
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(myIntent);

					} catch (ActivityNotFoundException e) {

						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("", "Finished loading URL: " + url);

				// The one-second delay keeps the bar up briefly after loading completes; the
				// Handler is created on the UI thread where this callback runs.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				}, 1000);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("", "Error: " + description);

			}
		});
		// The HTML comes from the database rather than a URL, so there is no base URL and relative
		// links have nothing to resolve against.
		webview.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		// Only these ids reach this switch; the menu button's listener is replaced in initMenu.
		switch (v.getId()) {

		case R.id.img_share1:
			AppUtils.shareLink(context);

			break;
		
		case R.id.rl_tab_home:
			Intent homeIntent = new Intent(context, HomeActivity.class);
			// CLEAR_TOP removes any activities above an existing HomeActivity in the back stack
			// instead of stacking a new one on top.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			break;
		case R.id.rl_tab_fav:
			// The favourites screen gets the page id, title and table, plus "exist" as "1" or "0"
			// according to whether a favourite row already exists for this id.
			if(isRecordFound(id)){
				Intent i = new Intent(LinkPageDetailWebActivity.this,
						FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", table);
				i.putExtra("exist", "1");
				startActivity(i);	
			}else{
				Intent i = new Intent(LinkPageDetailWebActivity.this,
						FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", table);
				i.putExtra("exist", "0");
				startActivity(i);
			}
			break;
		case R.id.rl_tab_update:
			// The update starts only when a network is available; otherwise a toast is shown and
			// nothing else happens.
			if (AppUtils.isNetworkAvailable(context)) {
				new UpdateDataClass(context);
			} else {
				Toast.makeText(context, "Please check your internet",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_arrow:
			finish();
			break;
		}

	}

	@Override
	public void updateComplete() {
		getData(id);
		catMenuList.clear();
		initData();
		exMenuAdpt.notifyDataSetChanged();
		Log.e("after update", catMenuList.toString());
	}
	
	/**
	 * Looks up the favourites by id only, not by table; a null cursor or zero rows both give
	 * false.
	 */
	private boolean isRecordFound(String id){
		int count=0;
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.isRecordExistinFavoriteData(id);
		if(cs!=null){
			count = cs.getCount();
			cs.close();
		}
		db.close();
		boolean isExist;
		if(count > 0){
			isExist = true;
		} else {
			isExist = false;
		}
		return isExist;
	}
}
