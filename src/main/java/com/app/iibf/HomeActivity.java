/*
 * Builds a home screen with two expandable category lists, one on the page and one in a side
 * drawer, a scrolling news strip in a WebView, and footer tabs for favourites, update and share.
 * onCreate wires the footer and drawer, loads categories and their sub-items from the local
 * database, and attaches an adapter to each list. A tap on an item, or on a group with no
 * sub-items, opens a detail screen chosen by the page type code and passes a title and id. When an
 * update finishes, updateComplete reloads both lists from the database and refreshes their
 * adapters.
 */
package com.app.iibf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.ExpandableAdapterAnim;
import com.app.classes.UpdateDataClass;
import com.app.database.DBAdapter;
import com.app.listeners.NotifyUpdateListener;
import com.app.model.Category;
import com.app.model.ItemDetail;
import com.app.model.MasterDataModelClass;
import com.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends Activity implements View.OnClickListener,NotifyUpdateListener{

	WebView webview;
	/**
	 * Holds the news entry being rendered; customTextView reassigns it on each pass of its loop,
	 * so after a build it refers to the last entry.
	 */
	HashMap<String, String> hm;
	Context context;
	ExpandableListView exList;
	ExpandableAdapterAnim exAdpt;
	/**
	 * Kept in step by the drawer listener in initMenu so that the menu icon can either open or
	 * close the drawer.
	 */
	boolean isMenuOpen=false;
	ArrayList<MasterDataModelClass> masterDataList = new ArrayList<MasterDataModelClass>();
	private DrawerLayout mDrawerLayout;
	private RelativeLayout rl_drawer_menu;
	
	/**
	 * Backs the on-page list. initData fills it with the same Category objects, in the same order,
	 * as catMenuList.
	 */
	private List<Category> catList = new ArrayList<Category>();
	/**
	 * Backs the drawer list. Because its objects are shared with catList, setting a group open
	 * through one list also changes that group's state in the other.
	 */
	private List<Category> catMenuList = new ArrayList<Category>();
	ExpandableAdapterAnim exMenuAdpt;
	ExpandableListView exMenuList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before init and initMenu, which look up views in this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		context=this;
		init();
		initMenu();
		// initData fills both category lists before the adapters are built from them below.
		initData();
		webview=(WebView)findViewById(R.id.txt_new_update);
		// webview has to be assigned first, because customTextView hands it to loadHtml.
		customTextView();
		exList=(ExpandableListView)findViewById(R.id.expandableListView1);
		exList.setGroupIndicator(null);
		
		exMenuList=(ExpandableListView)findViewById(R.id.expandableListView2);
		exMenuList.setGroupIndicator(null);
		
		exAdpt = new ExpandableAdapterAnim(catList, this,exList);
		exMenuAdpt = new ExpandableAdapterAnim(catMenuList, this,exMenuList);
		//add color.transparent resource to hide divider view
		exList.setChildDivider(getResources().getDrawable(R.color.transparent));
		exMenuList.setChildDivider(getResources().getDrawable(R.color.transparent));
		exList.setAdapter(exAdpt);
		exMenuList.setAdapter(exMenuAdpt);
		// Keeps at most one group marked open. The tapped group's flag is flipped and every other
		// group's flag is cleared.
		exList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Capture the tapped group's state first, since the loop below clears every flag,
				// including this one.
				boolean value;
				if (!catList.get(groupPosition).isOpen())
					value = true;
				else
					value = false;

				for (int i = 0; i < catList.size(); i++) {
					catList.get(i).setOpen(false);

				}
				catList.get(groupPosition).setOpen(value);
				exAdpt.notifyDataSetChanged();
				// A group with no sub-items opens its own page directly. Codes "0" to "3" send
				// "page_title", code "4" sends "header", and any other code opens nothing.
				if(catList.get(groupPosition).getItemList().size()==0){
					if(catList.get(groupPosition).getPageType().equalsIgnoreCase("0")){
						Intent i=new Intent(HomeActivity.this,DetailWebActivity.class);
						i.putExtra("page_title",catList.get(groupPosition).getName());
						i.putExtra("id",catList.get(groupPosition).getId());
						startActivity(i);
					}else if(catList.get(groupPosition).getPageType().equalsIgnoreCase("1")){
					    Intent i=new Intent(HomeActivity.this,DynamicPageActivity.class);
					    i.putExtra("page_title",catList.get(groupPosition).getName());
					    i.putExtra("id",catList.get(groupPosition).getId());
					    startActivity(i);
					}else if(catList.get(groupPosition).getPageType().equalsIgnoreCase("2")){
					    Intent i=new Intent(HomeActivity.this,DetailWebActivityType2.class);
					    i.putExtra("page_title",catList.get(groupPosition).getName());
					    i.putExtra("id",catList.get(groupPosition).getId());
					    startActivity(i);
					}
					else if(catList.get(groupPosition).getPageType().equalsIgnoreCase("3")){
					     Intent i=new Intent(HomeActivity.this,PublicationGridActivity.class);
					     i.putExtra("page_title",catList.get(groupPosition).getName());
					     i.putExtra("id",catList.get(groupPosition).getId());
					     startActivity(i);
					}else if(catList.get(groupPosition).getPageType().equalsIgnoreCase("4")){
						 Intent i=new Intent(HomeActivity.this,NewsDetailPageActivity.class);
					     i.putExtra("header",catList.get(groupPosition).getName());
					     i.putExtra("id",catList.get(groupPosition).getId());
					     startActivity(i);
					}
				}
				
				// Returning false lets ExpandableListView carry on with its own expand or collapse
				// after the handling above.
				return false;
			}
		});
		// Routes a sub-item tap by the sub-item's own page type. The title is built as "Group >
		// Item", for example "Exams > Results".
		exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if(catList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("0")){
					Intent i=new Intent(HomeActivity.this,DetailWebActivity.class);
					i.putExtra("page_title",catList.get(groupPosition).getName()+" > "+catList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);	
				}
				else if(catList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("1")){
					// For sub-items, code "1" opens the news detail screen with a "header" extra.
					// A group with that code would instead open DynamicPageActivity.
					Intent i=new Intent(HomeActivity.this,NewsDetailPageActivity.class);
					i.putExtra("header",catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
				}
				else if(catList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("2")){
					Intent i=new Intent(HomeActivity.this,DetailWebActivityType2.class);
					i.putExtra("page_title",catList.get(groupPosition).getName()+" > "+catList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);	
				}
				else if(catList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("3")){
					Intent i=new Intent(HomeActivity.this,PublicationGridActivity.class);
					i.putExtra("page_title",catList.get(groupPosition).getName()+" > "+catList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);	
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("4")){
					Intent i=new Intent(HomeActivity.this,NewsDetailPageActivity.class);
					i.putExtra("header",catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);	
				}
				return false;
			}
		});
		//expandable list click listener end
		
		exMenuList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Mirrors the on-page group handler but reads catMenuList and refreshes the drawer
				// adapter.
				boolean value;
				if (!catMenuList.get(groupPosition).isOpen())
					value = true;
				else
					value = false;

				for (int i = 0; i < catMenuList.size(); i++) {
					catMenuList.get(i).setOpen(false);

				}
				catMenuList.get(groupPosition).setOpen(value);
				exMenuAdpt.notifyDataSetChanged();
				if(catMenuList.get(groupPosition).getItemList().size()==0){
					if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("0")){
						Intent i=new Intent(HomeActivity.this,DetailWebActivity.class);
						i.putExtra("page_title",catMenuList.get(groupPosition).getName());
						i.putExtra("id",catMenuList.get(groupPosition).getId());
						startActivity(i);
					}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("1")){
					    Intent i=new Intent(HomeActivity.this,DynamicPageActivity.class);
					    i.putExtra("page_title",catMenuList.get(groupPosition).getName());
					    i.putExtra("id",catMenuList.get(groupPosition).getId());
					    startActivity(i);
					}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("2")){
					    Intent i=new Intent(HomeActivity.this,DetailWebActivityType2.class);
					    i.putExtra("page_title",catMenuList.get(groupPosition).getName());
					    i.putExtra("id",catMenuList.get(groupPosition).getId());
					    startActivity(i);
					}
					else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("3")){
					     Intent i=new Intent(HomeActivity.this,PublicationGridActivity.class);
					     i.putExtra("page_title",catMenuList.get(groupPosition).getName());
					     i.putExtra("id",catMenuList.get(groupPosition).getId());
					     startActivity(i);
					}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("4")){
						 Intent i=new Intent(HomeActivity.this,NewsDetailPageActivity.class);
					     i.putExtra("header",catMenuList.get(groupPosition).getName());
					     i.putExtra("id",catMenuList.get(groupPosition).getId());
					     startActivity(i);
					}
				}
				
				return false;
			}
		});
		exMenuList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Same routing as the on-page child handler, with every value read from the
				// drawer's own list.
				if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("0")){
					Intent i=new Intent(HomeActivity.this,DetailWebActivity.class);
					i.putExtra("page_title",catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);	
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("1")){
					Intent i=new Intent(HomeActivity.this,NewsDetailPageActivity.class);
					i.putExtra("header",catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("2")){
					Intent i=new Intent(HomeActivity.this,DetailWebActivityType2.class);
					i.putExtra("page_title",catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);	
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("3")){
					Intent i=new Intent(HomeActivity.this,PublicationGridActivity.class);
					i.putExtra("page_title",catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);	
				}
				else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("4")){
					Intent i=new Intent(HomeActivity.this,NewsDetailPageActivity.class);
					i.putExtra("header",catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
					i.putExtra("id",catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
					startActivity(i);	
				}
				return false;
			}
		});
	}
	

