/*
 * Shows one stored HTML content page in a WebView, beside a slide-out drawer menu of categories
 * and sub-categories, both read from the local database through DBAdapter. onCreate wires the
 * views, builds the drawer, loads the menu data, then uses the "id" extra to fetch and render the
 * page; the menu adapter is built only after initData has filled catMenuList. Menu taps, in-page
 * links and footer tabs all open other activities with "id" and title extras. When an update
 * finishes, updateComplete reloads both the page and the menu from the database.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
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

public class DetailWebActivityType2 extends Activity implements
		View.OnClickListener, NotifyUpdateListener {
	/**
	 * Set in onCreate before any database work, because each DBAdapter here is built from it.
	 */
	Context context;
	WebView webview;
	TextView txtTitle;
	ProgressDialog dialog;
	/**
	 * contentData holds the HTML that loadHtml renders; id is the current page id that the
	 * favorite, show-more and update actions reuse.
	 */
	String contentData = "", id = "", headerNext = "", title = "";
	ExpandableAdapterAnim exMenuAdpt;
	ExpandableListView exMenuList;
	ProgressBar progressBar;
	Handler myHandler;
	/**
	 * Kept in step by the drawer listener, so the menu icon knows whether to open or close the
	 * drawer.
	 */
	boolean isMenuOpen = false;
	private RelativeLayout rl_drawer_menu;
	private DrawerLayout mDrawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_web_activity_type_2);
		this.context = this;
		// init runs before initMenu, so the menu icon's handler set in initMenu replaces the one
		// init assigned; initData must finish before the adapter below receives catMenuList.
		init();
		initMenu();
		initData();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("header")) {
				// This value can be overwritten, because getData later sets headerNext from the
				// database row.
				headerNext = b.getString("header");
			}
			if (b.containsKey("page_title")) {
				txtTitle.setText(b.getString("page_title"));
				title = b.getString("page_title");
			}
			// Without an "id" extra, getData never runs, webview stays null and no page is shown.
			if (b.containsKey("id")) {
				id = b.getString("id");
				getData(b.getString("id"));
			}
		}

		exMenuList = (ExpandableListView) findViewById(R.id.expandableListView2);
		exMenuList.setGroupIndicator(null);
		exMenuAdpt = new ExpandableAdapterAnim(catMenuList, this, exMenuList);
		exMenuList.setChildDivider(getResources().getDrawable(
				R.color.transparent));
		exMenuList.setAdapter(exMenuAdpt);
		setMenuListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the drawer so it is not still open when the user comes back to this screen.
		mDrawerLayout.closeDrawers();
	}

	public void setMenuListener() {

		exMenuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				
				// Accordion toggle: the clicked group flips state and all others close, so at most
				// one group is open. With group 2 open, tapping 2 closes everything; tapping 3
				// leaves only 3 open.
				boolean value = true;
				if(catMenuList.get(groupPosition).isOpen()){
					value = false;
				}
				for (int i = 0; i < catMenuList.size(); i++) {
					catMenuList.get(i).setOpen(false);
				}
				catMenuList.get(groupPosition).setOpen(value);
			
				
				exMenuAdpt.notifyDataSetChanged();
				// Only groups without sub-items navigate, chosen by page type "0" to "4"; any
				// other type string opens nothing.
				if (catMenuList.get(groupPosition).getItemList().size() == 0) {
					if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("0")) {
						Intent i = new Intent(DetailWebActivityType2.this,
								DetailWebActivity.class);
						i.putExtra("page_title",
								catMenuList.get(groupPosition).getName());
						i.putExtra("id",
								catMenuList.get(groupPosition).getId());
						startActivity(i);
					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("1")) {
						Intent i = new Intent(DetailWebActivityType2.this,
								DynamicPageActivity.class);
						i.putExtra("page_title",
								catMenuList.get(groupPosition).getName());
						i.putExtra("id",
								catMenuList.get(groupPosition).getId());
						startActivity(i);
					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("2")) {
						Intent i = new Intent(DetailWebActivityType2.this,
								DetailWebActivityType2.class);
						i.putExtra("page_title",
								catMenuList.get(groupPosition).getName());
						i.putExtra("id",
								catMenuList.get(groupPosition).getId());
						startActivity(i);
					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("3")) {
						Intent i = new Intent(DetailWebActivityType2.this,
								PublicationGridActivity.class);
						i.putExtra("page_title",
								catMenuList.get(groupPosition).getName());
						i.putExtra("id",
								catMenuList.get(groupPosition).getId());
						startActivity(i);
					} else if (catMenuList.get(groupPosition).getPageType()
							.equalsIgnoreCase("4")) {
						Intent i = new Intent(DetailWebActivityType2.this,
								NewsDetailPageActivity.class);
						i.putExtra("header",
								catMenuList.get(groupPosition).getName());
						i.putExtra("id",
								catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
				}
				// Returning false leaves the list to do its own expand and collapse after the open
				// flags are set.
				return false;
			}
		});

		exMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Children route by their own page type. Their title is "Group > Child", for
				// example "About > History". Here type "1" opens NewsDetailPageActivity, not
				// DynamicPageActivity as it does for groups.
				if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType()
						.equalsIgnoreCase("0")) {
					Intent i = new Intent(DetailWebActivityType2.this,
							DetailWebActivity.class);
					i.putExtra(
							"page_title",
							catMenuList.get(groupPosition).getName()
									+ " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("1")) {
					Intent i = new Intent(DetailWebActivityType2.this,
							NewsDetailPageActivity.class);
					i.putExtra(
							"header",
							catMenuList.get(groupPosition).getName()
									+ " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("2")) {
					Intent i = new Intent(DetailWebActivityType2.this,
							DetailWebActivityType2.class);
					i.putExtra(
							"page_title",
							catMenuList.get(groupPosition).getName()
									+ " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("3")) {
					Intent i = new Intent(DetailWebActivityType2.this,
							PublicationGridActivity.class);
					i.putExtra(
							"page_title",
							catMenuList.get(groupPosition).getName()
									+ " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				} else if (catMenuList.get(groupPosition).getItemList()
						.get(childPosition).getPageType().equalsIgnoreCase("4")) {
					Intent i = new Intent(DetailWebActivityType2.this,
							NewsDetailPageActivity.class);
					i.putExtra(
							"header",
							catMenuList.get(groupPosition).getName()
									+ " > "
									+ catMenuList.get(groupPosition)
											.getItemList().get(childPosition)
											.getName());
					i.putExtra("id", catMenuList.get(groupPosition)
							.getItemList().get(childPosition).getId());
					startActivity(i);
				}
				// Returning false leaves the click unconsumed.
				return false;
			}
		});
	}

	public void init() {
		// The font is loaded from assets and applied to the title, header, footer tabs and the
		// show-more label.
		Typeface fontHe = Typeface.createFromAsset(getAssets(),
				"HELVETICALSTD.OTF");
		txtTitle = (TextView) findViewById(R.id.txt_title);
		((ImageView) findViewById(R.id.img_arrow)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_share)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_share1)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_menu)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_tab_home))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_tab_fav))
				.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.rl_tab_update))
				.setOnClickListener(this);
		txtTitle.setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_header)).setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_tab_home)).setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_tab_fav)).setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_tab_update)).setTypeface(fontHe);
		((TextView) findViewById(R.id.txt_show_more)).setTypeface(fontHe);

		// All three sizes share one try, so if the stored footer size does not parse as a float,
		// none is changed and the layout defaults stay.
		try {
			((TextView) findViewById(R.id.txt_tab_home)).setTextSize(Float
					.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView) findViewById(R.id.txt_tab_fav)).setTextSize(Float
					.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView) findViewById(R.id.txt_tab_update)).setTextSize(Float
					.parseFloat(AppUtils.getFooterTextSize(context)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		((TextView) findViewById(R.id.txt_show_more))
				.setOnClickListener(this);
	}

	// Side Menu
	private List<Category> catMenuList = new ArrayList<Category>();

	/**
	 * Builds a menu group; groups start closed because initData passes false for isOpen.
	 */
	private Category createCategory(String id, String name, boolean isOpen,
			String pageType, String imageUrl) {
		Category category = new Category(id, name, isOpen, pageType, imageUrl);
		return category;
	}

	/**
	 * Reads the sub-category rows for one parent id, using cursor columns 3, 10 and 7 for each
	 * item. A row that throws is skipped. Each call opens and closes its own DBAdapter, and the
	 * result is an empty list if no rows come back.
	 */
	private List<ItemDetail> createItems(String id) {
		List<ItemDetail> result = new ArrayList<ItemDetail>();
		ItemDetail item;

		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getSubCategoryData(id);
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					item = new ItemDetail(cs.getString(3), cs.getString(10),
							cs.getString(7));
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
	 * Appends to catMenuList and never clears it, so callers that rebuild the menu must clear it
	 * first. Columns 3, 10, 7 and 12 feed each Category, and column 3 is also the key for its
	 * sub-items.
	 */
	public void initData() {

		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getCategoryData();
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					Category cat;
					cat = createCategory(cs.getString(3), cs.getString(10),
							false, cs.getString(7), cs.getString(12));
					cat.setItemList(createItems(cs.getString(3)));
					catMenuList.add(cat);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();

		// The toast is the only sign to the user that the menu is empty.
		if (catMenuList.size() == 0) {
			Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
		}
	}

	public void initMenu() {
		Typeface.createFromAsset(getAssets(),
				"HELVETICALSTD.OTF");
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rl_drawer_menu = (RelativeLayout) findViewById(R.id.my_drawer);
		((ImageView) findViewById(R.id.img_menu))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The state comes from the drawer callbacks below and not from the drawer
						// itself.
						if (isMenuOpen) {
							mDrawerLayout.closeDrawer(rl_drawer_menu);
						} else {
							mDrawerLayout.openDrawer(rl_drawer_menu);
						}
					}
				});
		((ImageView) findViewById(R.id.cross_menu))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDrawerLayout.closeDrawer(rl_drawer_menu);
					}
				});
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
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

	// End Side Menu

	public void getData(String id) {
		// When several rows match, the loop leaves the last row's values in contentData and
		// headerNext. When none match, the previous values stay, which is "" on first load.
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getContentDataByID(id);
		if (cs != null && cs.moveToFirst()) {
			do {
				try {
					contentData = cs.getString(0);
					headerNext = cs.getString(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (cs.moveToNext());
		}
		if (cs != null) {
			cs.close();
		}
		db.close();
		// Rendering follows the database read, so the WebView always shows the latest contentData.
		loadHtml();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// A back press steps back through WebView history first and closes the screen only
			// when no history is left. If webview is still null, the resulting exception is caught
			// and the screen closes anyway.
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

	public void loadHtml() {
		// History, form data and cache are cleared on each load, and caching is off, so every
		// render starts fresh.
		webview = (WebView) findViewById(R.id.webView1);
		webview.clearFormData();
		webview.clearHistory();
		webview.clearCache(true);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		new AlertDialog.Builder(this).create();
		// The bar is visible until onPageFinished hides it.
		this.progressBar.setVisibility(View.VISIBLE);
		webview.setWebViewClient(new WebViewClient() {

			// Always returns true, so the WebView never navigates by itself and every link goes to
			// another activity.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("", "Processing webview url click...");

				// Links without the show-more marker go to email or an external viewer.
				if (!url.contains("http://showmore")) {
					if (url.startsWith("mailto:")) {
						String[] blah_email = url.split(":");
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.setType("message/rfc822");
						emailIntent.putExtra(Intent.EXTRA_EMAIL,
								new String[] { blah_email[1] });
						emailIntent.putExtra(Intent.EXTRA_SUBJECT,
								AppUtils.getMailSubject(context));
						Log.v("NOTICE", "Sending Email to: " + blah_email[1]
								+ " with subject: Your subject here");
						startActivity(emailIntent);
					} else {
						try {
							Intent myIntent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(url));
							// If no app can open the URL, the exception is logged and nothing else
							// happens.
							startActivity(myIntent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					}
				} else {
					String nUrl = url.replace("http://showmore%26", "")
							.replace("http://showmore&", "").replace("/", "")
							.trim();
					Intent i1 = new Intent(DetailWebActivityType2.this,
							LinkPageActivity.class);
					i1.putExtra("header", title);
					i1.putExtra("id", nUrl);
					startActivity(i1);
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				Log.i("", "Finished loading URL: " + url);
				// The bar is hidden one second after loading ends. The Handler is created on the
				// thread that receives WebViewClient callbacks.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				}, 1000);
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("", "Error: " + description);
			}
		});

		// With a null base URL, the HTML is rendered from the string alone.
		webview.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back arrow and the home tab both just close this screen.
		case R.id.img_arrow:
		case R.id.rl_tab_home:
			finish();
			break;
		case R.id.img_share1:
			AppUtils.shareLink(context);
			break;

		case R.id.rl_tab_fav:
			// Both branches open the same screen with the same extras; only "exist" differs, "1"
			// when the page is already a favorite and "0" otherwise.
			if (isRecordFound(id)) {
				Intent i1 = new Intent(DetailWebActivityType2.this,
						FavoriteListActivity.class);
				i1.putExtra("id", id);
				i1.putExtra("title", title);
				i1.putExtra("table", "linkpage");
				i1.putExtra("exist", "1");
				startActivity(i1);
			} else {
				Intent i1 = new Intent(DetailWebActivityType2.this,
						FavoriteListActivity.class);
				i1.putExtra("id", id);
				i1.putExtra("title", title);
				i1.putExtra("table", "linkpage");
				i1.putExtra("exist", "0");
				startActivity(i1);
			}
			break;
		case R.id.rl_tab_update:
			if (AppUtils.isNetworkAvailable(context)) {
				// The update runs only when a network is available.
				new UpdateDataClass(context);
			} else {
				Toast.makeText(context, "Please check your internet",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.txt_show_more:
			// Uses the current page id, unlike in-page show-more links, which pass the id parsed
			// from the URL.
			Intent i1 = new Intent(DetailWebActivityType2.this,
					LinkPageActivity.class);
			i1.putExtra("header", title);
			i1.putExtra("id", id);
			startActivity(i1);
			break;
		default:
			break;
		}
	}

	@Override
	public void updateComplete() {
		// Called when an update finishes: reloads the page content, then rebuilds the menu.
		getData(id);
		// Clearing is needed because initData appends, which would otherwise duplicate every
		// group.
		catMenuList.clear();
		initData();
		exMenuAdpt.notifyDataSetChanged();
		Log.e("after update", catMenuList.toString());
	}

	// Check for Favorite Record
	private boolean isRecordFound(String id) {
		// True when the favorites query returns at least one row, and false when it returns no
		// rows or a null cursor.
		boolean isExist = false;
		int count = 0;
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.isRecordExistinFavoriteData(id);
		if (cs != null) {
			count = cs.getCount();
			cs.close();
		}
		db.close();
		if (count > 0) {
			isExist = true;
		} else {
			isExist = false;
		}
		return isExist;
	}
}
