/*
 * Shows one publication's detail screen from a local database record: price, book name, publisher,
 * optional subject, cover image and an HTML body in a WebView, plus a purchase link and a side
 * drawer of categories. onCreate builds the views and fills the drawer's category list from the
 * database. It then reads the "id" extra and calls getData, which fills the text views and hands
 * the HTML to loadHtml. Clicked links in the HTML are routed out of the WebView: mail links to a
 * send intent, document links to a saved copy or to DownloadTask and downloadFile on a worker
 * thread, anything else to a view intent. updateComplete reruns getData and rebuilds the category
 * list after a data update.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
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
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PublicationDetailActivity extends Activity implements OnClickListener, NotifyUpdateListener {
	TextView txtTitle;
	WebView webview;
	/**
	 * HTML body taken from column 1 of the publication row; it stays empty if getData finds no
	 * row, so loadHtml then renders an empty page.
	 */
	String contentData="";
	Context context;
	private DrawerLayout mDrawerLayout;
	private RelativeLayout rl_drawer_menu;
	ProgressBar progressBar;
	/**
	 * Set from the launching intent's extras and reused by the favourites tab and by
	 * updateComplete to reload the same record.
	 */
	String id="",title="";
	/**
	 * Purchase link from column 11 of the record, read by goToURL.
	 */
	String url;
	/**
	 * Changed only by the DrawerListener callbacks in initMenu, so the menu icon can toggle the
	 * drawer either way.
	 */
	boolean isMenuOpen=false;
	ExpandableAdapterAnim exMenuAdpt;
	ExpandableListView exMenuList;
	/**
	 * Drawer categories, each carrying its child items; initData appends to it and the same object
	 * is given to the adapter, so reloads clear and refill it in place.
	 */
	private List<Category> catMenuList = new ArrayList<Category>();
	/**
	 * Shown on the UI thread before a download starts and dismissed in DownloadTask.onPostExecute.
	 */
	ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publication_details_activity);
		context=this;
		// Order matters: init and initMenu look up views in the layout set just above, and
		// initData fills catMenuList before the adapter is built around it. getData runs only when
		// an "id" extra is present; without it webview stays null and loadHtml never runs.
		init();
		initMenu();
		initData();
		Bundle b = getIntent().getExtras();
		if(b!=null){
			if(b.containsKey("title")){
				txtTitle.setText(b.getString("title"));
				title=b.getString("title");
			}
			if(b.containsKey("id")){
				id=b.getString("id");
				getData(b.getString("id"));
			}
		}
		
		exMenuList = (ExpandableListView) findViewById(R.id.expandableListView2);
		exMenuList.setGroupIndicator(null);
		exMenuAdpt = new ExpandableAdapterAnim(catMenuList, this, exMenuList);
		exMenuList.setChildDivider(getResources().getDrawable(R.color.transparent));
		exMenuList.setAdapter(exMenuAdpt);
		// Needs exMenuList, so it must follow the lookup at the start of this block.
		setMenuListener();
		
	}

	/**
	 * Gives the header, footer tabs and detail views the Helvetica font and points the click
	 * handlers at this activity. The img_menu listener set here is replaced in initMenu, which
	 * runs afterwards.
	 */
	public void init(){
		Typeface fontHe = Typeface.createFromAsset(getAssets(), "HELVETICALSTD.OTF");
		txtTitle=(TextView)findViewById(R.id.txt_title);
		((ImageView)findViewById(R.id.img_arrow)).setOnClickListener(this);
		((ImageView)findViewById(R.id.img_share)).setOnClickListener(this);
		((ImageView)findViewById(R.id.img_share1)).setOnClickListener(this);
		((ImageView)findViewById(R.id.img_menu)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_tab_home)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_tab_fav)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_tab_update)).setOnClickListener(this);
		
		txtTitle.setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_header)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_home)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_fav)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_update)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_price)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_book_name)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_publish_by)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_subject)).setTypeface(fontHe);
		((TextView)findViewById(R.id.buy_now)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_head)).setTypeface(fontHe);
		// All three footer labels parse the same size string; if it is not a valid float the first
		// call throws, so none of the three is resized and the layout sizes remain.
		try{
			((TextView)findViewById(R.id.txt_tab_home)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView)findViewById(R.id.txt_tab_fav)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView)findViewById(R.id.txt_tab_update)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Shuts the drawer on leaving so the screen comes back with it closed.
		mDrawerLayout.closeDrawers();
	}
	public void setMenuListener() {
		exMenuList.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// The clicked group's new state is the opposite of its old one; every group is
				// then marked closed and only the clicked one takes that value, so at most one
				// group is open. Returning false lets the list run its own expand or collapse as
				// well.
				boolean value;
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

				// Only a group without children navigates. Its page type picks the screen: "0"
				// DetailWebActivity, "1" DynamicPageActivity, "2" DetailWebActivityType2, "3"
				// PublicationGridActivity, "4" NewsDetailPageActivity, which takes the name under
				// "header" instead of "page_title". Any other value does nothing.
				if(catMenuList.get(groupPosition).getItemList().size()==0){
					if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("0")){
						Intent i = new Intent(PublicationDetailActivity.this,
								DetailWebActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("1")){
						Intent i = new Intent(PublicationDetailActivity.this,
								DynamicPageActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("2")){
						Intent i = new Intent(PublicationDetailActivity.this,
								DetailWebActivityType2.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("3")){
						Intent i = new Intent(PublicationDetailActivity.this,
								PublicationGridActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("4")){
						Intent i = new Intent(PublicationDetailActivity.this,
								NewsDetailPageActivity.class);
						i.putExtra("header", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
					}
				}
				return false;
			}
		});
		exMenuList.setOnChildClickListener(new OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Child page types map as the groups' do except "1", which opens
				// NewsDetailPageActivity. The title joins group and child names, so a group
				// "Books" with child "Exams" gives "Books > Exams".
				if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("0")){
					Intent i = new Intent(PublicationDetailActivity.this,
							DetailWebActivity.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("1")){
					Intent i = new Intent(PublicationDetailActivity.this,
							NewsDetailPageActivity.class);
					i.putExtra("header", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("2")){
					Intent i = new Intent(PublicationDetailActivity.this,
							DetailWebActivityType2.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("3")){
					Intent i = new Intent(PublicationDetailActivity.this,
							PublicationGridActivity.class);
					i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("4")){
					Intent i = new Intent(PublicationDetailActivity.this,
							NewsDetailPageActivity.class);
					i.putExtra("header", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
				}
				return false;
			}
		});
	}
	private Category createCategory(String id, String name, boolean isOpen, String pageType, String imageUrl) {
		return new Category(id, name, isOpen, pageType, imageUrl);
	}

	/**
	 * Builds the child items for one category id from columns 3, 10 and 7 of each sub-category
	 * row. A row that throws is logged and skipped, and a null cursor gives an empty list. It
	 * opens and closes its own DBAdapter.
	 */
	private List<ItemDetail> createItems(String id) {
		List<ItemDetail> result = new ArrayList<ItemDetail>();
		ItemDetail item = null;
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getSubCategoryData(id);
		if (cs != null) {
			if (cs.moveToFirst()) {
				do {

					try {
						item = new ItemDetail(cs.getString(3), cs.getString(10), cs.getString(7));
						result.add(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cs.moveToNext());
			}
			cs.close();
		}
		db.close();
		return result;
	}

	/**
	 * Appends one Category per category row, with column 3 as id, 10 as name, 7 as page type and
	 * 12 as image URL, each starting closed and holding its children from createItems. It never
	 * clears the list, so a reload must empty it first.
	 */
	public void initData() {
		DBAdapter db = new DBAdapter(context);
		db.open();
		Category cat1 = null;
		Cursor cs = db.getCategoryData();
		if (cs != null) {
			if (cs.moveToFirst()) {
				do {
					try {
						cat1 = createCategory(cs.getString(3), cs.getString(10), false, cs.getString(7),cs.getString(12));
						cat1.setItemList(createItems(cs.getString(3)));
						catMenuList.add(cat1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cs.moveToNext());
			}
			cs.close();
		}
		db.close();
		if(catMenuList.size()==0){
			Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
		}
	}
	public void initMenu() {
		Typeface.createFromAsset(getAssets(),"HELVETICALSTD.OTF");

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rl_drawer_menu=(RelativeLayout)findViewById(R.id.my_drawer);
		ImageView img_menu = (ImageView) findViewById(R.id.img_menu);
		// Opens or closes the drawer according to isMenuOpen.
		img_menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isMenuOpen) 
					mDrawerLayout.closeDrawer(rl_drawer_menu);
				else 
					mDrawerLayout.openDrawer(rl_drawer_menu);
			}
		});

		ImageView img_cross = (ImageView) findViewById(R.id.cross_menu);
		img_cross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(rl_drawer_menu);
			}
		});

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
	 * Each returned row overwrites the same field and views, so with several rows the last one is
	 * shown. Columns used: 1 HTML body, 2 name, 5 image URL, 7 price, 8 publisher, 10 subject, 11
	 * purchase link. An exception in a row skips the rest of that row's fields.
	 */
	public void getData(String id){
		DBAdapter db = new DBAdapter(context);
		db.open();
		Cursor cs = db.getPublicationPageDataByID(id);
		if (cs != null) {
			if (cs.moveToFirst()) {
				do {
					try {
						contentData = cs.getString(1);
						((TextView)findViewById(R.id.txt_price)).setText("PRICE : INR "+cs.getString(7));
						((TextView)findViewById(R.id.txt_book_name)).setText(cs.getString(2));
						((TextView)findViewById(R.id.txt_publish_by)).setText("Publish By: "+cs.getString(8));
						// An empty subject or link hides its view with INVISIBLE, which keeps the
						// view's layout space.
						if(cs.getString(10).length()>0) {
							((TextView)findViewById(R.id.txt_subject)).setText("Subject: "+cs.getString(10));
							((TextView)findViewById(R.id.txt_subject)).setVisibility(View.VISIBLE);
						} else
							((TextView)findViewById(R.id.txt_subject)).setVisibility(View.INVISIBLE);
						
						url=cs.getString(11);
						if(cs.getString(11).length()>0){
							((TextView)findViewById(R.id.buy_now)).setVisibility(View.VISIBLE);
						}else{
							((TextView)findViewById(R.id.buy_now)).setVisibility(View.INVISIBLE);
						}
						// Offline, Picasso is limited to its cache, so the cover appears only if
						// it was loaded earlier; the launcher icon is shown as placeholder.
						if(AppUtils.isNetworkAvailable(context)){
							Picasso
							.with(context)
							.load(cs.getString(5))
							.placeholder(R.drawable.ic_launcher)
							.into((ImageView)findViewById(R.id.img_book));
						}
						else{
							Picasso
							.with(context)
							.load(cs.getString(5))
							.networkPolicy(NetworkPolicy.OFFLINE)
							.placeholder(R.drawable.ic_launcher)
							.into((ImageView)findViewById(R.id.img_book));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cs.moveToNext());
			}
			cs.close();
		}
		db.close();
		// Runs even when no row matched, rendering whatever contentData holds.
		loadHtml();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Check if the key event was the Back button and if there's history
		try{
			// Back first steps through the WebView's history and otherwise closes the screen. If
			// webview is null because no id was given, the call throws and the catch still closes
			// the screen on Back. Every key is reported as unhandled.
			if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
				webview.goBack();
			} else if (keyCode == KeyEvent.KEYCODE_BACK){
				finish();
			}
		}catch(Exception e){
			e.printStackTrace();
			if (keyCode == KeyEvent.KEYCODE_BACK){
				finish();
			}
		}
		return false;
	}
	public void loadHtml(){
		webview = (WebView) findViewById(R.id.webView1);
		// Form data, history and cache are wiped and caching is turned off, so each load renders
		// the current contentData afresh.
		webview.clearFormData();
		webview.clearHistory();
		webview.clearCache(true);
		WebSettings webSettings = webview.getSettings();  
		webSettings.setJavaScriptEnabled(true);  
		webSettings.setBuiltInZoomControls(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		new AlertDialog.Builder(this).create();
		// Stays visible until one second after onPageFinished.
		progressBar.setVisibility(View.VISIBLE);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("", "Processing webview url click...");
				if (url.startsWith("mailto:")) {
					// The address is the text between the first and any second colon; the subject
					// comes from AppUtils.
					String[] blah_email = url.split(":");
					Intent emailIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					emailIntent.setType("message/rfc822");
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { blah_email[1] });
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,AppUtils.getMailSubject(context));
					Log.v("NOTICE", "Sending Email to: " + blah_email[1] + " with subject: Your subject here");
					startActivity(emailIntent);
				}else if(url.endsWith(".pdf") ||url.endsWith(".docx") ||url.endsWith(".xlsx")){
					// The file name is the last path segment: a link ending in /docs/guide.pdf
					// gives guide.pdf. A query string after the extension fails the endsWith test,
					// so such links take the generic view branch.
					String[] split = url.split("/");
					int length = split.length;
					String filename = split[length-1];
					File root = new File(Environment.getExternalStorageDirectory()+"/IIBF2");
					// A saved copy in the IIBF2 folder is opened directly; if the folder or file
					// is missing, a download starts when the network is up, otherwise a toast is
					// shown.
					if (root.exists()&&root.isDirectory()) {
						File file = new File(root.getAbsolutePath() + "/"+filename);
						if(file.exists()){
							Log.e("Pdf Open","***");
							Intent target = new Intent(Intent.ACTION_VIEW);
							target.setDataAndType(Uri.fromFile(file),"application/*");
							target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

							// Offers a chooser for a generic application type; when no app can
							// open it, nothing happens.
							Intent chooserIntent = Intent.createChooser(target, "Open File");
							try 
							{
								startActivity(chooserIntent);
							} 
							catch (ActivityNotFoundException e) 
							{
							}
						}else{
							if(AppUtils.isNetworkAvailable(context)){
								Log.e("Pdf start download","***");
								// The dialog stays up until DownloadTask.onPostExecute dismisses
								// it.
								dialog=ProgressDialog.show(context, "", "downloading file ..");
								DownloadTask task = new DownloadTask(url, filename);
								task.execute();
							}else{
								Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						if(AppUtils.isNetworkAvailable(context)){
							Log.e("Pdf start download","***");
							dialog=ProgressDialog.show(context, "", "downloading file ..");
							DownloadTask task = new DownloadTask(url, filename);
							task.execute();
						}else{
							Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					try{
						// Any other scheme or link goes to whatever app handles a view intent;
						// none found is only logged.
						Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(myIntent);
					}catch(ActivityNotFoundException e){
						e.printStackTrace();
					}
				}
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("", "Finished loading URL: " + url);
				Handler handler = new Handler(); handler.postDelayed(new Runnable() { public void run() { 
					progressBar.setVisibility(View.GONE);
					
				} }, 1000);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e("","Error: " + description);
			}
		});
		// With a base URL the HTML string is taken as is; plain loadData would read '#' and '%' as
		// URL syntax.
		webview.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {

		// img_share and img_menu reach the default case: img_share has no case, and img_menu's
		// listener here was replaced in initMenu.
		switch (v.getId()) {
		case R.id.img_share1:
			AppUtils.shareLink(context);
			break;
		case R.id.rl_tab_home:
			Intent homeIntent = new Intent(context, HomeActivity.class);
			// With CLEAR_TOP, a HomeActivity already in the back stack is brought forward and the
			// activities above it are closed.
			homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(homeIntent);
			break;
		case R.id.rl_tab_fav:
			// Both branches open FavoriteListActivity with the same id, title and "richtext"
			// table; only "exist" differs, "1" when the id is already among favourites.
			if(isRecordFound(id)){
				Intent i = new Intent(this,FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "richtext");
				i.putExtra("exist", "1");
				startActivity(i);
			}else{
				Intent i = new Intent(this,FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "richtext");
				i.putExtra("exist", "0");
				startActivity(i);
			}
			break;
		case R.id.rl_tab_update:
			if(AppUtils.isNetworkAvailable(context)){
				new UpdateDataClass(context);
			}
			else{
				Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.img_arrow:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void updateComplete() {
		// Reloads the page for the same id, then empties catMenuList before initData, because
		// initData only appends; without the clear every category would appear twice.
		getData(id);
		catMenuList.clear();
		initData();
		exMenuAdpt.notifyDataSetChanged();
		Log.e("after update", catMenuList.toString());
	}

	/**
	 * Holds the URL and file name from its constructor; doInBackground ignores its arguments and
	 * runs downloadFile off the UI thread, then onPostExecute on the UI thread opens the file if
	 * it now exists and dismisses the dialog.
	 */
	private class DownloadTask extends AsyncTask<String, Void, String> {

		String downloadUrls="", fileName="";

		public DownloadTask(String path, String filename) {
			this.downloadUrls = path;
			this.fileName=filename;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				Log.e("download start","***");
				downloadFile(this.downloadUrls,fileName);			
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The result is always empty; onPostExecute decides by checking the file on disk, so a
			// failed download leaves nothing to open.
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				Log.e("download stop","***");

				File root = new File(Environment.getExternalStorageDirectory()+"/IIBF2");
				File file = new File(root.getAbsolutePath() + "/"+fileName);

				if(file.exists()){
					Intent target = new Intent(Intent.ACTION_VIEW);
					target.setDataAndType(Uri.fromFile(file),"application/*");
					target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
					Intent chooserIntent = Intent.createChooser(target, "Open File");
					try 
					{
						startActivity(chooserIntent);
					} 
					catch (ActivityNotFoundException e) 
					{
					}
				}				

				if(dialog!=null)
					dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				if(dialog!=null)
					dialog.dismiss();
			}
		}

	}

	public void downloadFile(String fileURL, String fileName) {
		Log.e("Download STart","*****");
		StatFs stat_fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Free space in megabytes: 262144 available blocks of 4096 bytes are 1073741824 bytes,
		// divided by 1048576 gives 1024.0.
		double MB_Available = (stat_fs.getAvailableBlocks() * (double)stat_fs.getBlockSize()) / 1048576.0;
		Log.d("MB",""+MB_Available);
		File myfile = null;
		FileOutputStream f = null;
		HttpURLConnection c = null;
		InputStream in = null;
		try{
			File root = new File(Environment.getExternalStorageDirectory()+"/IIBF2");
			// mkdir creates only the last folder level and its result is not checked; a failure
			// shows up as an exception when the output stream opens.
			if (!root.exists() || !root.isDirectory()) {
				root.mkdir();
			}
			Log.d("CURRENT PATH",root.getPath());
			URL u = new URL(fileURL);
			c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("GET");
			c.connect();

			// Integer division rounds down to whole megabytes: 5,500,000 bytes gives 5. An unknown
			// length of -1 gives 0, so then only zero free space stops the download.
			int fileSize = c.getContentLength() / (1024*1024);
			Log.d("FILESIZE",""+fileSize);
			// With 1024.0 MB free and a 5 MB file the download proceeds; with free space at or
			// below the size it stops with a toast and no file is written.
			if(MB_Available<=(fileSize)){
				runOnUiThread(new Runnable() { public void run() {
					Toast.makeText(context, "No memory available", Toast.LENGTH_SHORT).show();
				} });
				c.disconnect();
			}else{
				myfile = new File(root.getPath(),fileName);
				f = new FileOutputStream(myfile);

				in = c.getInputStream();

				byte[] buffer = new byte[1024];
				int len1 = 0;
				// Copies in 1024-byte chunks until read reports the end of the stream.
				while ((len1 = in.read(buffer)) > 0) {
					f.write(buffer,0, len1);
				}

				// These closes run only when the copy succeeds; the catch below closes whatever
				// was opened if an exception comes first.
				in.close();
				c.disconnect();
				f.close();
			}

		} catch (Exception e) {
			// An error answer or a cut-off download leaves no file behind, so it is not opened as
			// the cached copy.
			if(f!=null){
				try { f.close(); } catch (IOException closing) { }
				myfile.delete();
			}
			if(in!=null){
				try { in.close(); } catch (IOException closing) { }
			}
			if(c!=null)
				c.disconnect();
			Log.d("Downloader", ""+e.getMessage());
			// downloadFile runs on the task's worker thread, so the toast is posted to the UI
			// thread.
			runOnUiThread(new Runnable() { public void run() {
				Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
			} });
		}

	}
	/**
	 * True when the favourites query returns at least one row for the id; a null cursor counts as
	 * no row.
	 */
	private boolean isRecordFound(String id){

		boolean isExist;
		int count=0;
		DBAdapter db=new DBAdapter(context);
		db.open();
		Cursor cs=db.isRecordExistinFavoriteData(id);
		if(cs!=null){
			count=cs.getCount();
			cs.close();
		}
		db.close();
		if(count>0){
			isExist=true;
		}else{
			isExist=false;
		}
		return isExist;
	}
	/**
	 * Opens the purchase link read by getData with a view intent.
	 */
	public void goToURL(View view) {
		Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(myIntent);
	}
}
