/*
 * Shows a list of news entries in a screen with a slide-out category menu and a footer of home,
 * favourite and update tabs. onCreate runs init (views, fonts, list clicks), then initMenu (drawer
 * open and close), then initData (menu categories read from the local database), then reads the
 * intent extras and calls getData to fill the news list. The menu adapter is built only after
 * initData, so it starts with the loaded categories. catMenuList is shared by the menu adapter and
 * both menu click listeners, and arLPdata is shared by the news adapter and the row click handler.
 * updateComplete reloads both lists.
 */
package com.app.iibf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.adapter.ExpandableAdapterAnim;
import com.app.adapter.NewsDetailPageListAdapter;
import com.app.classes.UpdateDataClass;
import com.app.database.DBAdapter;
import com.app.listeners.NotifyUpdateListener;
import com.app.model.Category;
import com.app.model.ItemDetail;
import com.app.model.NewsDetailPageDataModel;
import com.app.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsDetailPageActivity extends Activity implements OnClickListener, NotifyUpdateListener{

	Context context;
	TextView txtTitle;
	ListView listView;
	NewsDetailPageListAdapter adapter;
	ProgressDialog dialog;
	ProgressBar progressBar;
	String contentData = "";
	/**
	 * Set from the "id" extra, then passed to getData and used by the favourite tab for its lookup
	 * and extras.
	 */
	String id = "";
	/**
	 * Set from the "header" extra and forwarded as "title" by the favourite tab.
	 */
	String title = "";
	String fromPage = "";
	HashMap<String, String> hm;
	/**
	 * Rows behind the news list. The row click handler reads this list by position, so list order
	 * must match what the adapter shows.
	 */
	ArrayList<NewsDetailPageDataModel> arLPdata = new ArrayList<NewsDetailPageDataModel>();


	private DrawerLayout mDrawerLayout;
	private RelativeLayout rl_drawer_menu;
	/**
	 * Kept in step with the drawer by the DrawerListener in initMenu, so swipes as well as taps
	 * update it. The menu button reads it to choose between opening and closing.
	 */
	boolean isMenuOpen = false;
	/**
	 * Filled by initData and handed to the menu adapter by reference. updateComplete clears and
	 * refills this same list, so the adapter sees the new contents after it is notified.
	 */
	private List<Category> catMenuList = new ArrayList<Category>();
	ExpandableAdapterAnim exMenuAdpt ;
	ExpandableListView exMenuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_page_activity);
		context = this;
		// Must run first because it binds txtTitle and listView, which the extras handling and
		// getData use below.
		init();

		// Runs after init, so the img_menu listener set here replaces the one init attached.
		initMenu();
		initData();
		
		// A "header" extra sets the title. An "id" extra triggers the news load, so without it the
		// list stays empty.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			if (b.containsKey("header")) {
				txtTitle.setText(b.getString("header"));
				title=b.getString("header");
			}
			if (b.containsKey("id")) {
				id=b.getString("id");
				getData(b.getString("id"));
			}
		}
		
		exMenuList = (ExpandableListView) findViewById(R.id.expandableListView2);
		exMenuList.setGroupIndicator(null);
		
	    exMenuAdpt = new ExpandableAdapterAnim(catMenuList, NewsDetailPageActivity.this, exMenuList);
	    // Children get a transparent divider.
	    exMenuList.setChildDivider(getResources().getDrawable(R.color.transparent));
	    exMenuList.setAdapter(exMenuAdpt);
	    
	    setMenuListener();
	        
		
	}

	public void init() {
		Typeface fontHe = Typeface.createFromAsset(context.getAssets(), "HELVETICALSTD.OTF");
		txtTitle = (TextView)findViewById(R.id.txt_title);
		listView = (ListView) findViewById(R.id.listView1);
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
		// Footer text sizes come from a string that is parsed as a float, so "14" gives 14 scaled
		// pixels. If parsing fails, the exception is only logged and the layout sizes remain.
		try {
			((TextView)findViewById(R.id.txt_tab_home)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView)findViewById(R.id.txt_tab_fav)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
			((TextView)findViewById(R.id.txt_tab_update)).setTextSize(Float.parseFloat(AppUtils.getFooterTextSize(context)));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				try	{
					Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www."+arLPdata.get(position).getUrl()));
					startActivity(myIntent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}

		});

	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes the drawer when the screen is left, so it is shut on return.
		mDrawerLayout.closeDrawers();
		
	}
	
	public void setMenuListener()
	  {
		exMenuList.setOnGroupClickListener(new OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// value is the clicked group's open state flipped.
				boolean value;
		        if(!catMenuList.get(groupPosition).isOpen()){
		          value = true;
		        }else{
		          value = false;
		        }
		        
		        // Closes every group before setting the clicked one, so at most one group is
		        // marked open at a time.
		        for(int i =0; i<catMenuList.size(); i++){
		          catMenuList.get(i).setOpen(false);
		        }
		        
		        catMenuList.get(groupPosition).setOpen(value);
		        exMenuAdpt.notifyDataSetChanged();
		        
		        // A group with no children opens a page by its type: "0" DetailWebActivity, "1"
		        // DynamicPageActivity, "2" DetailWebActivityType2, "3" PublicationGridActivity,
		        // "4" a new instance of this screen. Type "4" passes the name as "header" rather
		        // than "page_title". Any other type only toggles the group.
		        if(catMenuList.get(groupPosition).getItemList().size() == 0){
		        	if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("0")){
		        		Intent i = new Intent(NewsDetailPageActivity.this, DetailWebActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
		        	}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("1")){
		        		Intent i = new Intent(NewsDetailPageActivity.this, DynamicPageActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
		        	}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("2")){
		        		Intent i = new Intent(NewsDetailPageActivity.this, DetailWebActivityType2.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
		        	}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("3")){
		        		Intent i = new Intent(NewsDetailPageActivity.this, PublicationGridActivity.class);
						i.putExtra("page_title", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
		        	}else if(catMenuList.get(groupPosition).getPageType().equalsIgnoreCase("4")){
		        		Intent i = new Intent(NewsDetailPageActivity.this, NewsDetailPageActivity.class);
						i.putExtra("header", catMenuList.get(groupPosition).getName());
						i.putExtra("id", catMenuList.get(groupPosition).getId());
						startActivity(i);
		        	}
		        }
				// Returning false leaves the list's own expand and collapse behaviour in place.
				return false;
			}
		});

		exMenuList.setOnChildClickListener(new OnChildClickListener() {

			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// A child uses the same type codes, except that "1" opens this screen rather than
				// DynamicPageActivity. The title sent is "Group > Child", for example "News >
				// Events".
				if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("0")){
            		Intent i = new Intent(NewsDetailPageActivity.this, DetailWebActivity.class);
    				i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
    				i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
    				startActivity(i);
            	}else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("1")){
            		Intent i = new Intent(NewsDetailPageActivity.this, NewsDetailPageActivity.class);
    				i.putExtra("header", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
    				i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
    				startActivity(i);
            	}else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("2")){
            		Intent i = new Intent(NewsDetailPageActivity.this, DetailWebActivityType2.class);
    				i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
    				i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
    				startActivity(i);
            	}else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("3")){
            		Intent i = new Intent(NewsDetailPageActivity.this, PublicationGridActivity.class);
    				i.putExtra("page_title", catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
    				i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
    				startActivity(i);
            	}else if(catMenuList.get(groupPosition).getItemList().get(childPosition).getPageType().equalsIgnoreCase("4")){
            		Intent i = new Intent(NewsDetailPageActivity.this, NewsDetailPageActivity.class);
    				i.putExtra("header",  catMenuList.get(groupPosition).getName()+" > "+catMenuList.get(groupPosition).getItemList().get(childPosition).getName());
    				i.putExtra("id", catMenuList.get(groupPosition).getItemList().get(childPosition).getId());
    				startActivity(i);
            	}
		        // false keeps the list's default child click handling.
		        return false;
		      }
		    });
	}
	
	private Category createCategory(String id, String name, boolean isOpen, String pageType, String imageUrl) 
	  {
	    return new Category(id, name, isOpen, pageType, imageUrl);
	  }
	
	/**
	 * Builds the child items for one category id from its subcategory rows, using the same column
	 * indices (3, 10, 7) that initData uses for the category itself. A row whose item cannot be
	 * built is logged and skipped. It opens and closes its own DBAdapter, even while initData's
	 * connection is still open.
	 */
	private List<ItemDetail> createItems(String id) 
	  {
	    List<ItemDetail> result = new ArrayList<ItemDetail>();
	    DBAdapter db = new DBAdapter(context);
	    db.open();
	    Cursor cs = db.getSubCategoryData(id);
	    if(cs!=null && cs.moveToFirst()){
	    	do{
	    		ItemDetail item;
				try {
					item = new ItemDetail(cs.getString(3), cs.getString(10), cs.getString(7));
					result.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}while(cs.moveToNext());
	    }
	    // The cursor is closed before the database connection it came from.
	    if(cs!=null){
	    	cs.close();
	    }
	    db.close();
	    return result;
	}
	
	/**
	 * Appends to catMenuList without clearing it, so a caller reloading the menu must clear the
	 * list first, as updateComplete does. It shows a toast when no category was loaded.
	 */
	public void initData()
	  {
	    DBAdapter db = new DBAdapter(context);
	    db.open();
	    Cursor cs = db.getCategoryData();
	    if(cs!=null && cs.moveToFirst()){
	    	do{
	    		Category cat1;
				try {
					// By createCategory's parameters, columns 3, 10, 7 and 12 are used as id,
					// name, page type and image URL. Each category starts closed and gets its
					// children loaded right away.
					cat1 = createCategory(cs.getString(3), cs.getString(10), false, cs.getString(7), cs.getString(12));
					cat1.setItemList(createItems(cs.getString(3)));
			        catMenuList.add(cat1);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    	}while(cs.moveToNext());
	    }
	    if(cs!=null){
	    	cs.close();
	    }
	    db.close();
	    
	    if(catMenuList.size()==0){
	    	Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
	    }
	    
	  }
	
		public void initMenu() {
			Typeface fontHe = Typeface.createFromAsset(context.getAssets(), "HELVETICALSTD.OTF");
			mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			rl_drawer_menu = (RelativeLayout) findViewById(R.id.my_drawer);
			((ImageView)findViewById(R.id.img_menu)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the tracked state instead of asking the drawer layout.
					if (isMenuOpen) {
						mDrawerLayout.closeDrawer(rl_drawer_menu);
					} else {
						mDrawerLayout.openDrawer(rl_drawer_menu);
					}
				}
			});
			((ImageView)findViewById(R.id.cross_menu)).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mDrawerLayout.closeDrawer(rl_drawer_menu);
				}
			});
			mDrawerLayout.setDrawerListener(new DrawerListener() {

				@Override
				public void onDrawerStateChanged(int newState) {

				}

				@Override
				public void onDrawerSlide(View drawerView, float slideOffset) {

				}

				@Override
				public void onDrawerOpened(View drawerView) {
					isMenuOpen = true;

				}

				@Override
				public void onDrawerClosed(View drawerView) {
					isMenuOpen = false;
				}
			});

		}

	/**
	 * Rebuilds arLPdata from the maps returned by AppUtils.getNewsDetail, reading their "date",
	 * "heading" and "url" keys, then sets a fresh adapter on the list.
	 */
	public void getData(String id) {
		StringBuilder sb = new StringBuilder();
		ArrayList<HashMap<String, String>> news = new ArrayList<HashMap<String, String>>();
		news = AppUtils.getNewsDetail(context);
		// Clearing first keeps a second call, such as from updateComplete, from duplicating rows.
		arLPdata.clear();
		for (int i = 0; i < news.size(); i++) {
			hm = news.get(i);
			arLPdata.add(new NewsDetailPageDataModel(hm.get("date"), hm.get("heading"), hm.get("url")));
		}

		adapter = new NewsDetailPageListAdapter(context, R.layout.news_detail_page_listing, arLPdata);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_arrow:
			finish();
			break;
		case R.id.img_share1:
			AppUtils.shareLink(context);
			break;
		case R.id.rl_tab_home:
			// When fromPage is "fav", home is started with NEW_TASK and CLEAR_TOP. Otherwise
			// CLEAR_TOP alone brings an existing HomeActivity forward and finishes the screens
			// above it.
			if (fromPage.equalsIgnoreCase("fav")) {
				Intent i = new Intent(NewsDetailPageActivity.this, HomeActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
			} else {
				Intent homeIntent = new Intent(context, HomeActivity.class);
				homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(homeIntent);
			}
			break;
		case R.id.rl_tab_fav:
			// Both branches open FavoriteListActivity for the "linkpage" table. They differ only
			// in "exist", which is "1" when the id already has a favourite row and "0" otherwise.
			if (isRecordFound(id)) {
				Intent i = new Intent(NewsDetailPageActivity.this, FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "linkpage");
				i.putExtra("exist", "1");
				startActivity(i);
			} else {
				Intent i = new Intent(NewsDetailPageActivity.this, FavoriteListActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				i.putExtra("table", "linkpage");
				i.putExtra("exist", "0");
				startActivity(i);
			}
			break;
		case R.id.rl_tab_update:
			// The update only starts when the network check passes. Otherwise a toast is shown.
			if (AppUtils.isNetworkAvailable(context)) {
				new UpdateDataClass(context);
			} else {
				Toast.makeText(context, "Please check your internet", Toast.LENGTH_SHORT).show();
			}
			break;
		
		// initMenu replaced this button's listener, so its taps go to the drawer toggle instead of
		// this method.
		case R.id.img_menu:
			break;
		}
	}

	@Override
	public void updateComplete() {
		getData(id);
		catMenuList.clear();
		initData();
		exMenuAdpt.notifyDataSetChanged();
		Log.e("after update" , catMenuList.toString());
		
	}
	
	/**
	 * Returns true when the favourite lookup returns one or more rows. A null cursor counts as
	 * zero rows, so the result is false.
	 */
	private boolean isRecordFound(String id) {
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