private Category createCategory(String id,String name, boolean open,String pageType,String imageUrl) {
	return new Category(id,name, open,pageType,imageUrl);
}

/**
 * Opens a separate database connection for each category, and closes it once all rows for that
 * parent id have been read.
 */
private List<ItemDetail> createItems(String id) {
	List<ItemDetail> result = new ArrayList<ItemDetail>();
	DBAdapter db=new DBAdapter(context);
	db.open();
	Cursor cs=db.getSubCategoryData(id);
	// A null cursor or an empty result leaves the list empty, which the group click handlers treat
	// as a group that opens its own page.
	if(cs!=null){
		if(cs.moveToFirst()){
			do{
				try{
					 // Uses the same column positions that initData reads for a category's id,
					 // name and page type.
					 ItemDetail item1 = new ItemDetail(cs.getString(3), cs.getString(10),cs.getString(7));
					result.add(item1);
				}catch(Exception e){
					e.printStackTrace();
				}
			}while(cs.moveToNext());
		}
		cs.close();
	}
	db.close();
	return result;
}
/**
 * Adds to both lists without clearing them, so callers that reload must clear the lists first.
 */
public void initData() {
	DBAdapter db=new DBAdapter(context);
	db.open();
	Cursor cs=db.getCategoryData();
	if(cs!=null){
		if(cs.moveToFirst()){
			do{
				try{
					 // Columns 3, 10, 7 and 12 supply the id, name, page type and image URL. Every
					 // category starts closed.
					 Category cat1 = createCategory(cs.getString(3), cs.getString(10),false,cs.getString(7),cs.getString(12));
					// Runs one sub-category query per category row, using that row's id as the
					// parent key.
					cat1.setItemList(createItems(cs.getString(3)));
					catMenuList.add(cat1);
					// The same object goes into both lists, so the two lists always hold the same
					// Category instances in the same order.
					catList.add(cat1);
				}catch(Exception e){
					e.printStackTrace();
				}
			}while(cs.moveToNext());
		}
		cs.close();
	}
	db.close();
	// Shows the toast when the query returned nothing or every row failed to convert. The lists
	// are then left empty and no error is raised.
	if(catList.size()==0){
		Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
		
	}
	
}
	/**
	 * method to fetch master data
	 */
	 private void getMasterData() {
		 DBAdapter db=new DBAdapter(context);
		 db.open();
		 Cursor cs=db.getMasterData();
	     if(cs!=null){
	    	 if(cs.moveToFirst()){
	    		 do{
	    			 try{
	    				 // Columns 1 through 12 go positionally into the model's constructor. Rows
	    				 // that throw are logged and skipped.
	    				 masterDataList.add(new MasterDataModelClass(cs.getString(1), cs.getString(2), cs.getString(3), cs.getString(4), cs.getString(5), cs.getString(6), cs.getString(7), cs.getString(8), cs.getString(9), cs.getString(10), cs.getString(11), cs.getString(12)));
	    			 }catch(Exception e){
	    				e.printStackTrace(); 
	    			 }
	    		 }while(cs.moveToNext());
	    	 }
	    	 cs.close();
	     }
	     db.close();
	 }
	/**
	 * Looks up footer views, so it must run after setContentView.
	 */
	public void init() {
		
		Typeface fontHe=Typeface.createFromAsset(getAssets(),"HELVETICALSTD.OTF");
		
		((RelativeLayout)findViewById(R.id.rl_tab_update)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.rl_tab_fav)).setOnClickListener(this);
		((ImageView)findViewById(R.id.img_share1)).setOnClickListener(this);
		
		
		// The size comes back as a string. If it is not a valid float, the three footer labels
		// keep their layout sizes, and the typefaces below are still applied.
		try{
		((TextView)findViewById(R.id.txt_tab_home)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
		((TextView)findViewById(R.id.txt_tab_fav)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
		((TextView)findViewById(R.id.txt_tab_update)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
		}catch(NumberFormatException e){
			e.printStackTrace();
		}
		
		((TextView)findViewById(R.id.txt_header)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_home)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_fav)).setTypeface(fontHe);
		((TextView)findViewById(R.id.txt_tab_update)).setTypeface(fontHe);

	}

	public void initMenu(){
		// Loaded here but not applied to any view in this method.
		Typeface fontHe=Typeface.createFromAsset(getAssets(),"Helvetica.ttf");
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		rl_drawer_menu=(RelativeLayout) findViewById(R.id.my_drawer);
		
		((ImageView)findViewById(R.id.img_menu)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag comes from the drawer callbacks, so it is only set once an open or
				// close animation has finished.
				if(isMenuOpen){
					mDrawerLayout.closeDrawer(rl_drawer_menu);
					
				}
				else{
					mDrawerLayout.openDrawer(rl_drawer_menu);
				}
			}
		});
		((ImageView)findViewById(R.id.cross_menu)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(rl_drawer_menu);
				
			}
		});
		// The only place isMenuOpen changes. Drawer opens or closes by swipe are tracked here as
		// well.
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				isMenuOpen=true;
				
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				isMenuOpen=false;
			}
		});
	
	}
	@Override
	public void onPause() {
		
		super.onPause();
		// Closing drawers here means the screen comes back with the menu closed after another
		// activity has been shown.
		mDrawerLayout.closeDrawers();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.img_share1:
			AppUtils.shareLink(context);
			break;
			// Opens the favourites list with a "home" extra.
			case R.id.rl_tab_fav:
			{
				Intent i=new Intent(HomeActivity.this,FavoriteListActivity.class);
				i.putExtra("home","home");
				startActivity(i);
			}
			
			break;
		case R.id.rl_tab_update:
			// The network check comes first. Offline, only a toast is shown, and no
			// UpdateDataClass is created.
			if(AppUtils.isNetworkAvailable(context)){
				UpdateDataClass updateHelper = new UpdateDataClass(context);
			
			}else{
				Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show();
			}
			break;
			default:
				break;
			
		}
		
	}
	/**
	 * Callback from NotifyUpdateListener once an update has finished.
	 */
	@Override
	public void updateComplete() {
		// Both lists must be cleared before initData runs, because it appends to them and would
		// otherwise duplicate every category.
		catList.clear();
		catMenuList.clear();
		initData();
		// The adapters still hold the same list objects, so notifying them is enough to show the
		// reloaded rows.
		exMenuAdpt.notifyDataSetChanged();
		exAdpt.notifyDataSetChanged();
		Log.e("after update", catList.toString());
		
	}
	/**
	 * Builds a marquee page from AppUtils.getNewsData. Each entry is a map whose "text" and "url"
	 * keys give the label and its optional link.
	 */
	private void customTextView() {
		StringBuilder sb = new StringBuilder();
		sb.append("<html> <style> a:hover{ background-color: #b6d7e8; }</style> <body>");
		sb.append("<marquee scrollamount=\"7\" style=\"width:100%\">");
		
		ArrayList<HashMap<String, String>> news =new ArrayList<HashMap<String,String>>();
		news=AppUtils.getNewsData(context);
		for (int i = 0; i < news.size(); i++) {
			hm = news.get(i);
			// A red " * " separator goes between entries but not before the first. Two entries A
			// and B render as A * B.
			if(i!=0){
			sb.append("<font color=\"#F34444\">");
			sb.append("&nbsp; * &nbsp;");
			sb.append("</font>");
			}
			String url=hm.get("url");
			// A URL becomes a link only if it contains "http" and its parsed scheme is http or
			// https. Any other entry renders as plain text with no anchor.
			boolean isLink=(url.contains("http")||url.contains("https"))&&isWebLink(url);
			if(isLink){
			// The URL and text are HTML-encoded, so quotes or angle brackets in the data cannot
			// break out of the attribute or the span.
			sb.append("<a href=\""+TextUtils.htmlEncode(url)+"\"" + " target=\"_blank\"  style=\"text-decoration:none\">");
			}
			sb.append("<font color=\"#F34444\">");
			String text=hm.get("text");
			// A missing "text" value shows the literal word "null".
			sb.append("<span>"+(text==null?"null":TextUtils.htmlEncode(text))+"</span>");
			sb.append("</font>");
			if(isLink)
				sb.append("</a>");
			sb.append("  ");
		}
		
		sb.append("</marquee>");
		sb.append("</body> </html>");
		Log.e("html","****"+sb.toString());
		loadHtml(webview, sb.toString());	
	}
	private static boolean isWebLink(String url) {
		String scheme=Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)||"https".equalsIgnoreCase(scheme);
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void loadHtml(WebView webview, String contentData) {
		// Clears forms, history and cache before each load, and LOAD_NO_CACHE below keeps stale
		// copies from being reused.
		webview.clearFormData();
		webview.clearHistory();
		webview.clearCache(true);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// A tapped link is handed to whatever app handles ACTION_VIEW for that URL. If no app can
		// take it, the exception is logged and nothing opens.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(myIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				// Returning true stops the WebView from navigating away from the marquee itself.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				
				
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
				Log.e("Failing url",failingUrl+"Error: "+description);
				
			}
		});
		// With a base URL the markup is taken as is; plain loadData would read the '#' of its
		// colour codes as the start of a fragment.
		webview.loadDataWithBaseURL(null, contentData, "text/html", "UTF-8", null);
		// Consuming long clicks, and disabling them below, keeps text selection and context menus
		// off the strip.
		webview.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		webview.setLongClickable(false);

	}
}
